/*
 * Holds a value only weakly, so the holder does not keep it from being garbage collected. get
 * returns null if nothing was set, after set(null), or once the value has been collected.
 */
package dorlalia.com.twinkle.util;

import java.lang.ref.WeakReference;

public final class ValueHolder<V> {

    public final V get() {
        WeakReference<V> ref = reference;
        return ref != null ? ref.get() : null;
    }

    public final void set(V value) {
        reference = value != null ? new WeakReference<>(value) : null;
    }

    private WeakReference<V> reference;
}
