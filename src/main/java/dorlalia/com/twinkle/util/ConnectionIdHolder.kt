/*
 * Wraps one connection id string in a single read-only field.
 */
package dorlalia.com.twinkle.util

class ConnectionIdHolder(val connID: String)
