/*
 * Holds one optional value per profile filter, such as height, ethnicity, religion or habit
 * frequencies, and notifies data-binding observers whenever a setter changes one. Several fields
 * may be set at once, but buildQuery and toDisplayString each report only the first non-null field
 * in the same fixed order, which differs from the field declaration order. hasFilter is true
 * exactly when buildQuery finds a set field.
 */
package dorlalia.com.twinkle.model;

import androidx.databinding.BaseObservable;
import dorlalia.com.twinkle.BR;

public final class FilterCriteria extends BaseObservable {

    /**
     * A null field means that filter is unset; the getters return the raw value, null included.
     */
    private Integer height;
    private Ethnicity ethnicity;

    private Religion religion;
    private Frequency smoking;
    private Religiousness religiousness;
    private Frequency alcohol;
    private OffspringStatus offspring;
    private Frequency drugs;
    private FitnessLevel fitnessLevel;
    private EducationLevel eduLevel;
    private PoliticalAlignment politics;

    // Name of the first set filter, checked in a fixed order
    public String buildQuery() {
        // Height wins over every other filter; for example with height and ethnicity null and both
        // religion and smoking set, religion's filter name is returned and smoking is never
        // reported.
        if (height != null) {
            return MatchFilter.Height.getJsonName();
        }

        if (ethnicity != null) {
            return MatchFilter.Ethnicity.getJsonName();
        }

        if (religion != null) {
            return MatchFilter.Religion.getJsonName();
        }

        if (religiousness != null) {
            return MatchFilter.Religiousness.getJsonName();
        }

        if (offspring != null) {
            return MatchFilter.Offspring.getJsonName();
        }

        if (smoking != null) {
            return MatchFilter.Smoking.getJsonName();
        }

        if (alcohol != null) {
            return MatchFilter.Alcohol.getJsonName();
        }

        if (drugs != null) {
            return MatchFilter.Drugs.getJsonName();
        }

        if (eduLevel != null) {
            return MatchFilter.Education.getJsonName();
        }

        if (fitnessLevel != null) {
            return MatchFilter.FitnessLevel.getJsonName();
        }

        if (politics != null) {
            return MatchFilter.PoliticalAlignment.getJsonName();
        }

        // Null means no field is set, the case hasFilter tests for.
        return null;
    }

    /**
     * Walks the same order as buildQuery, so the value returned belongs to the filter buildQuery
     * names; a height of 170 gives "170", and an enum value gives its JSON string.
     */
    public String toDisplayString() {
        if (height != null) {
            return String.valueOf(height);
        }

        if (ethnicity != null) {
            return ethnicity.getJsonStr();
        }

        if (religion != null) {
            return religion.getJsonStr();
        }
        if (religiousness != null) {
            return religiousness.getJsonStr();
        }
        if (offspring != null) {
            return offspring.getJsonStr();
        }
        if (smoking != null) {
            return smoking.getJsonStr();
        }
        if (alcohol != null) {
            return alcohol.getJsonStr();
        }
        if (drugs != null) {
            return drugs.getJsonStr();
        }

        if (eduLevel != null) {
            return eduLevel.getJsonStr();
        }
        if (fitnessLevel != null) {
            return fitnessLevel.getJsonStr();
        }
        if (politics != null) {
            return politics.getJsonStr();
        }

        return null;
    }

    public boolean hasFilter() {
        // A new field has to be added to buildQuery and to toDisplayString at the same place in
        // the order, or hasFilter ignores it and the two methods disagree.
        return buildQuery() != null;
    }

    public Frequency getAlcohol() {
        return alcohol;
    }

    public Frequency getDrugs() {
        return drugs;
    }

    public EducationLevel getEduLevel() {
        return eduLevel;
    }

    public Ethnicity getEthnicity() {
        return ethnicity;
    }

    public FitnessLevel getFitnessLevel() {
        return fitnessLevel;
    }

    public Integer getHeight() {
        return height;
    }

    public OffspringStatus getOffspring() {
        return offspring;
    }

    public PoliticalAlignment getPolitics() {
        return politics;
    }

    public Religion getReligion() {
        return religion;
    }

    public Religiousness getReligiousness() {
        return religiousness;
    }

    public Frequency getSmoking() {
        return smoking;
    }

    public void setAlcohol(Frequency alcohol) {
        // Setting null clears this filter, so buildQuery moves on to the next set field in its
        // order; the notification lets bound views refresh.
        this.alcohol = alcohol;
        notifyPropertyChanged(BR.alcohol);

    }

    public void setDrugs(Frequency drugs) {
        this.drugs = drugs;
        notifyPropertyChanged(BR.drugs);
    }

    public void setEduLevel(EducationLevel eduLevel) {
        this.eduLevel = eduLevel;
        notifyPropertyChanged(BR.eduLevel);
    }

    public void setEthnicity(Ethnicity ethnicity) {
        this.ethnicity = ethnicity;
        notifyPropertyChanged(BR.ethnicity);

    }

    public void setFitnessLevel(FitnessLevel fitnessLevel) {
        this.fitnessLevel = fitnessLevel;
        notifyPropertyChanged(35);
    }

    /**
     * Height is an Integer, so null can mean unset, which a primitive could not express.
     */
    public void setHeight(Integer height) {
        this.height = height;
        notifyPropertyChanged(BR.height);
    }

    public void setOffspring(OffspringStatus offspring) {
        this.offspring = offspring;
        notifyPropertyChanged(BR.offspring);
    }

    public void setPolitics(PoliticalAlignment politics) {
        this.politics = politics;
        notifyPropertyChanged(87);

    }

    public void setReligion(Religion religion) {
        this.religion = religion;
        notifyPropertyChanged(BR.religion);
    }

    public void setReligiousness(Religiousness religiousness) {
        this.religiousness = religiousness;
        notifyPropertyChanged(94);

    }

    public void setSmoking(Frequency smoking) {
        this.smoking = smoking;
        notifyPropertyChanged(BR.smoking);
    }
}
