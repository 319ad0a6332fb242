package kotlin.text

/**
 * Appends the line separator of the system on which the program is running.
 */
public fun Appendable.appendln(): Appendable = append(SystemProperties.LINE_SEPARATOR)
