/*
 * Exposes a progress bar and a BetterWebView as final fields, which the subclass constructor sets
 * once.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.widget.BetterWebView;

public abstract class WebViewBindingBase extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final BetterWebView webView;
    /**
     * Passes the observed field count straight to ViewDataBinding.
     */
    protected WebViewBindingBase(Object bindingComponent, View root, int localFieldCount
        , ProgressBar progressBar
        , BetterWebView webView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
