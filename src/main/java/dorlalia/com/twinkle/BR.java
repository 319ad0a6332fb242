package dorlalia.com.twinkle;

/**
 * Data-binding property ids. The binding classes (binding/*.java) compare raw numbers in
 * setVariable and their onChange methods, and several models pass raw numbers to
 * notifyPropertyChanged, so each name here carries the number those bindings use for the
 * property: e.g. displayAge 16, inMessageActivity 41 and outMessageActivity 74 as observed by
 * ProfileDetailBinding2, the FilterCriteria fields as its own setters and the spinner bindings
 * use them, message 65 / connection 54 / actions 69 as the message cells' setVariable takes them.
 * Only the names the code uses are listed.
 */
public class BR {
    public static final int _all = 0;

    public static final int alcohol = 4;

    public static final int avatar = 5;

    public static final int category = 6;

    public static final int displayAge = 16;

    public static final int drugs = 18;

    public static final int eduLevel = 20;

    public static final int educationSite = 21;

    public static final int ethnicity = 26;

    public static final int height = 39;

    public static final int inMessageActivity = 41;

    public static final int instagramAccount = 45;

    public static final int connection = 54;

    public static final int message = 65;

    public static final int actions = 69;

    public static final int occupation = 72;

    public static final int offspring = 73;

    public static final int outMessageActivity = 74;

    public static final int religion = 92;

    public static final int smoking = 103;

    public static final int prospectCount = 107;
}
