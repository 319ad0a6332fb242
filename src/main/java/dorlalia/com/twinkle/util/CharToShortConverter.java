package dorlalia.com.twinkle.util;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * The char's UTF-16 code unit becomes a short, and values above 32767 wrap to negative numbers.
 */
public final class CharToShortConverter extends TypeConverter<Short, Character> {

    @Override
    public Short getDBValue(Character model) {
        return model == null ? null : (short) model.charValue();
    }

    @Override
    public Character getModelValue(Short data) {
        return data == null ? null : (char) data.shortValue();
    }

}
