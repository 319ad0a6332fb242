/*
 * Reads and caches the platform line separator that appendln writes.
 */
package kotlin.text

internal object SystemProperties {
    @JvmField
    val LINE_SEPARATOR: String = System.getProperty("line.separator")!!
}
