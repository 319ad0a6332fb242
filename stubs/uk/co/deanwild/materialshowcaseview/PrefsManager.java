// Stand-in for MaterialShowcaseView's PrefsManager (uk.co.deanwild.materialshowcaseview, not served by the
// registry): remembers in SharedPreferences how far the showcase or sequence with a given id has got, so that
// each is shown once.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    public static final int SEQUENCE_NEVER_STARTED = 0;
    public static final int SEQUENCE_FINISHED = -1;

    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String STATUS = "status_";

    private final Context context;
    private final String showcaseId;

    public PrefsManager(Context context, String showcaseId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.showcaseId = showcaseId;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** {@link #SEQUENCE_FINISHED}, {@link #SEQUENCE_NEVER_STARTED} or the number of items already seen. */
    public int getSequenceStatus() {
        return prefs().getInt(STATUS + showcaseId, SEQUENCE_NEVER_STARTED);
    }

    void setSequenceStatus(int status) {
        prefs().edit().putInt(STATUS + showcaseId, status).apply();
    }

    boolean hasFired() {
        return getSequenceStatus() == SEQUENCE_FINISHED;
    }

    void setFired() {
        setSequenceStatus(SEQUENCE_FINISHED);
    }

    /** Forgets every showcase and sequence, so each is shown again. */
    public static void resetAll(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
