package dorlalia.com.twinkle.util;

import c.e.a.a.b.f;

/**
 * The char's UTF-16 code unit becomes a short, and values above 32767 wrap to negative numbers.
 */
public final class CharToShortConverter extends f<Short, Character> {

    @Override
    public Short c(Character model) {
        return model == null ? null : (short) model.charValue();
    }

}
