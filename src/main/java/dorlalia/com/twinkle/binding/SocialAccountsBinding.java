/*
 * Base binding for a social-accounts section with a RecyclerView list, an empty-state text and an
 * add button. It holds protected slots for the profile fragment, a Profile and a SocialAccount;
 * subclasses implement setters for the fragment and the account, while mProfile has no setter
 * here.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.ProfileFragment;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.SocialAccount;

public abstract class SocialAccountsBinding extends ViewDataBinding {
    public final MaterialButton addButton;
    public final TextView emptyText;
    public final RecyclerView list;
    protected ProfileFragment mFragment;
    protected Profile mProfile;
    protected SocialAccount mSocialAccount;

    public abstract void setFragment(ProfileFragment profileFragment);

    public abstract void setSocialAccount(SocialAccount socialAccount);

    /**
     * Argument order is list, empty text, then add button.
     */
    protected SocialAccountsBinding(Object obj, View view, int i, RecyclerView recyclerView, TextView textView, MaterialButton materialButton) {
        super(obj, view, i);
        this.list = recyclerView;
        this.emptyText = textView;
        this.addButton = materialButton;
    }
}
