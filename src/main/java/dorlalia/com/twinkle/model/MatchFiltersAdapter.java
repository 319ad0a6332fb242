/*
 * Maps MatchFilters objects to and from rows of the MatchFilters SQLite table through DBFlow's
 * ModelAdapter contract. Static Property constants name each of the 22 columns for building
 * queries. The typed constants reach this adapter's own converter instances at query time by
 * looking the adapter up through FlowManager. Writes go either through bindToInsertStatement,
 * which binds values by position in the INSERT column order, or through putContentValues, which
 * keys values by quoted column name. Reads go through loadFromCursor, which finds each column by
 * name. Every converted field passes through a converter held by the adapter: a null model value
 * is written as SQL NULL, and a missing or NULL column is read back through the converter's null
 * path.
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.EnumSet;

import dorlalia.com.twinkle.util.Height;
import dorlalia.com.twinkle.util.StringListConverter;

/**
 * The property getters below cast whatever FlowManager.getInstanceAdapter returns for MatchFilters
 * to this class to reach its converter fields. That only works while this adapter is the one
 * registered for MatchFilters.
 */
public final class MatchFiltersAdapter extends
        com.raizlabs.android.dbflow.structure.ModelAdapter<MatchFilters> {
    /**
     * Primary-key column. getPrimaryConditionClause and exists match rows on this property alone,
     * so the table holds at most one row per distinct dummyKey value.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Short> DUMMY_KEY = new com.raizlabs.android.dbflow.sql.language.property.Property<Short>(
            MatchFilters.class, "dummyKey");
    /**
     * Plain Property constants carry no converter, because the Java type is written to the column
     * as is. Here the age is read with cursor.getInt and bound with bindLong.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> MIN_AGE = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(
            MatchFilters.class, "minAge");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> MAX_AGE = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(
            MatchFilters.class,
            "maxAge"
    );
    /**
     * Held as a Short in the model. loadFromCursor reads it with getShort, so a stored value
     * outside the short range would not come back intact.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Short> MAX_DISTANCE = new com.raizlabs.android.dbflow.sql.language.property.Property<Short>(
            MatchFilters.class,
            "maxDistance"
    );
    /**
     * Stored as the integer 1 or 0, not as a SQL boolean. loadFromCursor turns it back into true
     * only when the stored value equals 1.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> INCLUDE_TRANSSEXUALS = new com.raizlabs.android.dbflow.sql.language.property.Property<Boolean>(
            MatchFilters.class,
            "includeTranssexuals");
    /**
     * Pairs the stored Short with the model's Height type. The getter cannot reach the instance
     * field heightConverter from a static initializer, so it resolves the registered adapter each
     * time a converter is requested.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Short, Height> MIN_HEIGHT = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Short, Height>(
            MatchFilters.class, "minHeight", true, new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
            // Looks the adapter up by the class it is given rather than keeping a reference, so
            // the converter in use is the one built for the registered instance.
            return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).heightConverter;
        }
    }
    );
    /**
     * Shares heightConverter with MIN_HEIGHT, so both height bounds are encoded identically and
     * can be compared in queries.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Short, Height> MAX_HEIGHT = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Short, Height>(
            MatchFilters.class, "maxHeight", true, new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
            return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).heightConverter;
        }
    }
    );
    /**
     * Stores an EnumSet as a single Integer through intentConverter. Query values for this column
     * must be whole sets, which the getter converts with that same converter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Intent>> INTENT = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Intent>>(
            MatchFilters.class,
            "intent",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).intentConverter;
                }
            }
    );
    /**
     * Same set-to-Integer pattern as INTENT, backed by offspringConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<OffspringStatus>> OFFSPRING = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<OffspringStatus>>(
            MatchFilters.class,
            "offspring",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).offspringConverter;
                }
            }
    );
    /**
     * Same set-to-Integer pattern as INTENT, backed by sexualityConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Sexuality>> SEXUALITY = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Sexuality>>(
            MatchFilters.class,
            "sexuality",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).sexualityConverter;
                }
            }
    );
    /**
     * Same set-to-Integer pattern as INTENT, backed by ethnicitiesConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Ethnicity>> ETHNICITIES = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Ethnicity>>(
            MatchFilters.class,
            "ethnicities",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).ethnicitiesConverter;
                }
            }
    );
    /**
     * Same set-to-Integer pattern as INTENT, backed by religionsConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Religion>> RELIGIONS = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Religion>>(
            MatchFilters.class,
            "religions",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).religionsConverter;
                }
            }
    );
    /**
     * SMOKING, ALCOHOL and DRUGS all resolve to the single frequencyConverter. Any change to that
     * converter's encoding changes how all three columns are stored and read.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Frequency>> SMOKING = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Frequency>>(
            MatchFilters.class,
            "smoking",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).frequencyConverter;
                }
            }
    );
    /**
     * Second of the three columns sharing frequencyConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Frequency>> ALCOHOL = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Frequency>>(
            MatchFilters.class,
            "alcohol",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).frequencyConverter;
                }
            }
    );
    /**
     * Third of the three columns sharing frequencyConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Frequency>> DRUGS = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Frequency>>(
            MatchFilters.class,
            "drugs",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).frequencyConverter;
                }
            }
    );
    /**
     * Column name is "education", while the model accessors used below are getEduLevel and
     * setEduLevel.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<EducationLevel>> EDUCATION = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<EducationLevel>>(
            MatchFilters.class,
            "education",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).educationConverter;
                }
            }
    );
    /**
     * Same set-to-Integer pattern as INTENT, backed by religiousnessConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Religiousness>> RELIGIOUSNESS = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<Religiousness>>(
            MatchFilters.class,
            "religiousness",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).religiousnessConverter;
                }
            }
    );
    /**
     * Same set-to-Integer pattern as INTENT, backed by fitnessConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<FitnessLevel>> FITNESS = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<FitnessLevel>>(
            MatchFilters.class,
            "fitness",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).fitnessConverter;
                }
            }
    );
    /**
     * Same set-to-Integer pattern as INTENT, backed by politicsConverter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<PoliticalAlignment>> POLITICS = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer,EnumSet<PoliticalAlignment>>(
            MatchFilters.class,
            "politics",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).politicsConverter;
                }
            }
    );
    /**
     * The column "shared_interests" is filled from getMinMutualInterests and read back with
     * setMinMutualInterests. Queries that filter this column compare against that minimum count.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> SHARED_INTERESTS = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(
            MatchFilters.class,
            "shared_interests"
    );
    /**
     * The only String-backed converted column. selfEntryConverter packs the whole ArrayList into
     * one text value, so it is bound with bindString rather than bindLong.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, ArrayList<String>> FILTERS_REQUIRING_USER_SELF_ENTRY = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, ArrayList<String>>(
            MatchFilters.class,
            "fRUSE",
            true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
                    return ((MatchFiltersAdapter) FlowManager.getInstanceAdapter(modelClass)).selfEntryConverter;
                }
            }
    );
    /**
     * Plain integer column, bound last at position 22 of the insert statement.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> EXTRA_FUZZ = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(
            MatchFilters.class,
            "extraFuzz"
    );

    // every column property, in table column order
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = {
            DUMMY_KEY,
            MIN_AGE,
            MAX_AGE,
            MAX_DISTANCE,
            INCLUDE_TRANSSEXUALS,
            MIN_HEIGHT,
            MAX_HEIGHT,
            INTENT,
            OFFSPRING,
            SEXUALITY,
            ETHNICITIES,
            RELIGIONS,
            SMOKING,
            ALCOHOL,
            DRUGS,
            EDUCATION,
            RELIGIOUSNESS,
            FITNESS,
            POLITICS,
            SHARED_INTERESTS,
            FILTERS_REQUIRING_USER_SELF_ENTRY,
            EXTRA_FUZZ
    };

    /**
     * Only heightConverter comes from the database holder's type-converter registry. Every other
     * converter is created by a field initializer, and those initializers run after
     * super(database) and before the assignment below.
     */
    public MatchFiltersAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
        // Whatever the holder has registered for Height.class must be a Height.HeightConverter, or
        // this cast throws and the adapter cannot be built.
        heightConverter = (Height.HeightConverter) databaseHolder.getTypeConverterForClass(Height.class);
    }

    @Override
    public final void bindToContentValues(ContentValues values, MatchFilters model) {
        // ContentValues writes share one code path with putContentValues, so both produce the same
        // column keys and encodings.
        putContentValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, MatchFilters model, int start) {
        // Positions are 1 + start through 22 + start, following the column list in
        // getInsertStatementQuery. For start 0, dummyKey goes to index 1 and extraFuzz to index
        // 22. Reordering these binds without changing that query would put values into the wrong
        // columns.
        statement.bindLong(1 + start, model.dummyKey);
        statement.bindLong(2 + start, model.getMinAge());
        statement.bindLong(3 + start, model.getMaxAge());
        statement.bindLong(4 + start, model.getMaxDistance());
        // Matches the 1/0 encoding that loadFromCursor decodes by comparing with 1.
        statement.bindLong(5 + start, model.getIncludeTranssexuals() ? 1L : 0L);
        // Each converted column goes through two null checks. A null model value skips the
        // converter, and a converter that returns null for a non-null value is also bound as NULL.
        // Either way, the slot at that index is always bound.
        Short minHeightValue = null;
        if (model.getMinHeight() != null) {
            minHeightValue = heightConverter.getDBValue(model.getMinHeight());
        }
        if (minHeightValue != null) {
            statement.bindLong(6 + start, minHeightValue);
        } else {
            statement.bindNull(6 + start);
        }
        // Uses the same heightConverter as minHeight, so the same Height converts to the same
        // stored Short in both columns.
        Short maxHeightValue = null;
        if (model.getMaxHeight() != null) {
            maxHeightValue = heightConverter.getDBValue(model.getMaxHeight());
        }
        if (maxHeightValue != null) {
            statement.bindLong(7 + start, maxHeightValue);
        } else {
            statement.bindNull(7 + start);
        }
        // The set is collapsed to one Integer, then widened by bindLong. A set of null reaches
        // bindNull without the converter being called.
        Integer intentValue = null;
        if (model.getIntent() != null) {
            intentValue = intentConverter.getDBValue(model.getIntent());
        }
        if (intentValue != null) {
            statement.bindLong(8 + start, intentValue);
        } else {
            statement.bindNull(8 + start);
        }
        // Same conversion and null pattern as intent, at position 9.
        Integer offspringValue = null;
        if (model.getOffspring() != null) {
            offspringValue = offspringConverter.getDBValue(model.getOffspring());
        }
        if (offspringValue != null) {
            statement.bindLong(9 + start, offspringValue);
        } else {
            statement.bindNull(9 + start);
        }
        // Same conversion and null pattern as intent, at position 10.
        Integer sexualityValue = null;
        if (model.getSexuality() != null) {
            sexualityValue = sexualityConverter.getDBValue(model.getSexuality());
        }
        if (sexualityValue != null) {
            statement.bindLong(10 + start, sexualityValue);
        } else {
            statement.bindNull(10 + start);
        }
        // Same conversion and null pattern as intent, at position 11.
        Integer ethnicitiesValue = null;
        if (model.getEthnicities() != null) {
            ethnicitiesValue = ethnicitiesConverter.getDBValue(model.getEthnicities());
        }
        if (ethnicitiesValue != null) {
            statement.bindLong(11 + start, ethnicitiesValue);
        } else {
            statement.bindNull(11 + start);
        }
        // Same conversion and null pattern as intent, at position 12.
        Integer religionsValue = null;
        if (model.getReligions() != null) {
            religionsValue = religionsConverter.getDBValue(model.getReligions());
        }
        if (religionsValue != null) {
            statement.bindLong(12 + start, religionsValue);
        } else {
            statement.bindNull(12 + start);
        }
        // Smoking, alcohol and drugs all pass through frequencyConverter, at positions 13, 14 and
        // 15.
        Integer smokingValue = null;
        if (model.getSmoking() != null) {
            smokingValue = frequencyConverter.getDBValue(model.getSmoking());
        }
        if (smokingValue != null) {
            statement.bindLong(13 + start, smokingValue);
        } else {
            statement.bindNull(13 + start);
        }
        Integer alcoholValue = null;
        if (model.getAlcohol() != null) {
            alcoholValue = frequencyConverter.getDBValue(model.getAlcohol());
        }
        if (alcoholValue != null) {
            statement.bindLong(14 + start, alcoholValue);
        } else {
            statement.bindNull(14 + start);
        }
        Integer drugsValue = null;
        if (model.getDrugs() != null) {
            drugsValue = frequencyConverter.getDBValue(model.getDrugs());
        }
        if (drugsValue != null) {
            statement.bindLong(15 + start, drugsValue);
        } else {
            statement.bindNull(15 + start);
        }
        // Reads the set through getEduLevel for the "education" column at position 16.
        Integer educationValue = null;
        if (model.getEduLevel() != null) {
            educationValue = educationConverter.getDBValue(model.getEduLevel());
        }
        if (educationValue != null) {
            statement.bindLong(16 + start, educationValue);
        } else {
            statement.bindNull(16 + start);
        }
        // Same conversion and null pattern as intent, at position 17.
        Integer religiousnessValue = null;
        if (model.getReligiousness() != null) {
            religiousnessValue = religiousnessConverter.getDBValue(model.getReligiousness());
        }
        if (religiousnessValue != null) {
            statement.bindLong(17 + start, religiousnessValue);
        } else {
            statement.bindNull(17 + start);
        }
        // Same conversion and null pattern as intent, at position 18.
        Integer fitnessValue = null;
        if (model.getFitness() != null) {
            fitnessValue = fitnessConverter.getDBValue(model.getFitness());
        }
        if (fitnessValue != null) {
            statement.bindLong(18 + start, fitnessValue);
        } else {
            statement.bindNull(18 + start);
        }
        // Same conversion and null pattern as intent, at position 19.
        Integer politicsValue = null;
        if (model.getPolitics() != null) {
            politicsValue = politicsConverter.getDBValue(model.getPolitics());
        }
        if (politicsValue != null) {
            statement.bindLong(19 + start, politicsValue);
        } else {
            statement.bindNull(19 + start);
        }
        // No null branch here, because the value is bound directly from getMinMutualInterests.
        statement.bindLong(20 + start, model.getMinMutualInterests());
        // The list is turned into text by selfEntryConverter. A null list, or a null result from
        // the converter, binds NULL at position 21.
        String fRUSEValue = null;
        if (model.getFiltersRequiringUserSelfEntry() != null) {
            fRUSEValue = selfEntryConverter.getDBValue(model.getFiltersRequiringUserSelfEntry());
        }
        if (fRUSEValue != null) {
            // The only bindString in the statement, because this converter's database type is
            // String.
            statement.bindString(21 + start, fRUSEValue);
        } else {
            statement.bindNull(21 + start);
        }
        // Last placeholder. It must stay at 22 + start to match the 22 columns of the INSERT
        // query.
        statement.bindLong(22 + start, model.getExtraFuzz());
    }

    /**
     * Keys are backtick-quoted column names. loadFromCursor looks columns up by their bare names,
     * so the two methods name each column in different forms.
     */
    public final void putContentValues(ContentValues values, MatchFilters model) {
        // Both height holders are declared up front and default to null, so an absent Height stays
        // null through the put below.
        Short minHeightValue = null;
        Short maxHeightValue = null;
        // dummyKey is read straight from the field, while every other column goes through a
        // getter.
        values.put("`dummyKey`", model.dummyKey);
        values.put("`minAge`", model.getMinAge());
        values.put("`maxAge`", model.getMaxAge());
        values.put("`maxDistance`", model.getMaxDistance());
        // Same 1/0 encoding as the insert binding, so rows written either way decode identically.
        values.put("`includeTranssexuals`", model.getIncludeTranssexuals() ? 1 : 0);
        if (model.getMinHeight() != null) {
            minHeightValue = heightConverter.getDBValue(model.getMinHeight());
        }
        // When the value is null, the key is still added with a null value. An update built from
        // these values then sets the column to NULL instead of leaving it out.
        values.put("`minHeight`", minHeightValue != null ? minHeightValue : null);
        if (model.getMaxHeight() != null) {
            maxHeightValue = heightConverter.getDBValue(model.getMaxHeight());
        }
        values.put("`maxHeight`", maxHeightValue != null ? maxHeightValue : null);
        // Each converted column below follows this shape: convert only a non-null set, then put
        // the result or null under the quoted column name.
        Integer intentValue = null;
        if (model.getIntent() != null) {
            intentValue = intentConverter.getDBValue(model.getIntent());
        }
        values.put("`intent`", intentValue != null ? intentValue : null);
        Integer offspringValue = null;
        if (model.getOffspring() != null) {
            offspringValue = offspringConverter.getDBValue(model.getOffspring());
        }
        values.put("`offspring`", offspringValue != null ? offspringValue : null);
        Integer sexualityValue = null;
        if (model.getSexuality() != null) {
            sexualityValue = sexualityConverter.getDBValue(model.getSexuality());
        }
        values.put("`sexuality`", sexualityValue != null ? sexualityValue : null);
        Integer ethnicitiesValue = null;
        if (model.getEthnicities() != null) {
            ethnicitiesValue = ethnicitiesConverter.getDBValue(model.getEthnicities());
        }
        values.put("`ethnicities`", ethnicitiesValue != null ? ethnicitiesValue : null);
        Integer religionsValue = null;
        if (model.getReligions() != null) {
            religionsValue = religionsConverter.getDBValue(model.getReligions());
        }
        values.put("`religions`", religionsValue != null ? religionsValue : null);
        // The shared frequencyConverter is used again here, and for alcohol and drugs below.
        Integer smokingValue = null;
        if (model.getSmoking() != null) {
            smokingValue = frequencyConverter.getDBValue(model.getSmoking());
        }
        values.put("`smoking`", smokingValue != null ? smokingValue : null);
        Integer alcoholValue = null;
        if (model.getAlcohol() != null) {
            alcoholValue = frequencyConverter.getDBValue(model.getAlcohol());
        }
        values.put("`alcohol`", alcoholValue != null ? alcoholValue : null);
        Integer drugsValue = null;
        if (model.getDrugs() != null) {
            drugsValue = frequencyConverter.getDBValue(model.getDrugs());
        }
        values.put("`drugs`", drugsValue != null ? drugsValue : null);
        // The "education" column is filled from getEduLevel.
        Integer educationValue = null;
        if (model.getEduLevel() != null) {
            educationValue = educationConverter.getDBValue(model.getEduLevel());
        }
        values.put("`education`", educationValue != null ? educationValue : null);
        Integer religiousnessValue = null;
        if (model.getReligiousness() != null) {
            religiousnessValue = religiousnessConverter.getDBValue(model.getReligiousness());
        }
        values.put("`religiousness`", religiousnessValue != null ? religiousnessValue : null);
        Integer fitnessValue = null;
        if (model.getFitness() != null) {
            fitnessValue = fitnessConverter.getDBValue(model.getFitness());
        }
        values.put("`fitness`", fitnessValue != null ? fitnessValue : null);
        Integer politicsValue = null;
        if (model.getPolitics() != null) {
            politicsValue = politicsConverter.getDBValue(model.getPolitics());
        }
        values.put("`politics`", politicsValue != null ? politicsValue : null);
        // Stored under "shared_interests" from the mutual-interest minimum, the same mapping the
        // insert binding uses.
        values.put("`shared_interests`", model.getMinMutualInterests());
        // The list becomes one string via selfEntryConverter. A null list puts a null value under
        // the fRUSE key.
        String fRUSEValue = null;
        if (model.getFiltersRequiringUserSelfEntry() != null) {
            fRUSEValue = selfEntryConverter.getDBValue(model.getFiltersRequiringUserSelfEntry());
        }
        values.put("`fRUSE`", fRUSEValue != null ? fRUSEValue : null);
        // Last key, matching the last column in the table definition.
        values.put("`extraFuzz`", model.getExtraFuzz());
    }

    @Override
    public final boolean exists(MatchFilters model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Checks whether a row with this model's dummyKey is already stored, by running a count
        // query limited to the primary-key clause. No other field takes part in the match.
        return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(MatchFilters.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(MatchFilters model) {
        // Starts an empty clause and adds only the dummyKey equality, since dummyKey is the
        // table's sole primary-key column.
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        // For a model whose dummyKey is 1, this yields a condition matching the row whose dummyKey
        // equals 1.
        clause.and(DUMMY_KEY.eq(model.dummyKey));
        return clause;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, MatchFilters model) {
        // getColumnIndex returns -1 when the cursor has no such column, for example a projection
        // that selected only some columns. Each block below then falls back to a default instead
        // of reading an invalid index.
        int index_dummyKey = cursor.getColumnIndex("dummyKey");
        if (index_dummyKey != -1 && !cursor.isNull(index_dummyKey)) {
            model.dummyKey = cursor.getShort(index_dummyKey);
        } else {
            // A missing or NULL key becomes 0, so such a row maps to the same key as one stored
            // with dummyKey 0.
            model.dummyKey = 0;
        }

        int index_minAge = cursor.getColumnIndex("minAge");
        if (index_minAge != -1 && !cursor.isNull(index_minAge)) {
            model.setMinAge(cursor.getInt(index_minAge));
        } else {
            // Primitive fields fall back to 0 when the column is absent or NULL. For example, a
            // cursor without maxAge leaves the loaded model with maxAge 0, not its earlier value.
            model.setMinAge(0);
        }

        int index_maxAge = cursor.getColumnIndex("maxAge");
        if (index_maxAge != -1 && !cursor.isNull(index_maxAge)) {
            model.setMaxAge(cursor.getInt(index_maxAge));
        } else {
            model.setMaxAge(0);
        }

        int index_maxDistance = cursor.getColumnIndex("maxDistance");
        if (index_maxDistance != -1 && !cursor.isNull(index_maxDistance)) {
            // Read back as a short, the same width used by the model setter.
            model.setMaxDistance(cursor.getShort(index_maxDistance));
        } else {
            model.setMaxDistance((short) 0);
        }

        int index_includeTranssexuals = cursor.getColumnIndex("includeTranssexuals");
        if (index_includeTranssexuals != -1 && !cursor.isNull(index_includeTranssexuals)) {
            // Only a stored 1 yields true. A stored 0, or any other integer, yields false.
            model.setIncludeTranssexuals(cursor.getInt(index_includeTranssexuals) == 1);
        } else {
            model.setIncludeTranssexuals(false);
        }

        int index_minHeight = cursor.getColumnIndex("minHeight");
        if (index_minHeight != -1 && !cursor.isNull(index_minHeight)) {
            // The stored Short is handed to heightConverter, which rebuilds the Height object.
            model.setMinHeight(heightConverter.getModelValue(cursor.getShort(index_minHeight)));
        } else {
            // Passing null lets the converter choose the model value for a missing or NULL column,
            // so the height the model ends up with depends on heightConverter.getModelValue(null).
            model.setMinHeight(heightConverter.getModelValue(null));
        }

        int index_maxHeight = cursor.getColumnIndex("maxHeight");
        if (index_maxHeight != -1 && !cursor.isNull(index_maxHeight)) {
            model.setMaxHeight(heightConverter.getModelValue(cursor.getShort(index_maxHeight)));
        } else {
            model.setMaxHeight(heightConverter.getModelValue(null));
        }

        int index_intent = cursor.getColumnIndex("intent");
        if (index_intent != -1 && !cursor.isNull(index_intent)) {
            // The stored Integer is expanded back into an EnumSet by the same converter that
            // encoded it on write.
            model.setIntent(intentConverter.getModelValue(cursor.getInt(index_intent)));
        } else {
            // As with heights, a missing or NULL column takes whatever intentConverter returns for
            // null.
            model.setIntent(intentConverter.getModelValue(null));
        }
        int index_offspring = cursor.getColumnIndex("offspring");
        if (index_offspring != -1 && !cursor.isNull(index_offspring)) {
            // Same decoding pattern as intent, using offspringConverter.
            model.setOffspring(offspringConverter.getModelValue(cursor.getInt(index_offspring)));
        } else {
            model.setOffspring(offspringConverter.getModelValue(null));
        }
        int index_sexuality = cursor.getColumnIndex("sexuality");
        if (index_sexuality != -1 && !cursor.isNull(index_sexuality)) {
            // Same decoding pattern as intent, using sexualityConverter.
            model.setSexuality(sexualityConverter.getModelValue(cursor.getInt(index_sexuality)));
        } else {
            model.setSexuality(sexualityConverter.getModelValue(null));
        }

        int index_ethnicities = cursor.getColumnIndex("ethnicities");
        if (index_ethnicities != -1 && !cursor.isNull(index_ethnicities)) {
            // Same decoding pattern as intent, using ethnicitiesConverter.
            model.setEthnicities(ethnicitiesConverter.getModelValue(cursor.getInt(index_ethnicities)));
        } else {
            model.setEthnicities(ethnicitiesConverter.getModelValue(null));
        }

        int index_religions = cursor.getColumnIndex("religions");
        if (index_religions != -1 && !cursor.isNull(index_religions)) {
            // Same decoding pattern as intent, using religionsConverter.
            model.setReligions(religionsConverter.getModelValue(cursor.getInt(index_religions)));
        } else {
            model.setReligions(religionsConverter.getModelValue(null));
        }

        int index_smoking = cursor.getColumnIndex("smoking");
        if (index_smoking != -1 && !cursor.isNull(index_smoking)) {
            // Smoking, alcohol and drugs are decoded by the shared frequencyConverter, mirroring
            // how they were encoded.
            model.setSmoking(frequencyConverter.getModelValue(cursor.getInt(index_smoking)));
        } else {
            model.setSmoking(frequencyConverter.getModelValue(null));
        }

        int index_alcohol = cursor.getColumnIndex("alcohol");
        if (index_alcohol != -1 && !cursor.isNull(index_alcohol)) {
            model.setAlcohol(frequencyConverter.getModelValue(cursor.getInt(index_alcohol)));
        } else {
            model.setAlcohol(frequencyConverter.getModelValue(null));
        }

        int index_drugs = cursor.getColumnIndex("drugs");
        if (index_drugs != -1 && !cursor.isNull(index_drugs)) {
            model.setDrugs(frequencyConverter.getModelValue(cursor.getInt(index_drugs)));
        } else {
            model.setDrugs(frequencyConverter.getModelValue(null));
        }
        int index_education = cursor.getColumnIndex("education");
        if (index_education != -1 && !cursor.isNull(index_education)) {
            // The "education" column is decoded into the model through setEduLevel.
            model.setEduLevel(educationConverter.getModelValue(cursor.getInt(index_education)));
        } else {
            model.setEduLevel(educationConverter.getModelValue(null));
        }
        int index_religiousness = cursor.getColumnIndex("religiousness");
        if (index_religiousness != -1 && !cursor.isNull(index_religiousness)) {
            // Same decoding pattern as intent, using religiousnessConverter.
            model.setReligiousness(religiousnessConverter.getModelValue(cursor.getInt(index_religiousness)));
        } else {
            model.setReligiousness(religiousnessConverter.getModelValue(null));
        }


        int index_fitness = cursor.getColumnIndex("fitness");
        if (index_fitness != -1 && !cursor.isNull(index_fitness)) {
            // Same decoding pattern as intent, using fitnessConverter.
            model.setFitness(fitnessConverter.getModelValue(cursor.getInt(index_fitness)));
        } else {
            model.setFitness(fitnessConverter.getModelValue(null));
        }

        int index_politics = cursor.getColumnIndex("politics");
        if (index_politics != -1 && !cursor.isNull(index_politics)) {
            // Same decoding pattern as intent, using politicsConverter.
            model.setPolitics(politicsConverter.getModelValue(cursor.getInt(index_politics)));
        } else {
            model.setPolitics(politicsConverter.getModelValue(null));
        }


        int index_shared_interests = cursor.getColumnIndex("shared_interests");
        if (index_shared_interests != -1 && !cursor.isNull(index_shared_interests)) {
            // The "shared_interests" value restores the minimum mutual-interest count.
            model.setMinMutualInterests(cursor.getInt(index_shared_interests));
        } else {
            model.setMinMutualInterests(0);
        }

        int index_fRUSE = cursor.getColumnIndex("fRUSE");
        if (index_fRUSE != -1 && !cursor.isNull(index_fRUSE)) {
            // The only text read. getString hands the stored string to selfEntryConverter, which
            // splits it back into the list.
            model.setFiltersRequiringUserSelfEntry(selfEntryConverter.getModelValue(cursor.getString(index_fRUSE)));
        } else {
            // A missing or NULL fRUSE column goes through the converter's null path, the same way
            // the enum-set columns do.
            model.setFiltersRequiringUserSelfEntry(selfEntryConverter.getModelValue(null));
        }

        int index_extraFuzz = cursor.getColumnIndex("extraFuzz");
        if (index_extraFuzz != -1 && !cursor.isNull(index_extraFuzz)) {
            model.setExtraFuzz(cursor.getInt(index_extraFuzz));
        } else {
            // Last column. A missing or NULL extraFuzz restores to 0.
            model.setExtraFuzz(0);
        }
    }

    @Override
    public final MatchFilters newInstance() {
        // Returns a fresh model carrying MatchFilters' own field defaults, ready to be filled by
        // loadFromCursor.
        return new MatchFilters();
    }

    /**
     * The only converter not built here. The constructor takes it from the database holder, and
     * both height columns share it.
     */
    private final Height.HeightConverter heightConverter;
    /**
     * Each converter below is a per-adapter instance reached by the static property getters
     * through FlowManager's registered adapter.
     */
    private final OffspringStatusSetConverter offspringConverter = new OffspringStatusSetConverter();
    private final EthnicityConverter ethnicitiesConverter = new EthnicityConverter();
    private final ReligiousnessConverter religiousnessConverter = new ReligiousnessConverter();
    private final StringListConverter selfEntryConverter = new StringListConverter();

    private final IntentConverter intentConverter = new IntentConverter();
    private final ReligionConverter religionsConverter = new ReligionConverter();
    private final PoliticalAlignmentSetConverter politicsConverter = new PoliticalAlignmentSetConverter();
    /**
     * A single instance serves the smoking, alcohol and drugs columns.
     */
    private final FrequencyConverter frequencyConverter = new FrequencyConverter();
    private final EducationLevelConverter educationConverter = new EducationLevelConverter();
    private final FitnessLevelConverter fitnessConverter = new FitnessLevelConverter();
    private final SexualityConverter sexualityConverter = new SexualityConverter();

    @Override
    public final Class<MatchFilters> getModelClass() {
        // Ties this adapter to MatchFilters, the class the property getters pass to
        // FlowManager.getInstanceAdapter.
        return MatchFilters.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted, like the column keys in putContentValues and the names in the SQL
        // strings below.
        return "`MatchFilters`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an already-created table untouched, so changing this definition
        // does not alter tables on existing installs. dummyKey is the sole primary key, which
        // makes the table hold one row per key value.
        return "CREATE TABLE IF NOT EXISTS `MatchFilters`(`dummyKey` INTEGER,`minAge` INTEGER NOT NULL,`maxAge` INTEGER NOT NULL,`maxDistance` INTEGER NOT NULL,`includeTranssexuals` INTEGER NOT NULL,`minHeight` TEXT,`maxHeight` TEXT,`intent` TEXT NOT NULL,`offspring` TEXT NOT NULL,`sexuality` TEXT NOT NULL,`ethnicities` TEXT NOT NULL,`religions` TEXT NOT NULL,`smoking` TEXT NOT NULL,`alcohol` TEXT NOT NULL,`drugs` TEXT NOT NULL,`education` TEXT NOT NULL,`religiousness` TEXT NOT NULL,`fitness` TEXT NOT NULL,`politics` TEXT NOT NULL,`shared_interests` INTEGER,`fRUSE` TEXT NOT NULL,`extraFuzz` INTEGER, PRIMARY KEY(`dummyKey`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Column order here fixes the bind positions in bindToInsertStatement. The 22 placeholders
        // correspond one to one with indices 1 + start through 22 + start.
        return "INSERT INTO `MatchFilters`(`dummyKey`,`minAge`,`maxAge`,`maxDistance`,`includeTranssexuals`,`minHeight`,`maxHeight`,`intent`,`offspring`,`sexuality`,`ethnicities`,`religions`,`smoking`,`alcohol`,`drugs`,`education`,`religiousness`,`fitness`,`politics`,`shared_interests`,`fRUSE`,`extraFuzz`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
