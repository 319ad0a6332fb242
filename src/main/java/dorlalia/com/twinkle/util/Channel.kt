/*
 * Defines a fixed set of notification channels, pairing a short id with string-resource label and
 * description and an importance level.
 */
package dorlalia.com.twinkle.util

import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import dorlalia.com.twinkle.R

/**
 * Importance is private and defaults to IMPORTANCE_DEFAULT, so only Matches (HIGH) and Live (MAX)
 * override it.
 */
enum class Channel(val id: String, @param:StringRes val label: Int, @param:StringRes val description: Int, private val importance: Int = NotificationManagerCompat.IMPORTANCE_DEFAULT) {
  Announcements("z", R.string.channel_announcements_label, R.string.channel_desc),
  Admirers("l", R.string.channel_admirers_label, R.string.channel_desc),
  MatchJuice("j", R.string.channel_matchjuice_label, R.string.channel_desc),
  Matches("m", R.string.channel_matches_label, R.string.channel_desc, NotificationManagerCompat.IMPORTANCE_HIGH),
  Account("a", R.string.channel_account_label, R.string.channel_account_desc),
  /**
   * The semicolon ends the entry list so the companion object can follow.
   */
  Live("v", R.string.channel_live_label, R.string.channel_desc, NotificationManagerCompat.IMPORTANCE_MAX);

  companion object
}
