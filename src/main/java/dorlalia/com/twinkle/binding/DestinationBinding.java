/*
 * Declares the base binding for a destination layout. It keeps the one action button view that a
 * subclass passes in. The setters for the destination, its id and the resources are left to
 * subclasses, which store the values in the protected fields below.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.model.Destination;

public abstract class DestinationBinding extends ViewDataBinding {

    protected Destination destination;
    protected Long destinationId;

    public final MaterialButton actionButton;

    protected Resources resources;

    protected DestinationBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
    }

    public abstract void setDestination(Destination destination);

    public abstract void setDestinationId(Long destinationId);

    public abstract void setResources(Resources resources);
}
