/*
 * Declares the base binding for an update prompt. It holds a message text plus update and later
 * buttons passed in by a subclass, along with a Boolean required flag and the activity. Subclasses
 * implement both setters. getRequired returns the stored flag, which can be null because it is a
 * boxed Boolean.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.UpdateRequiredActivity;

public abstract class UpdateRequiredBinding extends ViewDataBinding {

    public final TextView messageText;

    public final MaterialButton updateButton;

    public final MaterialButton laterButton;

    protected Boolean required;
    protected UpdateRequiredActivity activity;

    protected UpdateRequiredBinding(Object bindingComponent, View root, int localFieldCount, TextView messageText, MaterialButton updateButton, MaterialButton laterButton) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.updateButton = updateButton;
        this.laterButton = laterButton;
    }

    public abstract void setRequired(Boolean required);

    public Boolean getRequired() {
        return required;
    }

    public abstract void setActivity(UpdateRequiredActivity activity);

}
