/*
 * Turns the data binding text-changed callback into a handler call that also carries a fixed
 * index; start, before and count describe the edited span as received, so several fields can share
 * one handler.
 */
package dorlalia.com.twinkle.listener;

public final class IndexedTextChangeListener implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
	final TextChangedHandler handler;
	final int index;
	
	public IndexedTextChangeListener(TextChangedHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		handler.onIndexedTextChanged(index, s, start, before, count);
	}
	
	public interface TextChangedHandler {
		void onIndexedTextChanged(int index, CharSequence s, int start, int before, int count);
	}
}
