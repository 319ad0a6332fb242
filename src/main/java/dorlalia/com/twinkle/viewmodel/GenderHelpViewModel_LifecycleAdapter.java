/*
 * Forwards an owner's lifecycle events to one GenderHelpViewModel: ON_CREATE calls loadProfile,
 * and every other event, including the onAny pass, does nothing.
 */
package dorlalia.com.twinkle.viewmodel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GenderHelpViewModel_LifecycleAdapter implements GeneratedAdapter {

  final GenderHelpViewModel viewModel;

  GenderHelpViewModel_LifecycleAdapter(GenderHelpViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Event.ON_CREATE) {
      // A missing logger lets the call through; a present logger must approve "loadProfile" with
      // type 1 before the view model is called.
      if (!hasLogger || logger.approveCall("loadProfile", 1)) {
        this.viewModel.loadProfile();
      }
    }
  }
}
