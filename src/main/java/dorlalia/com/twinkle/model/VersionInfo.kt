/*
 * Carries update and token-expiry flags plus a version number defaulting to 0.
 */
package dorlalia.com.twinkle.model

data class VersionInfo(val updateRequired: Boolean,
                       val currentVersion: Int = 0,
                       val igTokenExpiring: Boolean) {
    /**
     * Prints the fields under the label Konnichiwa, not the class name.
     */
    override fun toString(): String {
        return "Konnichiwa(updateRequired=$updateRequired, currentVersion=$currentVersion, igTokenExpiring=$igTokenExpiring)"
    }
}
