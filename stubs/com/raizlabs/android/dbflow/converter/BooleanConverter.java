// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the built-in
// Boolean <-> Integer converter (true = 1, false = 0), as ObservableBooleanConverter uses it.
package com.raizlabs.android.dbflow.converter;

public class BooleanConverter extends TypeConverter<Integer, Boolean> {

    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    @Override
    public Boolean getModelValue(Integer data) {
        return data == null ? null : data == 1;
    }
}
