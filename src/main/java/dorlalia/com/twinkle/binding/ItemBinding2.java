/*
 * Abstract binding with no view fields. It holds only a FilterCriteria variable, mEthnicityModel,
 * which subclasses bind and set.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding2 extends ViewDataBinding {

    // variables
    protected dorlalia.com.twinkle.model.FilterCriteria mEthnicityModel;

    protected ItemBinding2(Object __bindingComponent, View __root, int __localFieldCount
    ) {
        super(__bindingComponent, __root, __localFieldCount);
    }

}
