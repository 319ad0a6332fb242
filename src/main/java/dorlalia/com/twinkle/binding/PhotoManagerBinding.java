/*
 * Base binding for a photo manager screen. It exposes the image, container, title, subtitle, list,
 * empty text, progress bar and upload button as final fields, plus a PhotoManagerViewModel
 * variable. A subclass supplies the resolved views through the constructor and implements
 * setViewModel. getViewModel returns whatever was last stored in the field.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.viewmodel.PhotoManagerViewModel;

public abstract class PhotoManagerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final PercentRelativeLayout container;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final MaterialButton uploadButton;
    @Bindable
    protected PhotoManagerViewModel viewModel;

    /**
     * Views arrive already resolved, so each field is assigned once and is non-null afterwards.
     * localFieldCount tells ViewDataBinding how many observable slots to reserve.
     */
    protected PhotoManagerBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView imageView, PercentRelativeLayout container, TextView titleView,
            TextView subtitleView, RecyclerView recyclerView, TextView emptyView,
            ProgressBar progressBar, MaterialButton uploadButton) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.uploadButton = uploadButton;
    }

    @Nullable
    public PhotoManagerViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Concrete bindings implement this; the getter above only reads the field they store into.
     */
    public abstract void setViewModel(@Nullable PhotoManagerViewModel viewModel);
}
