package dorlalia.com.twinkle.util

import dorlalia.com.twinkle.model.PhotoMedia

/**
 * Operation result.
 * Pairs a photo with its selection state.
 *
 * @param photo PhotoMedia object
 * @param selected boolean status
 */
class OperationResult(private val photo: PhotoMedia, private var selected: Boolean = false) {
    fun getPhoto(): PhotoMedia {
        return photo
    }

    fun isSelected(): Boolean {
        return selected
    }

    /**
     * Only the selection can change; the photo is fixed at construction.
     */
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

}
