/*
 * Abstract base for a binding that holds one PhotoView plus two variables, a PhotoMedia and an
 * Integer position. Subclasses implement the setters, and the getters return the stored fields.
 * The static inflate methods build the binding for one fixed layout resource, optionally with a
 * given binding component.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.PhotoMedia;

import uk.co.senab.photoview.PhotoView;

public abstract class PhotoMediaBinding extends ViewDataBinding {

    public final PhotoView photoView;

    protected PhotoMedia media;
    protected Integer position;

    protected PhotoMediaBinding(Object _bindingComponent, View _root, int _localFieldCount, PhotoView photoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
    }

    public abstract void setMedia(PhotoMedia media);

    public PhotoMedia getMedia() {
        return media;
    }

    public abstract void setPosition(Integer position);

    public Integer getPosition() {
        return position;
    }

    public static PhotoMediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PhotoMediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast only holds if the layout's binding class extends PhotoMediaBinding. Otherwise
        // it throws ClassCastException.
        return (PhotoMediaBinding)ViewDataBinding.inflateInternal(inflater, 2131558523, root, attachToRoot, bindingComponent);
    }
}
