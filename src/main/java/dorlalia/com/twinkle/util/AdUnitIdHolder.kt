/*
 * Wraps one ad unit id string in a single read-only field.
 */
package dorlalia.com.twinkle.util

class AdUnitIdHolder(val adUnitID: String)
