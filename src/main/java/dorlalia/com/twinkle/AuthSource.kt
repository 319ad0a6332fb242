package dorlalia.com.twinkle

/**
 * The identity provider the user signed in with.
 */
enum class AuthSource {
    Facebook, Google, Email
}
