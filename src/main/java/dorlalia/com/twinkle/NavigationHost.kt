package dorlalia.com.twinkle

/**
 * An activity that shows the bottom navigation: it tells which item stands for itself, so the
 * navigation manager can check that item.
 */
interface NavigationHost {
    /**
     * The id of this screen's own item in the bottom navigation menu.
     */
    fun navigationItemId(): Int
}
