package dorlalia.com.twinkle

/**
 * Announcements are sent per country: the key of the channel this device should follow is the
 * user's country, or null while that country is unknown.
 */
object AnnouncementChannel {
    fun currentKey(): String? = TwinkleDataStore.countryOrDefault.takeIf { it.isNotEmpty() }
}
