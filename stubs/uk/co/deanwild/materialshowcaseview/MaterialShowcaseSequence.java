// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (uk.co.deanwild.materialshowcaseview, not served
// by the registry): shows its showcases one after another, each when the previous one is dismissed, and
// records the sequence id as finished (PrefsManager) after the last, so a finished sequence is not shown again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence implements MaterialShowcaseView.ShowcaseListener {

    /** Told as the items of the sequence come and go, and when the sequence is over. */
    public interface SequenceListener {
        /** Item {@code position} (from 0) is on screen. */
        void onShow(MaterialShowcaseView itemView, int position);

        /** Item {@code position} was dismissed; the next one is shown after this returns. */
        void onDismiss(MaterialShowcaseView itemView, int position);

        /** The last item was dismissed. */
        void onSequenceFinished(MaterialShowcaseSequence sequence);
    }

    private final Activity activity;
    private final PrefsManager prefsManager;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;
    private SequenceListener listener;
    private int position = -1;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.prefsManager = new PrefsManager(activity, sequenceId);
    }

    public MaterialShowcaseSequence setSequenceListener(SequenceListener listener) {
        this.listener = listener;
        return this;
    }

    /** The look of the items this sequence builds itself (see {@link #addSequenceItem(View, String, String, boolean)}). */
    public MaterialShowcaseSequence setConfig(ShowcaseConfig config) {
        this.config = config;
        return this;
    }

    /** Appends an item; items may be added while the sequence runs. */
    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    /** Appends an item pointing at {@code target}, drawn as a rectangle when {@code rectangle}, else as a circle. */
    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText, boolean rectangle) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity);
        if (config != null) builder.setConfig(config);
        builder.setTarget(target).setContentText(content).setDismissText(dismissText);
        if (rectangle) builder.withRectangleShape();
        return addSequenceItem(builder.build());
    }

    public boolean hasFired() {
        return prefsManager.getSequenceStatus() == PrefsManager.SEQUENCE_FINISHED;
    }

    /** Shows the items from the first, unless the sequence was finished before. */
    public void start() {
        // This stub always starts from the first item. The library resumes a single-use sequence
        // from the position its saved status names, skipping items already dismissed.
        if (hasFired() || position >= 0) return;
        position = 0;
        showCurrent();
    }

    private void showCurrent() {
        if (activity.isFinishing()) return;
        if (position < items.size()) {
            MaterialShowcaseView item = items.get(position);
            item.addShowcaseListener(this);
            if (!item.show(activity)) {
                // already seen (single-use): go on with the next one
                item.removeShowcaseListener(this);
                position++;
                showCurrent();
            }
        } else {
            prefsManager.setSequenceStatus(PrefsManager.SEQUENCE_FINISHED);
            if (listener != null) listener.onSequenceFinished(this);
        }
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
        if (listener != null) listener.onShow(showcaseView, items.indexOf(showcaseView));
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        showcaseView.removeShowcaseListener(this);
        int index = items.indexOf(showcaseView);
        prefsManager.setSequenceStatus(index + 1);
        if (listener != null) listener.onDismiss(showcaseView, index);
        position = index + 1;
        showCurrent();
    }
}
