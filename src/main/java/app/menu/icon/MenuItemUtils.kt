/*
 * Reads a menu item's icon resource id from a private field by reflection.
 */
package app.menu.icon

import android.annotation.SuppressLint
import android.util.Log
import androidx.appcompat.view.menu.MenuItemImpl

private const val TAG = "MenuBottomSheet"

@SuppressLint("RestrictedApi")
fun MenuItemImpl.getIconResId(): Int? {
    return try {
        // Any failure (missing field, access denied, non-Int value) yields null, and ids of zero
        // or less also become null.
        val resIdField = javaClass.getDeclaredField("mIconResId")
        resIdField.isAccessible = true
        (resIdField[this] as Int).takeIf { it > 0 }
    } catch (ignore: Exception) {
        Log.e(TAG, "MenuItemImpl.mIconResId not found")
        null
    }
}
