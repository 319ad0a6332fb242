/*
 * Passes editor actions to a shared handler along with an index fixed at construction, so one
 * handler can serve several text fields.
 */
package dorlalia.com.twinkle.listener;

import android.view.KeyEvent;
import android.widget.TextView;

public final class IndexedEditorActionListener implements TextView.OnEditorActionListener {
	final EditorActionHandler handler;
	final int index;
	
	public IndexedEditorActionListener(EditorActionHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The handler's boolean goes straight back to the text view, so returning true marks the
		// action as consumed.
		return handler.onIndexedEditorAction(index, v, actionId, event);
	}
	
	public interface EditorActionHandler {
		boolean onIndexedEditorAction(int index, TextView v, int actionId, KeyEvent event);
	}
}
