/*
 * Turns the data binding item-selected callback into a call on a shared handler, prefixed with an
 * index fixed at construction; parent, view, position and id pass through untouched, so several
 * adapter views can share one handler.
 */
package dorlalia.com.twinkle.listener;

import android.view.View;
import android.widget.AdapterView;

public final class IndexedItemSelectedListener implements androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected {
	final ItemSelectedHandler handler;
	final int index;
	
	public IndexedItemSelectedListener(ItemSelectedHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		handler.onIndexedItemSelected(index, parent, view, position, id);
	}
	
	public interface ItemSelectedHandler {
		void onIndexedItemSelected(int index, AdapterView<?> parent, View view, int position, long id);
	}
}
