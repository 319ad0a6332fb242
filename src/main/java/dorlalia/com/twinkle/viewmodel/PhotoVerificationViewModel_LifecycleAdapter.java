/*
 * Routes an owner's lifecycle events to one PhotoVerificationViewModel, calling onCreate, onStart
 * or onDestroy for the matching event. The onAny pass returns at once, and ON_RESUME, ON_PAUSE and
 * ON_STOP are ignored.
 */
package dorlalia.com.twinkle.viewmodel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PhotoVerificationViewModel_LifecycleAdapter implements GeneratedAdapter {

  final PhotoVerificationViewModel viewModel;

  PhotoVerificationViewModel_LifecycleAdapter(PhotoVerificationViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
    // With a null logger every matching method runs; otherwise each call first needs approveCall
    // to accept its name with type 1.
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onCreate", 1)) {
        this.viewModel.onCreate();
      }
      return;
    }
    // ON_START can repeat during the owner's life, so onStart may run more than once.
    if (event == Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        this.viewModel.onStart();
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
