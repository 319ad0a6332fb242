/*
 * Relays focus gains and losses to one shared handler, adding the index given at construction so
 * the handler knows which view changed focus.
 */
package dorlalia.com.twinkle.listener;

import android.view.View;

public final class IndexedFocusChangeListener implements View.OnFocusChangeListener {
	final FocusChangeHandler handler;
	final int index;
	
	public IndexedFocusChangeListener(FocusChangeHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		handler.onIndexedFocusChange(index, v, hasFocus);
	}
	
	public interface FocusChangeHandler {
		void onIndexedFocusChange(int index, View v, boolean hasFocus);
	}
}
