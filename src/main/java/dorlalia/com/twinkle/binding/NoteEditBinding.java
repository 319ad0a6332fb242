/*
 * Abstract data-binding base for a layout with a single EditText, holding a FeedbackState model
 * and a CloseAccountInfo secondary model. Subclasses implement both setters, and getModel returns
 * the stored primary model.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.CloseAccountInfo;
import dorlalia.com.twinkle.model.FeedbackState;

public abstract class NoteEditBinding extends ViewDataBinding {

    public final EditText editText;

    protected FeedbackState model;
    protected CloseAccountInfo secondaryModel;

    protected NoteEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText editText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
    }

    public FeedbackState getModel() {
        return model;
    }
    public abstract void setSecondaryModel(CloseAccountInfo SecondaryModel);
    public abstract void setModel(FeedbackState Model);

}
