package dorlalia.com.twinkle.util;

import c.e.a.a.b.b_2;

/**
 * One shared instance, made when the class loads and returned on every call.
 */
public final class SharedInstanceHolder {

    private static final b_2 instance = new b_2();

    public static final b_2 getInstance() {
        return instance;
    }
}
