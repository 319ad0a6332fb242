/*
 * Maps UserProfile objects to and from the UserProfile table, one column for each of the 37
 * Property constants declared below. Writes go through bindToInsertStatement or putContentValues.
 * Both turn booleans into 1 or 0, enums into their name(), and three fields into strings through
 * converter instances held by this adapter. Reads go through loadFromCursor, which turns each
 * column back, falling to a default when the column is missing, NULL or holds an unknown enum
 * name. The insert, save, update and delete overrides run the parent row operation first and then
 * repeat it on each model returned by _getPhotos().
 */
package dorlalia.com.twinkle.model;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.databinding.ObservableField;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;

import dorlalia.com.twinkle.util.InterestsConverter;
import dorlalia.com.twinkle.util.ObservableFieldConverter;
import dorlalia.com.twinkle.util.SocialAccountConverter;

/**
 * Database adapter that binds {@link UserProfile} to the `UserProfile` table.
 */
public final class UserProfileTable extends com.raizlabs.android.dbflow.structure.ModelAdapter<UserProfile> {
    /**
     * Column reference for the primary key. getPrimaryConditionClause builds its WHERE clause from
     * it, so exists and any lookup by key depend on this column name matching the ID column in
     * getCreationQuery.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> idProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "ID");

    /**
     * Boolean column. In SQL it is compared as an INTEGER holding 1 or 0, because every write path
     * in this adapter stores a boolean that way.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> nameIsEditableProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "nameIsEditable");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> birthdateIsEditableProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "birthdateIsEditable");

    /**
     * The getter below does not hold a converter itself. When the converter is needed, it asks
     * FlowManager for the adapter registered for the model class, casts it to this type and reads
     * its dateOfBirthConverter field. The cast assumes the registered adapter for UserProfile is
     * this class.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, ObservableField<String>> dateOfBirthOFProperty = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(UserProfile.class, "dateOfBirthOF", true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
            return ((UserProfileTable) FlowManager.getInstanceAdapter(modelClass)).dateOfBirthConverter;
        }
    });

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> avatarFromIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "avatarFromId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> avatarMediaIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "avatarMediaId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> sexualityPickedProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "sexualityPicked");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> genderPickedProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "genderPicked");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> intentPickedProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "intentPicked");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> subtitleSourcePickedProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "subtitleSourcePicked");

    /**
     * A Short column. The insert path binds it through bindLong and putContentValues stores a
     * Short, so SQL comparisons see an ordinary INTEGER.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Short> extraPhotosUnlockedProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<Short>(UserProfile.class, "extraPhotosUnlocked");

    /**
     * A Long column, compared as an INTEGER. loadFromCursor reads it with getLong and uses 0 when
     * the column is missing or NULL.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> lastActiveEpochProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(UserProfile.class, "lastActiveEpoch");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> firstNameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "firstName");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> lastNameInitialProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "lastNameInitial");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Short> displayAgeProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<Short>(UserProfile.class, "displayAge");

    /**
     * WrapperProperty with String as its first type, because the enum is stored as its name()
     * text, such as the result of model.getGender().name(). Queries against this column must
     * compare with the name string rather than an ordinal.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Profile.Gender> genderProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "gender");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Profile.SubtitleSource> subtitleSourceProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "subtitleSource");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> occupationProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "occupation");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> educationSiteProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "educationSite");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> bioProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "bio");

    /**
     * The only Integer object column. It can hold NULL, and loadFromCursor passes null back to
     * setHeight instead of a 0 default.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> heightProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserProfile.class, "height");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, OffspringStatus> offspringProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "offspring");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Intent> intentProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "intent");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Sexuality> sexualityProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "sexuality");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Ethnicity> ethnicityProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "ethnicity");

    /**
     * Uses the same Ethnicity enum as ethnicityProperty but points at a separate column, so both
     * columns are written and read on their own.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Ethnicity> secondEthnicityProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "secondEthnicity");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Religion> religionProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "religion");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Religiousness> religiousnessProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "religiousness");

    /**
     * smoking, alcohol and drugs all use the Frequency enum, each in its own TEXT column.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Frequency> smokingProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "smoking");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Frequency> alcoholProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "alcohol");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, Frequency> drugsProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "drugs");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, EducationLevel> eduLevelProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "eduLevel");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, FitnessLevel> fitnessLevelProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "fitnessLevel");

    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, PoliticalAlignment> politicsProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "politics");

    /**
     * Same lookup pattern as the date-of-birth property. The converter comes from the
     * interestsConverter field of the adapter instance that FlowManager returns for the model
     * class.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, ArrayList<Integer>> interestsProperty = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(UserProfile.class, "interests", true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
            return ((UserProfileTable) FlowManager.getInstanceAdapter(modelClass)).interestsConverter;
        }
    });

    /**
     * Unlike the other enum columns, a null value here is never written as NULL. Both write paths
     * put the string "Unverified", and the read path falls back to "Unverified" too.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<String, PhotoVerification> photoVerificationProperty = new com.raizlabs.android.dbflow.sql.language.property.WrapperProperty<>(UserProfile.class, "photoVerification");

    /**
     * The converter comes from the instagramAccountConverter field of the adapter instance that
     * FlowManager returns for the model class.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, SocialAccount> instagramAccountProperty = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(UserProfile.class, "instagramAccount", true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
            return ((UserProfileTable) FlowManager.getInstanceAdapter(modelClass)).instagramAccountConverter;
        }
    });

    /**
     * Converter instances live in fields of this adapter, not in static fields. The
     * TypeConvertedProperty getters above reach them through FlowManager.getInstanceAdapter, and
     * the bind, content-values and cursor methods below use them directly.
     */
    private final ObservableFieldConverter dateOfBirthConverter = new ObservableFieldConverter();

