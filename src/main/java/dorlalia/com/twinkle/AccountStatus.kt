package dorlalia.com.twinkle

/**
 * The account's state on the server; konnichiwa's "status" holds the wire string (toString).
 */
enum class AccountStatus(private val jsonStr: String) {
    Uninitialized("uninitialized"),
    New("new"),
    Registered("registered"),
    Active("active"),
    Doghouse("doghouse"),
    Ghost("ghost");

    /** A dating profile exists. */
    val isRegistered: Boolean
        get() = this != Uninitialized && this != New

    /** The profile has passed review and is live in match play. */
    val isVerified: Boolean
        get() = this == Active

    override fun toString() = jsonStr
}
