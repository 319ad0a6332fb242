/*
 * Abstract base for a prospect card binding. It holds photo, name, age and bio view references
 * plus protected slots for a Prospect model and the prospects activity. Subclasses implement the
 * two setters, getProspects returns the stored model, and the static inflate methods build a
 * binding from a fixed layout resource.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.Prospect;

public abstract class ProspectsBindingBase extends ViewDataBinding {
    // views
    public final dorlalia.com.twinkle.widget.BetterForegroundImageView photoView;
    public final android.widget.TextView nameText;
    public final android.widget.TextView ageText;
    public final androidx.emoji.widget.EmojiTextView bioText;
    // variables
    protected Prospect mModel;
    protected dorlalia.com.twinkle.ProspectsActivity mActivity;

    protected ProspectsBindingBase(Object bindingComponent, View root, int localFieldCount,
        dorlalia.com.twinkle.widget.BetterForegroundImageView photoView,
        android.widget.TextView nameText,
        android.widget.TextView ageText,
        androidx.emoji.widget.EmojiTextView bioText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.photoView = photoView;
        this.nameText = nameText;
        this.ageText = ageText;
        this.bioText = bioText;
    }
    public abstract void setProspects(Prospect Model);
    /**
     * Returns the model last stored by the subclass setter, or null before any call.
     */
    public Prospect getProspects() {
        return mModel;
    }
    public abstract void setActivity(dorlalia.com.twinkle.ProspectsActivity Activity);
    /**
     * Uses the app-wide default binding component and delegates to the four-argument form.
     */
    public static ProspectsBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProspectsBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The result of inflateInternal is cast to this type, so the binding created for that
        // layout resource must extend this class or the cast throws ClassCastException.
        return (ProspectsBindingBase) ViewDataBinding.inflateInternal(inflater, 2131558474, root, attachToRoot, bindingComponent);
    }

}
