/*
 * Forwards an owner's lifecycle events to one LoginViewModel: ON_CREATE calls setup, and all other
 * events, plus the onAny pass, are dropped.
 */
package dorlalia.com.twinkle.viewmodel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LoginViewModel_LifecycleAdapter implements GeneratedAdapter {

  final LoginViewModel viewModel;

  LoginViewModel_LifecycleAdapter(LoginViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Event.ON_CREATE) {
      // Without a logger setup always runs; otherwise approveCall must accept "setup" with type 1.
      if (!hasLogger || logger.approveCall("setup", 1)) {
        this.viewModel.setup();
      }
    }
  }
}
