/*
 * Notified when the enabled state changes and when the selection is cleared.
 */
package dorlalia.com.twinkle.widget;

public interface SelectionCallbacks {

    void onEnabledChanged(boolean p_enabled);

    void onCleared();

}
