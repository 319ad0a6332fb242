/*
 * Abstract base for a login screen binding that holds fourteen view references and three bound
 * variables: a text pair for the user, a retry count and the login activity. The constructor only
 * stores the views. A subclass implements the three setters and decides how each value reaches the
 * views. Only the user has a public getter; the retry count and activity are reachable only
 * through the protected fields.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.ObservableTextPair;

public abstract class LoginBindingBase extends ViewDataBinding {
    // views
    public final android.widget.TextView titleText;
    public final com.google.android.material.button.MaterialButton signInButton;
    public final android.widget.Button secondaryButton;
    public final android.widget.LinearLayout formLayout;
    public final android.widget.TextView hintText;
    public final com.google.android.gms.common.SignInButton googleSignInButton;
    public final com.google.android.material.textfield.TextInputEditText emailInput;
    public final com.google.android.material.textfield.TextInputLayout emailLayout;
    public final ImageView logoImage;
    public final dorlalia.com.twinkle.BetterVideoView backgroundVideo;
    public final com.google.android.material.textfield.TextInputEditText passwordInput;
    public final com.google.android.material.textfield.TextInputLayout passwordLayout;
    public final android.widget.Button submitButton;
    public final android.widget.RelativeLayout rootLayout;
    // variables
    protected ObservableTextPair mUser;
    protected Integer mRetryCount;
    protected dorlalia.com.twinkle.LoginActivity mActivity;

    protected LoginBindingBase(Object bindingComponent, View root, int localFieldCount,
        android.widget.TextView titleText,
        com.google.android.material.button.MaterialButton signInButton,
        android.widget.Button secondaryButton,
        android.widget.LinearLayout formLayout,
        android.widget.TextView hintText,
        com.google.android.gms.common.SignInButton googleSignInButton,
        com.google.android.material.textfield.TextInputEditText emailInput,
        com.google.android.material.textfield.TextInputLayout emailLayout,
        ImageView logoImage,
        dorlalia.com.twinkle.BetterVideoView backgroundVideo,
        com.google.android.material.textfield.TextInputEditText passwordInput,
        com.google.android.material.textfield.TextInputLayout passwordLayout,
        android.widget.Button submitButton,
        android.widget.RelativeLayout rootLayout
        ) {
        // localFieldCount tells ViewDataBinding how many observable objects the subclass may
        // register for change notifications.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.signInButton = signInButton;
        this.secondaryButton = secondaryButton;
        this.formLayout = formLayout;
        this.hintText = hintText;
        this.googleSignInButton = googleSignInButton;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.logoImage = logoImage;
        this.backgroundVideo = backgroundVideo;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.submitButton = submitButton;
        this.rootLayout = rootLayout;
    }
    /**
     * Each setter is left to the subclass, which is expected to store the value in the matching
     * protected field.
     */
    public abstract void setUser(ObservableTextPair User);
    /**
     * Returns whatever the subclass setter last stored, or null if it was never called.
     */
    public ObservableTextPair getUser() {
        return mUser;
    }
    public abstract void setRetryCount(Integer RetryCount);
    public abstract void setActivity(dorlalia.com.twinkle.LoginActivity Activity);

}
