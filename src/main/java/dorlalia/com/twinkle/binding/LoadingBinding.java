/*
 * Abstract base binding for a loading layout that exposes its progress bar and message views as
 * public final fields, each set once by the constructor; it declares no bindable variables of its
 * own.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final TextView message;

    protected LoadingBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, TextView message) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.message = message;
    }

}
