/*
 * Abstract binding for a match card: the card and action layouts, the name and status text, and a
 * like button, plus the activity and profile variables that a subclass fills. bind attaches it to
 * an existing view through the default binding component. The setters are abstract, so a concrete
 * subclass decides how the profile and activity reach the views.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.MatchPlayActivity;
import dorlalia.com.twinkle.model.MatchPlayProfile;

public abstract class MatchPlayBinding3 extends ViewDataBinding {

    public final MaterialButton likeButton;
    // views
    public final PercentRelativeLayout cardLayout;
    public final LinearLayout actionLayout;
    public final TextView nameText;
    public final TextView statusText;

    // variables
    protected MatchPlayProfile matchModel;
    protected MatchPlayActivity matchActivity;

    protected MatchPlayBinding3(Object __bindingComponent, View __root, int __localFieldCount
                                , MaterialButton likeButton, TextView nameText, PercentRelativeLayout cardLayout, LinearLayout actionLayout, TextView statusText) {
        super(__bindingComponent, __root, __localFieldCount);
        this.likeButton = likeButton;
        this.nameText = nameText;
        this.cardLayout = cardLayout;
        this.actionLayout = actionLayout;
        this.statusText = statusText;
    }

    /**
     * Uses DataBindingUtil's default component; bindWithComponent accepts a custom one.
     */
    public static MatchPlayBinding3 bind(View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * ViewDataBinding.bind resolves the binding registered for the given layout resource id. The
     * result is cast, so the view must come from the layout matching that id.
     */
    @Deprecated
    public static MatchPlayBinding3 bindWithComponent(View view, Object component) {
        // layout resource id
        return (MatchPlayBinding3) ViewDataBinding.bind(component, view, 2131558535);
    }

    public abstract void setActivity(MatchPlayActivity activity);

    public abstract void setProfile(MatchPlayProfile profile);
}
