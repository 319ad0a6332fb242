// Stand-in for androidx.databinding.DataBinderMapperImpl (data binding runtime, not served by the registry).
// Normally generated into the app: a merged mapper that asks the app's own mapper
// (dorlalia.com.twinkle.DataBinderMapperImpl) and, through collectDependencies(), the mappers it depends on.
// The app's mapper is looked up by its class name so this file compiles with or without it in the build.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBinderMapperImpl extends DataBinderMapper {
    static final String APP_MAPPER = "dorlalia.com.twinkle.DataBinderMapperImpl";

    private final List<DataBinderMapper> mMappers = new ArrayList<>();
    private final Set<Class<? extends DataBinderMapper>> mExistingMappers = new HashSet<>();

    public DataBinderMapperImpl() {
        try {
            // The app's mapper is found by name; if that class is missing, every getDataBinder
            // here returns null, whereas the generated class names it directly.
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            // The app's mapper isn't in this build: no layout has a binding.
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + APP_MAPPER, e);
        }
    }

    /** Adds a mapper and, once each, the mappers it depends on. */
    public void addMapper(DataBinderMapper mapper) {
        if (mExistingMappers.add(mapper.getClass())) {
            mMappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
