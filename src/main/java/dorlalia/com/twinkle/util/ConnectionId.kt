/*
 * Wraps a connection identifier string in its own type.
 */
package dorlalia.com.twinkle.util

class ConnectionId(val connID: String)
