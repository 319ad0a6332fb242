/*
 * Gives an android.widget.Filter a delayer made by MyDelayerInvocationHandler by calling the
 * Filter's non-public setDelayer method.
 */
package dorlalia.com.twinkle.util;

import android.widget.Filter;

public final class FilterDelayerHelper {

    public static final void applyDelayer(Filter receiver) {
        installDelayer(receiver);
    }

    // Sets the hidden Filter delayer through reflection; failures are ignored.
    private static final void installDelayer(Filter receiver) {
        try {
            Class<Filter> filterClass = Filter.class;
            // The nested Delayer type is looked up through the filter's own class loader, so the
            // parameter type matches the one getDeclaredMethod searches for.
            filterClass.getDeclaredMethod("setDelayer", Class.forName("android.widget.Filter$Delayer", true, receiver.getClass().getClassLoader())).invoke(receiver, MyDelayerInvocationHandler.Companion.createDelayer());
        } catch (Exception ignored) {}
    }
}
