/*
 * Base binding for an invite screen: it exposes a progress bar and a status text and keeps
 * protected slots for the activity and the invite status, which concrete subclasses fill through
 * the two abstract setters.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.InviteActivity;
import dorlalia.com.twinkle.model.InviteStatus;

public abstract class InviteBinding extends ViewDataBinding {
    protected InviteActivity activity;
    public final ProgressBar progressBar;
    protected InviteStatus status;
    public final TextView statusText;

    public abstract void setActivity(InviteActivity inviteActivity);

    public abstract void setStatus(InviteStatus inviteStatus);

    protected InviteBinding(Object obj, View view, int i, ProgressBar bar, TextView textView) {
        super(obj, view, i);
        this.progressBar = bar;
        this.statusText = textView;
    }
}
