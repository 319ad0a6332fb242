// Stand-in for Kite's Facebook photo picker (ly.kite.facebookphotopicker, not served by the registry): there is
// no Facebook photo access here, so the picker returns no photos: it finishes at once with RESULT_CANCELED,
// which widget/PhotoPickerManager.kt takes as "nothing picked".
package ly.kite.facebookphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ly.kite.imagepicker.ImagePickerActivity;

public class FacebookPhotoPickerActivity extends ImagePickerActivity {
    public static final String EXTRA_MAX_IMAGE_COUNT = "ly.kite.facebookphotopicker.EXTRA_MAX_IMAGE_COUNT";
    public static final String EXTRA_MIN_PIXELS = "ly.kite.facebookphotopicker.EXTRA_MIN_PIXELS";

    /** Opens the picker for at most {@code maxImages} photos of at least {@code minPixels} pixels each. */
    public static void startForResult(Activity activity, int maxImages, int minPixels, int requestCode) {
        Intent intent = new Intent(activity, FacebookPhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_IMAGE_COUNT, maxImages);
        intent.putExtra(EXTRA_MIN_PIXELS, minPixels);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
