/*
 * Routes bottom-navigation taps and a "more" bottom-sheet menu to screens for whichever activity
 * is currently attached. onActivityAttached stores the activity and its bottom nav view and moves
 * the selection listener from the old view to the new one. It then refreshes the connections
 * badge, the enabled state of the demo messages item and the checked item. Taps in the nav bar and
 * in the sheet both end in navigate, which dispatches on the menu id. The open sheet is held in
 * bottomSheet, which blocks a second sheet until the dismiss callback clears it.
 */
package dorlalia.com.twinkle.widget

import android.annotation.SuppressLint
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.menu.icon.getIconResId
import app.menu.sheet.MenuBottomSheet
import app.menu.sheet.MenuBottomSheetItem

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView

import dorlalia.com.twinkle.AccountStatus
import dorlalia.com.twinkle.MessageCounts
import dorlalia.com.twinkle.NavigationHost
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.Screens
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.util.ValueHolder
import dorlalia.com.twinkle.util.ViewBindingAdapters

class NavigationManager : BottomNavigationView.OnNavigationItemSelectedListener {

    private val activityRef = ValueHolder<FragmentActivity>()
    private val navViewRef = ValueHolder<BottomNavigationView>()

    /**
     * Dispatches on the menu id. Ids outside this list do nothing, and with no attached activity
     * it only logs. nav_more opens the sheet instead of a screen.
     */
    private fun navigate(id: Int) {
        val activity = activityRef.get() ?: run {
            Log.e(TAG, "trying to navigate but no current context")
            return
        }
        when (id) {
            R.id.nav_connections -> Screens.openConnections(activity)
            R.id.nav_scout -> Screens.openScout(activity)
            R.id.nav_settings -> Screens.openSettings(activity)
            R.id.nav_destination -> Screens.openDestination(activity)
            R.id.nav_profile -> Screens.openProfile(activity)
            R.id.nav_more -> showMore()
            R.id.invite -> openInvites()
            R.id.nav_more_profile -> Screens.openMoreProfile(activity)
            R.id.nav_messages -> Screens.openMessages(activity)
            R.id.survey -> openSurveys()
            R.id.nav_messages_demo -> Screens.openMessagesDemo(activity)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        navigate(item.itemId)
        // Returning false for nav_more leaves the previously checked nav item highlighted, since
        // the sheet is an overlay rather than a destination. Every other id returns true, so the
        // tapped item becomes checked.
        val keepState = item.itemId !in arrayOf(R.id.nav_more)
        return keepState
    }

    fun onActivityAttached(activity: FragmentActivity) {
        // Attaching the same activity again does nothing, so the refresh calls below run only when
        // the activity changes.
        if (activity != activityRef.get()) {
            activityRef.set(activity)
            // Clears the listener on the previous activity's view before replacing the reference,
            // so that stale view stops calling into this manager.
            navViewRef.get()?.setOnNavigationItemSelectedListener(null)
            navViewRef.set(activity.findViewById(R.id.bottom_nav_view))
            navViewRef.get()?.setOnNavigationItemSelectedListener(this)
            updateConnectionsCount()
            updateMenuAccess()
            checkCurrentItem()
        }

    }

    private var bottomSheet: MenuBottomSheet? = null

    fun dismissMoreSheet() {
        bottomSheet?.dismissAllowingStateLoss()
    }

    /**
     * The sheet position is ignored, and an item with a null id is ignored.
     */
    fun onMoreMenuItemSelected(position: Int, itemId: Int?) {
        itemId?.let { navigate(it) }
    }

    /**
     * Only a NavigationHost activity reports which item belongs to it. Other activities leave the
     * check state unchanged.
     */
    private fun checkCurrentItem() {
        (activityRef.get() as? NavigationHost)?.let { activity ->
            navViewRef.get()?.menu?.findItem(activity.navigationItemId())?.setChecked(true)
        }
    }

    @SuppressLint("RestrictedApi")
    fun showMore() {
        // Returns while a sheet is already shown, so repeated taps cannot stack sheets.
        if (bottomSheet != null) return

        val activity = activityRef.get()

        // The event is logged before the activity check, so it is recorded even when the sheet
        // cannot open.
        TwinkleApplication.instance.logAnalyticsEvent("click:more", "Click Surveys from Menu")

        if (activity == null) {
            Log.e(TAG, "trying to launch surveys but no current context")
            return
        }

        // MenuBuilder is a restricted API, hence the SuppressLint. It lets the menu resource be
        // inflated without a toolbar, and only its visible items become sheet rows.
        val theMenu = MenuBuilder(activity)
        activity.menuInflater.inflate(R.menu.more_menu, theMenu)
        val items = theMenu.visibleItems.map { item ->
            MenuBottomSheetItem(
                title = item.title.toString(),
                iconRes = item.getIconResId(),
                id = item.itemId
            )
        }

        // Destination is enabled only for an Active profile. A missing profile disables it.
        items.find { it.id == R.id.nav_destination }?.let { item ->
            item.enabled = SessionManager.getProfile()?.status == AccountStatus.Active
        }

        // The messages row shows the current profile's message count as secondary text next to a
        // dot.
        items.find { it.id == R.id.nav_messages }?.let { item ->
            item.secondaryText = "${MessageCounts.count(SessionManager.getProfile())}"
            item.secondaryDrawableStartRes = R.drawable.newblue_dot
        }

        // The comparison with true disables the row when the profile or its status is null.
        items.find { it.id == R.id.nav_more_profile }?.let { item ->
            item.enabled = SessionManager.getProfile()?.status?.isRegistered == true
        }

        bottomSheet = MenuBottomSheet.Builder()
                .items(items)
                .build()

                .apply {
                    // When the bottom sheet menu is dismissed, also reset our reference
                    setOnDismiss { bottomSheet = null }

                    // Taps in the sheet come back through onMoreMenuItemSelected into navigate.
                    setOnItemSelected(this@NavigationManager::onMoreMenuItemSelected)

                    // Both updates look up views in the sheet's dialog and return early if they
                    // are not found, so they run from the show callback.
                    setOnShow {
                        updateProfilePhoto()
                        updateTravel()
                    }
                }

        // The non-null assertion holds because bottomSheet was assigned just above.
        bottomSheet!!.show(activity.supportFragmentManager)
    }

    private val TAG = "NavigationDrawerManager"

    fun openInvites() {

        TwinkleApplication.instance.logAnalyticsEvent("click:menu-invites", "Click Invites from Menu")

        val activity = activityRef.get() ?: run {
            Log.e(TAG, "trying to launch invites but no current context")
            return
        }
        Screens.openInvites(activity)
    }

    fun openSurveys() {

        TwinkleApplication.instance.logAnalyticsEvent("click:menu-surveys", "Click Surveys from Menu")
        val activity = activityRef.get()
        if (activity == null) {
            Log.e(TAG, "trying to launch surveys but no current context")
        }
    }

    /**
     * Returns silently when there is no sheet or no photo view. A photo without a uri leaves the
     * current image as it is.
     */
    fun updateProfilePhoto() {
        val imageView = bottomSheet?.getDialog()?.findViewById<ImageView>(R.id.menu_photo)
        if (imageView == null) return

        val photo = SessionManager.getCurrentPhoto()
        photo?.uri?.let { uri ->
            ViewBindingAdapters.loadImage(imageView, uri, "circle")
        }
    }

    fun updateConnectionsCount() {
        val activity = activityRef.get() ?: return
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // A missing stored count reads as 0, and a count of 0 removes the badge.
        val count = prefs.getInt("@#connections", 0)

        // Posts the badge change to the UI thread because it touches views, so this method can be
        // called from other threads.
        activity.runOnUiThread {
            updateConnectionsBadge(this, count)
        }
    }

    fun updateMenuAccess() {
        // With no profile, the menu is left unchanged.
        val status = SessionManager.getProfile()?.status ?: return

        // Only Active or Registered status enables the demo messages item. Every other status
        // disables it.
        val allowed = status in arrayOf(AccountStatus.Active, AccountStatus.Registered)
        val item = navViewRef.get()?.menu?.findItem(R.id.nav_messages_demo)

        item?.isEnabled = allowed
    }

    /**
     * Shows the destination's localized name when it is known. Otherwise the text is set later by
     * the resolveLocalizedName callback. With no profile or no destination, popResult is false and
     * the view turns INVISIBLE, which keeps its layout space.
     */
    fun updateTravel() {
        val textView = bottomSheet?.dialog?.findViewById<TextView>(R.id.home_info) ?: return
        val popResult = SessionManager.getProfile()?.destination?.let { popDestination ->

            textView.visibility = View.VISIBLE
            if (popDestination.localizedName != null) {
                textView.text = popDestination.localizedName
            }
            else {
                popDestination.resolveLocalizedName(activityRef.get()!!) {
                    textView.text = popDestination.localizedName
                }
            }
            true
        } ?: false

        if (!popResult) {
            textView.visibility = View.INVISIBLE
        }
    }

    companion object {
        @JvmStatic
        private fun updateConnectionsBadge(manager: NavigationManager, count: Int) {
            // A count of 0 removes the badge. Any other count sets the number and reapplies the
            // style each time.
            manager.navViewRef.get()?.let { view ->
                if (count == 0) {
                    view.removeBadge(R.id.nav_connections)
                }
                else {
                    val badge = view.getOrCreateBadge(R.id.nav_connections)
                    badge.setNumber(count)
                    styleBadge(view, badge)
                }

            }

        }

        @JvmStatic
        private fun styleBadge(view: BottomNavigationView, badge: BadgeDrawable) {
            badge.setBadgeGravity(Gravity.END or Gravity.TOP)
            // With a maximum of 3 characters, the Material badge shows counts above 99 as "99+".
            badge.setMaxCharacterCount(3)
            badge.setBackgroundColor(ContextCompat.getColor(view.context, R.color.colorRedBadge))
            badge.setBadgeTextColor(ContextCompat.getColor(view.context, R.color.colorApproved))
        }

    }
}
