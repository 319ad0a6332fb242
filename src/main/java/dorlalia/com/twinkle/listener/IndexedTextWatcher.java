/*
 * Hands the edited text to a shared handler once a change is complete, tagged with the index set
 * at construction, so one handler can watch several fields.
 */
package dorlalia.com.twinkle.listener;

import android.text.Editable;

public final class IndexedTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
	final AfterTextHandler handler;
	final int index;
	
	public IndexedTextWatcher(AfterTextHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		handler.onAfterTextChanged(index, s);
	}
	
	public interface AfterTextHandler {
		void onAfterTextChanged(int index, Editable s);
	}
}
