// Stand-in for AOSP gallery3d's crop screen (com.android.gallery3d.filtershow.crop.CropActivity, not served by
// the registry), written from how widget/PhotoPickerManager.kt starts it and reads its result. It has no screen:
// it crops at once, as the extras ask, and finishes.
//   in:  data = the image; "exifO9n" = its EXIF orientation (the crop is made on the upright image and written
//        upright); "aspectX"/"aspectY" = the crop's width:height; "maxAspect" = the most the long side may be
//        times the short one; "minSide" = the smallest side to keep (as far as the image allows);
//        "cropped-rect" = a Rect to start from (upright image coordinates); MediaStore.EXTRA_OUTPUT = where to
//        write the JPEG; "return-data" = also return a small bitmap. ("instacrop"/"cropBack" steer the
//        interactive screen, which this stand-in does not have.)
//   out: RESULT_OK with data = the written image, "cropped-rect" = the Rect taken and, if asked, "data" = the
//        bitmap; or RESULT_CANCELED with "exception" = the Throwable when it failed.
package com.android.gallery3d.filtershow.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.gallery3d.exif.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {
    /** Longest side of the bitmap returned in "data" (it travels in the result Intent). */
    private static final int RETURN_DATA_MAX_SIDE = 256;
    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        try {
            setResult(RESULT_OK, crop(request));
        } catch (Throwable t) {
            Intent failure = new Intent();
            failure.putExtra("exception", t);
            setResult(RESULT_CANCELED, failure);
        }
        finish();
    }

    private Intent crop(Intent request) throws IOException {
        Uri source = request.getData();
        if (source == null) throw new IllegalArgumentException("CropActivity: no image given");
        Bitmap upright = decodeUpright(source, request.getIntExtra("exifO9n", ExifInterface.ORIENTATION_NORMAL));

        Rect rect = cropRect(upright.getWidth(), upright.getHeight(),
                request.getParcelableExtra("cropped-rect"),
                request.getIntExtra("aspectX", 0), request.getIntExtra("aspectY", 0),
                request.getFloatExtra("maxAspect", 0f), request.getIntExtra("minSide", 0));
        Bitmap cropped = Bitmap.createBitmap(upright, rect.left, rect.top, rect.width(), rect.height());
        if (cropped != upright) upright.recycle();

        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            output = Uri.fromFile(new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".jpg"));
        }
        OutputStream out = getContentResolver().openOutputStream(output);
        if (out == null) throw new FileNotFoundException("CropActivity: cannot write " + output);
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("CropActivity: cannot encode the crop");
            }
        } finally {
            out.close();
        }

        Intent result = new Intent();
        result.setData(output);
        result.putExtra("cropped-rect", rect);
        if (request.getBooleanExtra("return-data", false)) {
            result.putExtra("data", scaleDown(cropped, RETURN_DATA_MAX_SIDE));
        }
        return result;
    }

    private Bitmap decodeUpright(Uri source, int exifOrientation) throws IOException {
        Bitmap decoded;
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) throw new FileNotFoundException("CropActivity: cannot open " + source);
        try {
            decoded = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (decoded == null) throw new IOException("CropActivity: not an image: " + source);
        if (exifOrientation == ExifInterface.ORIENTATION_NORMAL || exifOrientation <= 0 || exifOrientation > 8) {
            return decoded;
        }
        Bitmap upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                ExifInterface.getOrientationMatrix(exifOrientation), true);
        if (upright != decoded) decoded.recycle();
        return upright;
    }

    /**
     * The part of a {@code width} x {@code height} image to keep: {@code start} (or the whole image) within the
     * image, narrowed about its centre to the aspect asked for, then grown about its centre up to
     * {@code minSide} where the image leaves room.
     */
    static Rect cropRect(int width, int height, Rect start, int aspectX, int aspectY, float maxAspect, int minSide) {
        Rect rect = new Rect(0, 0, width, height);
        if (start != null && !start.isEmpty()) {
            Rect wanted = new Rect(start);
            if (wanted.intersect(rect)) rect = wanted; // the part of start inside the image
        }
        int w = rect.width();
        int h = rect.height();
        if (aspectX > 0 && aspectY > 0) {
            // fixed width:height
            if ((long) w * aspectY > (long) h * aspectX) w = (int) ((long) h * aspectX / aspectY);
            else h = (int) ((long) w * aspectY / aspectX);
        } else if (maxAspect >= 1f) {
            if (w > h * maxAspect) w = (int) Math.floor(h * maxAspect);
            else if (h > w * maxAspect) h = (int) Math.floor(w * maxAspect);
        }
        if (minSide > 0 && Math.min(w, h) < minSide) {
            // grow by the same factor on both sides, as far as the image allows
            float scale = Math.min((float) minSide / Math.max(1, Math.min(w, h)),
                    Math.min((float) width / Math.max(1, w), (float) height / Math.max(1, h)));
            if (scale > 1f) {
                w = Math.min(width, Math.round(w * scale));
                h = Math.min(height, Math.round(h * scale));
            }
        }
        w = Math.max(1, w);
        h = Math.max(1, h);
        int left = clamp(rect.centerX() - w / 2, 0, width - w);
        int top = clamp(rect.centerY() - h / 2, 0, height - h);
        return new Rect(left, top, left + w, top + h);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide) return bitmap;
        float scale = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
