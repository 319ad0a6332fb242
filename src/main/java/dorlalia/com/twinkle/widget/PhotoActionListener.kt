/*
 * Callbacks for photo taps and reorder completion; the latter defaults to nothing.
 */
package dorlalia.com.twinkle.widget

interface PhotoActionListener {
    fun onItemClicked(vh: PhotoViewHolder)
    fun onReorderFinished() {
    }
}
