package dorlalia.com.twinkle.util

/**
 * Event carrying a [Height].
 */
class HeightSavedEvent(private val height: Height) {
    /**
     * Returns the height given at construction; it is never replaced.
     */
    fun getHeight(): Height {
        return height
    }
}
