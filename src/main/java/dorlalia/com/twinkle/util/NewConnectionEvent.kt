package dorlalia.com.twinkle.util

/**
 * Event posted on the event bus when a push message tells of a new connection. The connection
 * counter was already set from the message, so unlike SessionHolder (a connection made here) it
 * carries no count change.
 */
object NewConnectionEvent
