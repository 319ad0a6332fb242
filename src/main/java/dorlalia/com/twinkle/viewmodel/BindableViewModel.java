/*
 * Combines data-binding Observable and lifecycle LifecycleObserver into one view model type.
 */
package dorlalia.com.twinkle.viewmodel;

public interface BindableViewModel extends androidx.databinding.Observable, androidx.lifecycle.LifecycleObserver {
}
