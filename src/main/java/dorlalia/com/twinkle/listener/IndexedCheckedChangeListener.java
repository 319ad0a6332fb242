/*
 * Wraps a checked-change callback with a fixed index, so one handler can serve many compound
 * buttons and tell them apart; each toggle is forwarded with the index, the button and its new
 * state.
 */
package dorlalia.com.twinkle.listener;

import android.widget.CompoundButton;

public final class IndexedCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CheckedChangeHandler handler;
	final int index;
	
	public IndexedCheckedChangeListener(CheckedChangeHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		handler.onIndexedCheckedChanged(index, buttonView, isChecked);
	}
	
	public interface CheckedChangeHandler {
		void onIndexedCheckedChanged(int index, CompoundButton buttonView, boolean isChecked);
	}
}
