/*
 * Forwards long clicks to a shared handler, tagged with the index given at construction.
 */
package dorlalia.com.twinkle.listener;

import android.view.View;

public final class IndexedLongClickListener implements View.OnLongClickListener {
	final LongClickHandler handler;
	final int index;
	
	public IndexedLongClickListener(LongClickHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning the handler's result lets it decide whether the long click is consumed.
		return handler.onIndexedLongClick(index, v);
	}
	
	public interface LongClickHandler {
		boolean onIndexedLongClick(int index, View v);
	}
}