    private final InterestsConverter interestsConverter = new InterestsConverter();

    private final SocialAccountConverter instagramAccountConverter = new SocialAccountConverter();

    /**
     * Lists every column in the same order as the INSERT column list and the bind indices 1 to 37.
     * If you add or reorder a column, change this array, getCreationQuery,
     * getInsertStatementQuery, bindToInsertStatement, putContentValues and loadFromCursor
     * together.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allProperties = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{idProperty, nameIsEditableProperty, birthdateIsEditableProperty, dateOfBirthOFProperty, avatarFromIdProperty, avatarMediaIdProperty, sexualityPickedProperty, genderPickedProperty, intentPickedProperty, subtitleSourcePickedProperty, extraPhotosUnlockedProperty, lastActiveEpochProperty, firstNameProperty, lastNameInitialProperty, displayAgeProperty, genderProperty, subtitleSourceProperty, occupationProperty, educationSiteProperty, bioProperty, heightProperty, offspringProperty, intentProperty, sexualityProperty, ethnicityProperty, secondEthnicityProperty, religionProperty, religiousnessProperty, smokingProperty, alcoholProperty, drugsProperty, eduLevelProperty, fitnessLevelProperty, politicsProperty, interestsProperty, photoVerificationProperty, instagramAccountProperty};

    /**
     * The holder argument is accepted but not used. Only databaseDefinition is passed to the
     * superclass.
     */
    public UserProfileTable(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<UserProfile> getModelClass() {
        return UserProfile.class;
    }

    @Override
    public final String getTableName() {
        // Returns the name wrapped in backticks so it can be placed straight into SQL text,
        // matching the quoting in the creation and insert queries.
        return "`UserProfile`";
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
            UserProfile model, int start) {
        // ID is read directly from the public field, while every other column is read through a
        // getter.
        String _tmpID = model.ID;
        if (_tmpID != null) {
            statement.bindString(1 + start, _tmpID);
        } else {
            statement.bindNull(1 + start);
        }
        // Booleans are stored as 1L or 0L. loadFromCursor reads them back by comparing with 1, so
        // these two values are the only ones that round-trip exactly.
        long _tmpNameIsEditable = model.getNameIsEditable() ? 1L : 0L;
        statement.bindLong(2 + start, _tmpNameIsEditable);
        long _tmpBirthdateIsEditable = model.getBirthdateIsEditable() ? 1L : 0L;
        statement.bindLong(3 + start, _tmpBirthdateIsEditable);
        // The null check runs on the ObservableField itself. When it is non-null, the converter
        // decides the string, and a null result from the converter is still bound as SQL NULL.
        ObservableField<String> _tmpDateOfBirthOF = model.getDateOfBirthOF();
        String _result = null;
        if (_tmpDateOfBirthOF != null) {
            _result = dateOfBirthConverter.getDBValue(model.getDateOfBirthOF());
        }
        if (_result != null) {
            statement.bindString(4 + start, _result);
        } else {
            statement.bindNull(4 + start);
        }
        String _tmpAvatarFromId = model.getAvatarFromId();
        if (_tmpAvatarFromId != null) {
            statement.bindString(5 + start, _tmpAvatarFromId);
        } else {
            statement.bindNull(5 + start);
        }
        String _tmpAvatarMediaId = model.getAvatarMediaId();
        if (_tmpAvatarMediaId != null) {
            statement.bindString(6 + start, _tmpAvatarMediaId);
        } else {
            statement.bindNull(6 + start);
        }
        long _tmpSexualityPicked = model.getSexualityPicked() ? 1L : 0L;
        statement.bindLong(7 + start, _tmpSexualityPicked);
        long _tmpGenderPicked = model.getGenderPicked() ? 1L : 0L;
        statement.bindLong(8 + start, _tmpGenderPicked);
        long _tmpIntentPicked = model.getIntentPicked() ? 1L : 0L;
        statement.bindLong(9 + start, _tmpIntentPicked);
        long _tmpSubtitleSourcePicked = model.getSubtitleSourcePicked() ? 1L : 0L;
        statement.bindLong(10 + start, _tmpSubtitleSourcePicked);
        // Primitive shorts and longs have no null case, so they are bound directly with no
        // bindNull branch. A value of 0 is stored as 0, not as NULL.
        statement.bindLong(11 + start, model.getExtraPhotosUnlocked());
        statement.bindLong(12 + start, model.getLastActiveEpoch());
        String _tmpFirstName = model.getFirstName();
        if (_tmpFirstName != null) {
            statement.bindString(13 + start, _tmpFirstName);
        } else {
            statement.bindNull(13 + start);
        }
        String _tmpLastNameInitial = model.getLastNameInitial();
        if (_tmpLastNameInitial != null) {
            statement.bindString(14 + start, _tmpLastNameInitial);
        } else {
            statement.bindNull(14 + start);
        }
        // displayAge is a primitive short widened to long for binding. On read, getShort narrows
        // it again.
        statement.bindLong(15 + start, model.getDisplayAge());
        Profile.Gender _tmpGender = model.getGender();
        String _result_1 = null;
        if (_tmpGender != null) {
            // Stores the enum constant's name() text. loadFromCursor turns it back with valueOf,
            // so renaming a constant makes older rows unreadable for this field, and they load as
            // null.
            _result_1 = model.getGender().name();
        }
        if (_result_1 != null) {
            statement.bindString(16 + start, _result_1);
        } else {
            statement.bindNull(16 + start);
        }
        Profile.SubtitleSource _tmpSubtitleSource = model.getSubtitleSource();
        String _result_2 = null;
        if (_tmpSubtitleSource != null) {
            _result_2 = model.getSubtitleSource().name();
        }
        if (_result_2 != null) {
            statement.bindString(17 + start, _result_2);
        } else {
            statement.bindNull(17 + start);
        }
        String _tmpOccupation = model.getOccupation();
        if (_tmpOccupation != null) {
            statement.bindString(18 + start, _tmpOccupation);
        } else {
            statement.bindNull(18 + start);
        }
        String _tmpEducationSite = model.getEducationSite();
        if (_tmpEducationSite != null) {
            statement.bindString(19 + start, _tmpEducationSite);
        } else {
            statement.bindNull(19 + start);
        }
        String _tmpBio = model.getBio();
        if (_tmpBio != null) {
            statement.bindString(20 + start, _tmpBio);
        } else {
            statement.bindNull(20 + start);
        }
        // height is an Integer object, so unlike the primitive columns above it can be bound as
        // NULL.
        Integer _tmpHeight = model.getHeight();
        if (_tmpHeight != null) {
            // The Integer is unboxed only after the null check, so an absent height never raises a
            // NullPointerException here.
            statement.bindLong(21 + start, _tmpHeight.intValue());
        } else {
            statement.bindNull(21 + start);
        }
        OffspringStatus _tmpOffspring = model.getOffspring();
        String _result_3 = null;
        if (_tmpOffspring != null) {
            _result_3 = model.getOffspring().name();
        }
        if (_result_3 != null) {
            statement.bindString(22 + start, _result_3);
        } else {
            statement.bindNull(22 + start);
        }
        Intent _tmpIntent = model.getIntent();
        String _result_4 = null;
        if (_tmpIntent != null) {
            _result_4 = model.getIntent().name();
        }
        if (_result_4 != null) {
            statement.bindString(23 + start, _result_4);
        } else {
            statement.bindNull(23 + start);
        }
        Sexuality _tmpSexuality = model.getSexuality();
        String _result_5 = null;
        if (_tmpSexuality != null) {
            _result_5 = model.getSexuality().name();
        }
        if (_result_5 != null) {
            statement.bindString(24 + start, _result_5);
        } else {
            statement.bindNull(24 + start);
        }
        Ethnicity _tmpEthnicity = model.getEthnicity();
        String _result_6 = null;
        if (_tmpEthnicity != null) {
            _result_6 = model.getEthnicity().name();
        }
        if (_result_6 != null) {
            statement.bindString(25 + start, _result_6);
        } else {
            statement.bindNull(25 + start);
        }
        // Same Ethnicity type as the column before it, stored in its own position, 26.
        Ethnicity _tmpSecondEthnicity = model.getSecondEthnicity();
        String _result_7 = null;
        if (_tmpSecondEthnicity != null) {
            _result_7 = model.getSecondEthnicity().name();
        }
        if (_result_7 != null) {
            statement.bindString(26 + start, _result_7);
        } else {
            statement.bindNull(26 + start);
        }
        Religion _tmpReligion = model.getReligion();
        String _result_8 = null;
        if (_tmpReligion != null) {
            _result_8 = model.getReligion().name();
        }
        if (_result_8 != null) {
            statement.bindString(27 + start, _result_8);
        } else {
            statement.bindNull(27 + start);
        }
        Religiousness _tmpReligiousness = model.getReligiousness();
        String _result_9 = null;
        if (_tmpReligiousness != null) {
            _result_9 = model.getReligiousness().name();
        }
        if (_result_9 != null) {
            statement.bindString(28 + start, _result_9);
        } else {
            statement.bindNull(28 + start);
        }
        Frequency _tmpSmoking = model.getSmoking();
        String _result_10 = null;
        if (_tmpSmoking != null) {
            _result_10 = model.getSmoking().name();
        }
        if (_result_10 != null) {
            statement.bindString(29 + start, _result_10);
        } else {
            statement.bindNull(29 + start);
        }
        Frequency _tmpAlcohol = model.getAlcohol();
        String _result_11 = null;
        if (_tmpAlcohol != null) {
            _result_11 = model.getAlcohol().name();
        }
        if (_result_11 != null) {
            statement.bindString(30 + start, _result_11);
        } else {
            statement.bindNull(30 + start);
        }
        Frequency _tmpDrugs = model.getDrugs();
        String _result_12 = null;
        if (_tmpDrugs != null) {
            _result_12 = model.getDrugs().name();
        }
        if (_result_12 != null) {
            statement.bindString(31 + start, _result_12);
        } else {
            statement.bindNull(31 + start);
        }
        EducationLevel _tmpEduLevel = model.getEduLevel();
        String _result_13 = null;
        if (_tmpEduLevel != null) {
            _result_13 = model.getEduLevel().name();
        }
        if (_result_13 != null) {
            statement.bindString(32 + start, _result_13);
        } else {
            statement.bindNull(32 + start);
        }
        FitnessLevel _tmpFitnessLevel = model.getFitnessLevel();
        String _result_14 = null;
        if (_tmpFitnessLevel != null) {
            _result_14 = model.getFitnessLevel().name();
        }
        if (_result_14 != null) {
            statement.bindString(33 + start, _result_14);
        } else {
            statement.bindNull(33 + start);
        }
        PoliticalAlignment _tmpPolitics = model.getPolitics();
        String _result_15 = null;
        if (_tmpPolitics != null) {
            _result_15 = model.getPolitics().name();
        }
        if (_result_15 != null) {
            statement.bindString(34 + start, _result_15);
        } else {
            statement.bindNull(34 + start);
        }
        // The interests list is serialized by InterestsConverter. A null list is bound as NULL
        // without calling the converter, and an empty list is still passed to the converter.
        ArrayList<Integer> _tmpInterests = model.getInterests();
        String _result_16 = null;
        if (_tmpInterests != null) {
            _result_16 = interestsConverter.getDBValue(model.getInterests());
        }
        if (_result_16 != null) {
            statement.bindString(35 + start, _result_16);
        } else {
            statement.bindNull(35 + start);
        }
        PhotoVerification _tmpPhotoVerification = model.getPhotoVerification();
        String _result_17 = null;
        if (_tmpPhotoVerification != null) {
            _result_17 = model.getPhotoVerification().name();
        }
        if (_result_17 != null) {
            statement.bindString(36 + start, _result_17);
        } else {
            // When there is no verification value, the string "Unverified" is bound instead of
            // NULL. Rows written through this path therefore never hold NULL in this column.
            statement.bindString(36 + start, "Unverified");
        }
        SocialAccount _tmpInstagramAccount = model.getInstagramAccount();
        String _result_18 = null;
        if (_tmpInstagramAccount != null) {
            // The social account object is turned into a string by SocialAccountConverter and
            // stored in one TEXT column, at position 37.
            _result_18 = instagramAccountConverter.getDBValue(model.getInstagramAccount());
        }
        if (_result_18 != null) {
            statement.bindString(37 + start, _result_18);
        } else {
            statement.bindNull(37 + start);
        }
    }

    @Override
    public final String getCreationQuery() {
        // The schema has ID as a TEXT primary key, and only nameIsEditable and birthdateIsEditable
        // are declared NOT NULL. Because of IF NOT EXISTS, a table that already exists is left as
        // it is, so changing this text alone does not change an installed database's columns.
        return "CREATE TABLE IF NOT EXISTS `UserProfile`(`ID` TEXT,`nameIsEditable` INTEGER NOT NULL,`birthdateIsEditable` INTEGER NOT NULL,`dateOfBirthOF` TEXT,`avatarFromId` TEXT,`avatarMediaId` TEXT,`sexualityPicked` INTEGER,`genderPicked` INTEGER,`intentPicked` INTEGER,`subtitleSourcePicked` INTEGER,`extraPhotosUnlocked` INTEGER,`lastActiveEpoch` INTEGER,`firstName` TEXT,`lastNameInitial` TEXT,`displayAge` INTEGER,`gender` TEXT,`subtitleSource` TEXT,`occupation` TEXT,`educationSite` TEXT,`bio` TEXT,`height` INTEGER,`offspring` TEXT,`intent` TEXT,`sexuality` TEXT,`ethnicity` TEXT,`secondEthnicity` TEXT,`religion` TEXT,`religiousness` TEXT,`smoking` TEXT,`alcohol` TEXT,`drugs` TEXT,`eduLevel` TEXT,`fitnessLevel` TEXT,`politics` TEXT,`interests` TEXT,`photoVerification` TEXT,`instagramAccount` TEXT, PRIMARY KEY(`ID`));";
    }

    @Override
    public final void delete(UserProfile model) {
        super.delete(model);
        if (model._getPhotos() != null) {
            for (BaseModel item : model._getPhotos()) {
                item.delete();
            }
        }
        // After the profile and its photos are deleted, this field is set to null. It runs even
        // when _getPhotos() returned null.
        model.photosDumbFuck = null;
    }

    @Override
    public final void delete(UserProfile model,
            com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        super.delete(model, wrapper);
        if (model._getPhotos() != null) {
            for (BaseModel item : model._getPhotos()) {
                item.delete(wrapper);
            }
        }
        model.photosDumbFuck = null;
    }

    @Override
    public final void bindToContentValues(ContentValues cv,
            UserProfile model) {
        putContentValues(cv, model);
    }

    /**
     * Writes the same values as bindToInsertStatement, but keys each one by its backtick-quoted
     * column name. The null rules match too: enums by name() or null, the three converted fields
     * through their converters or null, and photoVerification defaulting to "Unverified".
     */
    public final void putContentValues(ContentValues cv, UserProfile model) {
        cv.put("`ID`", model.ID);
        // Booleans go in as Integer 1 or 0, matching the 1L or 0L used when binding the insert
        // statement.
        cv.put("`nameIsEditable`", Integer.valueOf(model.getNameIsEditable() ? 1 : 0));
        cv.put("`birthdateIsEditable`", Integer.valueOf(model.getBirthdateIsEditable() ? 1 : 0));
        cv.put("`dateOfBirthOF`", model.getDateOfBirthOF() != null ? dateOfBirthConverter.getDBValue(model.getDateOfBirthOF()) : null);
        cv.put("`avatarFromId`", model.getAvatarFromId());
        cv.put("`avatarMediaId`", model.getAvatarMediaId());
        cv.put("`sexualityPicked`", Integer.valueOf(model.getSexualityPicked() ? 1 : 0));
        cv.put("`genderPicked`", Integer.valueOf(model.getGenderPicked() ? 1 : 0));
        cv.put("`intentPicked`", Integer.valueOf(model.getIntentPicked() ? 1 : 0));
        cv.put("`subtitleSourcePicked`", Integer.valueOf(model.getSubtitleSourcePicked() ? 1 : 0));
        cv.put("`extraPhotosUnlocked`", Short.valueOf(model.getExtraPhotosUnlocked()));
        cv.put("`lastActiveEpoch`", Long.valueOf(model.getLastActiveEpoch()));
        cv.put("`firstName`", model.getFirstName());
        cv.put("`lastNameInitial`", model.getLastNameInitial());
        cv.put("`displayAge`", Short.valueOf(model.getDisplayAge()));
        cv.put("`gender`", model.getGender() != null ? model.getGender().name() : null);
        cv.put("`subtitleSource`", model.getSubtitleSource() != null ? model.getSubtitleSource().name() : null);
        cv.put("`occupation`", model.getOccupation());
        cv.put("`educationSite`", model.getEducationSite());
        cv.put("`bio`", model.getBio());
        // The Integer height is put as is, so a null height is stored as NULL rather than 0.
        cv.put("`height`", model.getHeight());
        cv.put("`offspring`", model.getOffspring() != null ? model.getOffspring().name() : null);
        cv.put("`intent`", model.getIntent() != null ? model.getIntent().name() : null);
        cv.put("`sexuality`", model.getSexuality() != null ? model.getSexuality().name() : null);
        cv.put("`ethnicity`", model.getEthnicity() != null ? model.getEthnicity().name() : null);
        cv.put("`secondEthnicity`", model.getSecondEthnicity() != null ? model.getSecondEthnicity().name() : null);
        cv.put("`religion`", model.getReligion() != null ? model.getReligion().name() : null);
        cv.put("`religiousness`", model.getReligiousness() != null ? model.getReligiousness().name() : null);
        cv.put("`smoking`", model.getSmoking() != null ? model.getSmoking().name() : null);
        cv.put("`alcohol`", model.getAlcohol() != null ? model.getAlcohol().name() : null);
        cv.put("`drugs`", model.getDrugs() != null ? model.getDrugs().name() : null);
        cv.put("`eduLevel`", model.getEduLevel() != null ? model.getEduLevel().name() : null);
        cv.put("`fitnessLevel`", model.getFitnessLevel() != null ? model.getFitnessLevel().name() : null);
        cv.put("`politics`", model.getPolitics() != null ? model.getPolitics().name() : null);
        cv.put("`interests`", model.getInterests() != null ? interestsConverter.getDBValue(model.getInterests()) : null);
        // This mirrors the insert binding: a missing verification value becomes the string
        // "Unverified", not NULL.
        cv.put("`photoVerification`", model.getPhotoVerification() != null ? model.getPhotoVerification().name() : "Unverified");
        cv.put("`instagramAccount`", model.getInstagramAccount() != null ? instagramAccountConverter.getDBValue(model.getInstagramAccount()) : null);
    }

    @Override
    public final long insert(UserProfile model) {
        long rowId = super.insert(model);
        if (model._getPhotos() != null) {
            for (BaseModel currentPhoto : model._getPhotos()) {
                currentPhoto.insert();
            }
        }
        return rowId;
    }

    @Override
    public final long insert(UserProfile model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        long rowId = super.insert(model, wrapper);
        if (model._getPhotos() != null) {
            for (BaseModel currentPhoto : model._getPhotos()) {
                currentPhoto.insert(wrapper);
            }
        }
        return rowId;
    }

    @Override
    public final void save(UserProfile model) {
        super.save(model);
        if (model._getPhotos() != null) {
            for (BaseModel currentPhoto : model._getPhotos()) {
                currentPhoto.save();
            }
        }
    }

    @Override
    public final void save(UserProfile model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        super.save(model, wrapper);
        if (model._getPhotos() != null) {
            for (BaseModel currentPhoto : model._getPhotos()) {
                currentPhoto.save(wrapper);
            }
        }
    }

    @Override
    public final void update(UserProfile model) {
        super.update(model);
        if (model._getPhotos() != null) {
            for (BaseModel currentPhoto : model._getPhotos()) {
                currentPhoto.update();
            }
        }
    }

    @Override
    public final void update(UserProfile model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        super.update(model, wrapper);
        if (model._getPhotos() != null) {
            for (BaseModel currentPhoto : model._getPhotos()) {
                currentPhoto.update(wrapper);
            }
        }
    }

    @Override
    public final UserProfile newInstance() {
        return new UserProfile();
    }

    @Override
    public final void loadFromCursor(Cursor cursor,
            UserProfile model) {
        final int index_ID = cursor.getColumnIndex("ID");
        if (index_ID != -1 && !cursor.isNull(index_ID)) {
            model.ID = cursor.getString(index_ID);
        } else {
            model.ID = null;
        }
        final int index_nameIsEditable = cursor.getColumnIndex("nameIsEditable");
        if (index_nameIsEditable != -1 && !cursor.isNull(index_nameIsEditable)) {
            // Only a stored 1 gives true. Any other integer, such as 0 or 2, gives false.
            model.setNameIsEditable(cursor.getInt(index_nameIsEditable) == 1);
        } else {
            model.setNameIsEditable(false);
        }
        final int index_birthdateIsEditable = cursor.getColumnIndex("birthdateIsEditable");
        if (index_birthdateIsEditable != -1 && !cursor.isNull(index_birthdateIsEditable)) {
            model.setBirthdateIsEditable(cursor.getInt(index_birthdateIsEditable) == 1);
        } else {
            model.setBirthdateIsEditable(false);
        }
        final int index_dateOfBirthOF = cursor.getColumnIndex("dateOfBirthOF");
        if (index_dateOfBirthOF != -1 && !cursor.isNull(index_dateOfBirthOF)) {
            // The converter turns the stored string back into an ObservableField. When the column
            // is missing or NULL, the converter is still called with null, so it decides what the
            // model gets.
            model.setDateOfBirthOF(dateOfBirthConverter.getModelValue(cursor.getString(index_dateOfBirthOF)));
        } else {
            model.setDateOfBirthOF(dateOfBirthConverter.getModelValue(null));
        }
        final int index_avatarFromId = cursor.getColumnIndex("avatarFromId");
        if (index_avatarFromId != -1 && !cursor.isNull(index_avatarFromId)) {
            model.setAvatarFromId(cursor.getString(index_avatarFromId));
        } else {
            model.setAvatarFromId(null);
        }
        final int index_avatarMediaId = cursor.getColumnIndex("avatarMediaId");
        if (index_avatarMediaId != -1 && !cursor.isNull(index_avatarMediaId)) {
            model.setAvatarMediaId(cursor.getString(index_avatarMediaId));
        } else {
            model.setAvatarMediaId(null);
        }
        final int index_sexualityPicked = cursor.getColumnIndex("sexualityPicked");
        if (index_sexualityPicked != -1 && !cursor.isNull(index_sexualityPicked)) {
            model.setSexualityPicked(cursor.getInt(index_sexualityPicked) == 1);
        } else {
            model.setSexualityPicked(false);
        }
        final int index_genderPicked = cursor.getColumnIndex("genderPicked");
        if (index_genderPicked != -1 && !cursor.isNull(index_genderPicked)) {
            model.setGenderPicked(cursor.getInt(index_genderPicked) == 1);
        } else {
            model.setGenderPicked(false);
        }
        final int index_intentPicked = cursor.getColumnIndex("intentPicked");
        if (index_intentPicked != -1 && !cursor.isNull(index_intentPicked)) {
            model.setIntentPicked(cursor.getInt(index_intentPicked) == 1);
        } else {
            model.setIntentPicked(false);
        }
        final int index_subtitleSourcePicked = cursor.getColumnIndex("subtitleSourcePicked");
        if (index_subtitleSourcePicked != -1 && !cursor.isNull(index_subtitleSourcePicked)) {
            model.setSubtitleSourcePicked(cursor.getInt(index_subtitleSourcePicked) == 1);
        } else {
            model.setSubtitleSourcePicked(false);
        }
        final int index_extraPhotosUnlocked = cursor.getColumnIndex("extraPhotosUnlocked");
        if (index_extraPhotosUnlocked != -1 && !cursor.isNull(index_extraPhotosUnlocked)) {
            // Read with getShort to fit the primitive short field. A missing or NULL column sets
            // 0.
            model.setExtraPhotosUnlocked(cursor.getShort(index_extraPhotosUnlocked));
        } else {
            model.setExtraPhotosUnlocked((short) 0);
        }
        final int index_lastActiveEpoch = cursor.getColumnIndex("lastActiveEpoch");
        if (index_lastActiveEpoch != -1 && !cursor.isNull(index_lastActiveEpoch)) {
            model.setLastActiveEpoch(cursor.getLong(index_lastActiveEpoch));
        } else {
            // The fallback is 0, so an absent timestamp cannot be told apart from a stored 0.
            model.setLastActiveEpoch(0);
        }
        final int index_firstName = cursor.getColumnIndex("firstName");
        if (index_firstName != -1 && !cursor.isNull(index_firstName)) {
            model.setFirstName(cursor.getString(index_firstName));
        } else {
            model.setFirstName(null);
        }
        final int index_lastNameInitial = cursor.getColumnIndex("lastNameInitial");
        if (index_lastNameInitial != -1 && !cursor.isNull(index_lastNameInitial)) {
            model.setLastNameInitial(cursor.getString(index_lastNameInitial));
        } else {
            model.setLastNameInitial(null);
        }
        final int index_displayAge = cursor.getColumnIndex("displayAge");
        if (index_displayAge != -1 && !cursor.isNull(index_displayAge)) {
            model.setDisplayAge(cursor.getShort(index_displayAge));
        } else {
            model.setDisplayAge((short) 0);
        }
        final int index_gender = cursor.getColumnIndex("gender");
        if (index_gender != -1 && !cursor.isNull(index_gender)) {
            // valueOf throws IllegalArgumentException for a name that matches no constant. The
            // catch turns that into null rather than failing the whole row. For example, a stored
            // "X" that is not a Gender constant loads as a null gender.
            try {
                Profile.Gender val = Profile.Gender.valueOf(cursor.getString(index_gender));
                model.setGender(val);
            } catch (IllegalArgumentException e) {
                model.setGender(null);
            }
        } else {
            model.setGender(null);
        }
        final int index_subtitleSource = cursor.getColumnIndex("subtitleSource");
        if (index_subtitleSource != -1 && !cursor.isNull(index_subtitleSource)) {
            try {
                Profile.SubtitleSource val_1 = Profile.SubtitleSource.valueOf(cursor.getString(index_subtitleSource));
                model.setSubtitleSource(val_1);
            } catch (IllegalArgumentException e) {
                model.setSubtitleSource(null);
            }
        } else {
            model.setSubtitleSource(null);
        }
        final int index_occupation = cursor.getColumnIndex("occupation");
        if (index_occupation != -1 && !cursor.isNull(index_occupation)) {
            model.setOccupation(cursor.getString(index_occupation));
        } else {
            model.setOccupation(null);
        }
        final int index_educationSite = cursor.getColumnIndex("educationSite");
        if (index_educationSite != -1 && !cursor.isNull(index_educationSite)) {
            model.setEducationSite(cursor.getString(index_educationSite));
        } else {
            model.setEducationSite(null);
        }
        final int index_bio = cursor.getColumnIndex("bio");
        if (index_bio != -1 && !cursor.isNull(index_bio)) {
            model.setBio(cursor.getString(index_bio));
        } else {
            model.setBio(null);
        }
        final int index_height = cursor.getColumnIndex("height");
        if (index_height != -1 && !cursor.isNull(index_height)) {
            // A present height is read with getInt and boxed. An absent or NULL height is set to
            // null, not 0, keeping the NULL that the write paths store.
            model.setHeight(cursor.getInt(index_height));
        } else {
            model.setHeight(null);
        }
        final int index_offspring = cursor.getColumnIndex("offspring");
        if (index_offspring != -1 && !cursor.isNull(index_offspring)) {
            try {
                OffspringStatus val_2 = OffspringStatus.valueOf(cursor.getString(index_offspring));
                model.setOffspring(val_2);
            } catch (IllegalArgumentException e) {
                model.setOffspring(null);
            }
        } else {
            model.setOffspring(null);
        }
        final int index_intent = cursor.getColumnIndex("intent");
        if (index_intent != -1 && !cursor.isNull(index_intent)) {
            try {
                // Intent here is the model's own enum type used by getIntent and setIntent, and it
                // is turned back by name like the other enum columns.
                Intent val_3 = Intent.valueOf(cursor.getString(index_intent));
                model.setIntent(val_3);
            } catch (IllegalArgumentException e) {
                model.setIntent(null);
            }
        } else {
            model.setIntent(null);
        }
        final int index_sexuality = cursor.getColumnIndex("sexuality");
        if (index_sexuality != -1 && !cursor.isNull(index_sexuality)) {
            try {
                Sexuality val_4 = Sexuality.valueOf(cursor.getString(index_sexuality));
                model.setSexuality(val_4);
            } catch (IllegalArgumentException e) {
                model.setSexuality(null);
            }
        } else {
            model.setSexuality(null);
        }
        final int index_ethnicity = cursor.getColumnIndex("ethnicity");
        if (index_ethnicity != -1 && !cursor.isNull(index_ethnicity)) {
            try {
                Ethnicity val_5 = Ethnicity.valueOf(cursor.getString(index_ethnicity));
                model.setEthnicity(val_5);
            } catch (IllegalArgumentException e) {
                model.setEthnicity(null);
            }
        } else {
            model.setEthnicity(null);
        }
        final int index_secondEthnicity = cursor.getColumnIndex("secondEthnicity");
        if (index_secondEthnicity != -1 && !cursor.isNull(index_secondEthnicity)) {
            try {
                Ethnicity val_6 = Ethnicity.valueOf(cursor.getString(index_secondEthnicity));
                model.setSecondEthnicity(val_6);
            } catch (IllegalArgumentException e) {
                model.setSecondEthnicity(null);
            }
        } else {
            model.setSecondEthnicity(null);
        }
        final int index_religion = cursor.getColumnIndex("religion");
        if (index_religion != -1 && !cursor.isNull(index_religion)) {
            try {
                Religion val_7 = Religion.valueOf(cursor.getString(index_religion));
                model.setReligion(val_7);
            } catch (IllegalArgumentException e) {
                model.setReligion(null);
            }
        } else {
            model.setReligion(null);
        }
        final int index_religiousness = cursor.getColumnIndex("religiousness");
        if (index_religiousness != -1 && !cursor.isNull(index_religiousness)) {
            try {
                Religiousness val_8 = Religiousness.valueOf(cursor.getString(index_religiousness));
                model.setReligiousness(val_8);
            } catch (IllegalArgumentException e) {
                model.setReligiousness(null);
            }
        } else {
            model.setReligiousness(null);
        }
        final int index_smoking = cursor.getColumnIndex("smoking");
        if (index_smoking != -1 && !cursor.isNull(index_smoking)) {
            try {
                Frequency val_9 = Frequency.valueOf(cursor.getString(index_smoking));
                model.setSmoking(val_9);
            } catch (IllegalArgumentException e) {
                model.setSmoking(null);
            }
        } else {
            model.setSmoking(null);
        }
        final int index_alcohol = cursor.getColumnIndex("alcohol");
        if (index_alcohol != -1 && !cursor.isNull(index_alcohol)) {
            try {
                Frequency val_10 = Frequency.valueOf(cursor.getString(index_alcohol));
                model.setAlcohol(val_10);
            } catch (IllegalArgumentException e) {
                model.setAlcohol(null);
            }
        } else {
            model.setAlcohol(null);
        }
        final int index_drugs = cursor.getColumnIndex("drugs");
        if (index_drugs != -1 && !cursor.isNull(index_drugs)) {
            try {
                Frequency val_11 = Frequency.valueOf(cursor.getString(index_drugs));
                model.setDrugs(val_11);
            } catch (IllegalArgumentException e) {
                model.setDrugs(null);
            }
        } else {
            model.setDrugs(null);
        }
        final int index_eduLevel = cursor.getColumnIndex("eduLevel");
        if (index_eduLevel != -1 && !cursor.isNull(index_eduLevel)) {
            try {
                EducationLevel val_12 = EducationLevel.valueOf(cursor.getString(index_eduLevel));
                model.setEduLevel(val_12);
            } catch (IllegalArgumentException e) {
                model.setEduLevel(null);
            }
        } else {
            model.setEduLevel(null);
        }
        final int index_fitnessLevel = cursor.getColumnIndex("fitnessLevel");
        if (index_fitnessLevel != -1 && !cursor.isNull(index_fitnessLevel)) {
            try {
                FitnessLevel val_13 = FitnessLevel.valueOf(cursor.getString(index_fitnessLevel));
                model.setFitnessLevel(val_13);
            } catch (IllegalArgumentException e) {
                model.setFitnessLevel(null);
            }
        } else {
            model.setFitnessLevel(null);
        }
        final int index_politics = cursor.getColumnIndex("politics");
        if (index_politics != -1 && !cursor.isNull(index_politics)) {
            try {
                PoliticalAlignment val_14 = PoliticalAlignment.valueOf(cursor.getString(index_politics));
                model.setPolitics(val_14);
            } catch (IllegalArgumentException e) {
                model.setPolitics(null);
            }
        } else {
            model.setPolitics(null);
        }
        final int index_interests = cursor.getColumnIndex("interests");
        if (index_interests != -1 && !cursor.isNull(index_interests)) {
            // The stored text goes back through InterestsConverter. A missing or NULL column calls
            // the converter with null, so the model gets whatever the converter returns for null,
            // which may not be an empty list.
            model.setInterests(interestsConverter.getModelValue(cursor.getString(index_interests)));
        } else {
            model.setInterests(interestsConverter.getModelValue(null));
        }
        final int index_photoVerification = cursor.getColumnIndex("photoVerification");
        if (index_photoVerification != -1 && !cursor.isNull(index_photoVerification)) {
            try {
                // An unknown stored name and a missing or NULL column both end up passing the
                // string "Unverified" to setPhotoVerification, the same fallback the write paths
                // store.
                PhotoVerification val_15 = PhotoVerification.valueOf(cursor.getString(index_photoVerification));
                model.setPhotoVerification(val_15);
            } catch (IllegalArgumentException e) {
                model.setPhotoVerification("Unverified");
            }
        } else {
            model.setPhotoVerification("Unverified");
        }
        final int index_instagramAccount = cursor.getColumnIndex("instagramAccount");
        if (index_instagramAccount != -1 && !cursor.isNull(index_instagramAccount)) {
            // Turns the stored text back into a SocialAccount with the same converter used on
            // write. A NULL column is passed to it as null.
            model.setInstagramAccount(instagramAccountConverter.getModelValue(cursor.getString(index_instagramAccount)));
        } else {
            model.setInstagramAccount(instagramAccountConverter.getModelValue(null));
        }
        // result unused; called only for its side effect on the model
        model._getPhotos();
    }

    @Override
    public final boolean exists(UserProfile model,
            com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(UserProfile.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(UserProfile model) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        clause.and(idProperty.eq(model.ID));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // The column order here must match the bind positions in bindToInsertStatement: ID at
        // placeholder 1 through instagramAccount at placeholder 37. There are exactly 37 question
        // marks, one for each entry in allProperties.
        return "INSERT INTO `UserProfile`(`ID`,`nameIsEditable`,`birthdateIsEditable`,`dateOfBirthOF`,`avatarFromId`,`avatarMediaId`,`sexualityPicked`,`genderPicked`,`intentPicked`,`subtitleSourcePicked`,`extraPhotosUnlocked`,`lastActiveEpoch`,`firstName`,`lastNameInitial`,`displayAge`,`gender`,`subtitleSource`,`occupation`,`educationSite`,`bio`,`height`,`offspring`,`intent`,`sexuality`,`ethnicity`,`secondEthnicity`,`religion`,`religiousness`,`smoking`,`alcohol`,`drugs`,`eduLevel`,`fitnessLevel`,`politics`,`interests`,`photoVerification`,`instagramAccount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
