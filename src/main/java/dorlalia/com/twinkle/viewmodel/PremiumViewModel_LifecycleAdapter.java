/*
 * Forwards an owner's lifecycle events to one PremiumViewModel, calling refreshPremiumStatus on
 * each ON_START. All other events, and the onAny pass, do nothing.
 */
package dorlalia.com.twinkle.viewmodel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PremiumViewModel_LifecycleAdapter implements GeneratedAdapter {

  final PremiumViewModel viewModel;

  PremiumViewModel_LifecycleAdapter(PremiumViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    // Each return to the started state triggers another refresh, not just the first one.
    if (event == Event.ON_START) {
      // A null logger lets the call through; otherwise approveCall must accept the name with type
      // 1.
      if (!hasLogger || logger.approveCall("refreshPremiumStatus", 1)) {
        this.viewModel.refreshPremiumStatus();
      }
    }
  }
}
