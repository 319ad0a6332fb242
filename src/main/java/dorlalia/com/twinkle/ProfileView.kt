package dorlalia.com.twinkle

import android.view.View

/**
 * A screen that shows profiles, either one in a fragment container or several in a list. Each
 * tells the id of the view that holds them; View.NO_ID where the screen has no such view.
 */
interface ProfileView {
    fun getContainerId(): Int = View.NO_ID

    fun getListLayoutId(): Int = View.NO_ID
}
