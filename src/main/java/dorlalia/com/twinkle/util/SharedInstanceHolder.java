/*
 * Provides a single DBFlow BooleanConverter, created once when the class loads and returned to
 * every caller.
 */
package dorlalia.com.twinkle.util;

import com.raizlabs.android.dbflow.converter.BooleanConverter;

public final class SharedInstanceHolder {

    private static final BooleanConverter instance = new BooleanConverter();

    public static final BooleanConverter getInstance() {
        return instance;
    }
}
