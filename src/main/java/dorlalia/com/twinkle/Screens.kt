package dorlalia.com.twinkle

import android.app.Activity
import android.content.Intent
import org.parceler.Parcels

/**
 * The screens the bottom navigation and its "more" sheet open.
 */
object Screens {
    fun openScout(activity: Activity) = GlobalUi.openMatchPlay(activity)

    fun openConnections(activity: Activity) = GlobalUi.openConnections(activity)

    // Conversations are listed on the connections screen.
    fun openMessages(activity: Activity) = GlobalUi.openConnections(activity)

    /**
     * The demo opens the same connections screen as openMessages.
     */
    fun openMessagesDemo(activity: Activity) = GlobalUi.openConnections(activity)

    fun openProfile(activity: Activity) = GlobalUi.openMyProfile(activity)

    // From the "more" sheet the own profile, as the app holds it, opens for editing.
    fun openMoreProfile(activity: Activity) {
        // REORDER_TO_FRONT brings an existing EditProfileActivity forward instead of starting
        // another one; that instance gets this intent through onNewIntent.
        activity.startActivity(Intent(activity, EditProfileActivity::class.java)
                .putExtra("@prof@", Parcels.wrap(TwinkleDataStore.loadUserProfile()))
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    fun openSettings(activity: Activity) = GlobalUi.openAppSettings(activity)

    fun openDestination(activity: Activity) = GlobalUi.openTravel(activity)

    fun openInvites(activity: Activity) = GlobalUi.openInvite(activity)
}
