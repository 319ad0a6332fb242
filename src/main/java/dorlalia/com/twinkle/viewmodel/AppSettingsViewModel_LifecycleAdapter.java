/*
 * Forwards an owner's lifecycle events to one AppSettingsViewModel: ON_CREATE calls load, and
 * every other event, including the onAny pass, is ignored.
 */
package dorlalia.com.twinkle.viewmodel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppSettingsViewModel_LifecycleAdapter implements GeneratedAdapter {

  final AppSettingsViewModel viewModel;

  AppSettingsViewModel_LifecycleAdapter(AppSettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Event.ON_CREATE) {
      // With no logger load always runs; with one, it runs only if approveCall accepts the name
      // "load" with type 1.
      if (!hasLogger || logger.approveCall("load", 1)) {
        this.viewModel.load();
      }
    }
  }
}
