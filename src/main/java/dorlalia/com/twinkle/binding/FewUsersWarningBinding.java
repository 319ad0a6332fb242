/*
 * Abstract base for a warning screen binding that exposes its icon and title views and stores a
 * FewUsersWarningActivity and a user count; subclasses implement the setters that fill these
 * fields and schedule a rebind.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.FewUsersWarningActivity;

public abstract class FewUsersWarningBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;
    protected FewUsersWarningActivity activity;
    protected Integer userCount;

    protected FewUsersWarningBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
    }
    public abstract void setActivity(FewUsersWarningActivity activity);

    public abstract void setUserCount(Integer userCount);
}
