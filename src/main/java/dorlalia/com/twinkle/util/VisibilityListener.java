/*
 * Notified with the new state whenever visibility changes.
 */
package dorlalia.com.twinkle.util;

public interface VisibilityListener {
    void onStateChanged(boolean isVisible);
}
