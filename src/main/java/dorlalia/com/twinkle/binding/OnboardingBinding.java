/*
 * Abstract binding for an onboarding screen. It exposes the container, the pager and its page
 * indicator, and a footer holding the next button. It keeps only view references and no variables,
 * so driving the pager and button is left to the code that holds this binding.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.viewpagerindicator.CirclePageIndicator;

import dorlalia.com.twinkle.widget.UndraggableViewPager;

public abstract class OnboardingBinding extends ViewDataBinding {

    public final RelativeLayout container;
    public final Button nextButton;
    public final CirclePageIndicator pageIndicator;
    /**
     * UndraggableViewPager is the pager whose position the CirclePageIndicator displays.
     */
    public final UndraggableViewPager pager;
    public final LinearLayout footer;

    protected OnboardingBinding(Object __bindingComponent, View __root, int __localFieldCount
                                , RelativeLayout container, Button nextButton, CirclePageIndicator pageIndicator, UndraggableViewPager pager, LinearLayout footer) {
        super(__bindingComponent, __root, __localFieldCount);
        this.container = container;
        this.nextButton = nextButton;
        this.pageIndicator = pageIndicator;
        this.pager = pager;
        this.footer = footer;
    }
}
