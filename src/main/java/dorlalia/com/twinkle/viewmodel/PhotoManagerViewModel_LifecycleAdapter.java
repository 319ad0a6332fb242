/*
 * Routes an owner's lifecycle events to one PhotoManagerViewModel, calling onCreate, onPause or
 * onDestroy for the matching event. The onAny pass returns at once, and the other events are
 * ignored. Each event may call at most one method.
 */
package dorlalia.com.twinkle.viewmodel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PhotoManagerViewModel_LifecycleAdapter implements GeneratedAdapter {

  final PhotoManagerViewModel viewModel;

  PhotoManagerViewModel_LifecycleAdapter(PhotoManagerViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
    // A null logger means every matching method runs; otherwise approveCall must accept the method
    // name with type 1.
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onCreate", 1)) {
        this.viewModel.onCreate();
      }
      // The event has matched, so the remaining checks are skipped.
      return;
    }
    // Unlike ON_CREATE and ON_DESTROY, ON_PAUSE can repeat during the owner's life, so onPause may
    // run many times.
    if (event == Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        this.viewModel.onPause();
      }
      return;
    }
    if (event == Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        this.viewModel.onDestroy();
      }
    }
  }
}
