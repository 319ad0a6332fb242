package dorlalia.com.twinkle

/**
 * Someone shown by name: a first name and an optional last-name initial.
 */
interface Contact {
    val firstName: String
    val lastNameInitial: String?
}
