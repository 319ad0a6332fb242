/*
 * Notified with the Message that was selected.
 */
package dorlalia.com.twinkle.widget;

import dorlalia.com.twinkle.model.Message;

public interface ModelSelectionListener {

    void onModelSelected(Message model);

}
