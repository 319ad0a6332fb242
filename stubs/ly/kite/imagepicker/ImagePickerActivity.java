// Stand-in for Kite's image picker base (ly.kite.imagepicker, not served by the registry), with only what the
// project calls: reading the picked image URLs out of a picker's result Intent.
package ly.kite.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class ImagePickerActivity extends Activity {
    /** Result extra: ArrayList<String> of the picked images' URLs. */
    public static final String EXTRA_IMAGE_URLS = "ly.kite.imagepicker.EXTRA_IMAGE_URLS";

    /** The URLs a picker returned in {@code data}; empty when it returned none. */
    public static List<String> getImageURLListFromResult(Intent data) {
        ArrayList<String> urls = data == null ? null : data.getStringArrayListExtra(EXTRA_IMAGE_URLS);
        return urls != null ? urls : new ArrayList<>();
    }
}
