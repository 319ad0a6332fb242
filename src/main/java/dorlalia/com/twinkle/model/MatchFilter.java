/*
 * Enumerates match filters, each carrying a short numeric code, a label resource and a JSON field
 * name; callers can also ask whether a filter belongs to the extended set.
 */
package dorlalia.com.twinkle.model;

public enum MatchFilter {
	Age((short) 0, 2131886131, "age"), Distance((short) 1, 2131886298, "distance"), Height((short) 2, 2131886437, "height"),
	Intent((short) 3, 2131886145, "intent"), Offspring((short) 4, 2131886679, "offspring"), Sexuality((short) 5, 2131886868, "sexuality"),
	Ethnicity((short) 6, 2131886351, "ethnicity"), Religion((short) 7, 2131886823, "religion"),
	Smoking((short) 8, 2131886903, "smoking"), Alcohol((short) 9, 2131886140, "alcohol"), Drugs((short) 10, 2131886306, "drugs"),
	Education((short) 11, 2131886324, "edu"), Religiousness((short) 12, 2131886824, "religiousness"), MutualInterests((short) 13, 2131886870, "mutual_interest_count"),
	Fuzz((short) 14, 2131886855, "fuzz"), FitnessLevel((short) 15, 2131886401, "fitness"), PoliticalAlignment((short) 16, 2131886764, "politics");
	
	/**
	 * Codes run 0 to 16 in declaration order but are stored values, so reordering the constants
	 * changes ordinal() and not getCode().
	 */
	private final short code;
	private final int labelRes;
	private final String jsonName;
	
	MatchFilter(short code, int labelRes, String jsonName) {
		this.code = code;
		this.labelRes = labelRes;
		this.jsonName = jsonName;
	}
	
	public final short getCode() {
		return this.code;
	}
	
	public final String getJsonName() {
		return this.jsonName;
	}
	
	public final int getLabelRes() {
		return this.labelRes;
	}
	
	/**
	 * False only for Age, Distance, Intent and Ethnicity; the other 13 filters, such as Height or
	 * Fuzz, return true.
	 */
	public final boolean isExtended() {
		return !(this == Age || this == Distance || this == Intent || this == Ethnicity);
	}
}
