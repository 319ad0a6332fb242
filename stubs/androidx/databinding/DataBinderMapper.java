// Stand-in for androidx.databinding.DataBinderMapper (data binding runtime, not served by the registry):
// turns an inflated layout root (tagged "layout/<name>_0") into its binding class. The project's
// dorlalia.com.twinkle.DataBinderMapperImpl extends it.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * The library class also declares getLayoutId(String) and convertBrIdToString(int); this stub
 * declares neither.
 */
public abstract class DataBinderMapper {

    /** The binding for a layout inflated to a single root, or null when this mapper doesn't know the layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a layout (a <merge>) inflated to several roots, or null when unknown. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** Mappers of other modules to be asked as well. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
