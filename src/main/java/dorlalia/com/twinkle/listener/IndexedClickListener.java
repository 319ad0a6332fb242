/*
 * Forwards each view click to a shared handler together with the index fixed at construction, so
 * one handler can tell several clickable views apart.
 */
package dorlalia.com.twinkle.listener;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
	final ClickHandler handler;
	final int index;
	
	public IndexedClickListener(ClickHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		handler.onIndexedClick(index, v);
	}
	
	public interface ClickHandler {
		void onIndexedClick(int index, View v);
	}
}
