package kotlin.text

/**
 * Appends [element] to this Appendable, using [transform] when it is given.
 * Otherwise a [CharSequence] (or `null`) and a [Char] are appended directly and any other value via `toString()`.
 */
public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    // The order of the branches matters: a non-null transform always wins, even for null or Char
    // elements.
    when {
        transform != null -> append(transform(element))
        element != null && element !is CharSequence -> when (element) {
            is Char -> append(element)
            else -> append(element.toString())
        }
        else -> append(element as CharSequence?)
    }
}
