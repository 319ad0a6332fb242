/*
 * Wraps a dialog so it can be posted on the application event bus, as FeatureActivator does.
 */
package dorlalia.com.twinkle.util

class DialogHolder(val dialog: SimpleDialogFragment)
