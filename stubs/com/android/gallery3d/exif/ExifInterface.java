// Stand-in for the EXIF helper of AOSP gallery3d (com.android.gallery3d.exif, not served by the registry), with
// only what the project calls: the rotation an EXIF orientation value stands for, and the matrix that turns a
// decoded image upright (used by CropActivity).
package com.android.gallery3d.exif;

import android.graphics.Matrix;

public class ExifInterface {
    public static final int ORIENTATION_NORMAL = 1;
    public static final int ORIENTATION_FLIP_HORIZONTAL = 2;
    public static final int ORIENTATION_ROTATE_180 = 3;
    public static final int ORIENTATION_FLIP_VERTICAL = 4;
    public static final int ORIENTATION_TRANSPOSE = 5;
    public static final int ORIENTATION_ROTATE_90 = 6;
    public static final int ORIENTATION_TRANSVERSE = 7;
    public static final int ORIENTATION_ROTATE_270 = 8;

    private ExifInterface() {
    }

    /**
     * Degrees (0, 90, 180 or 270, clockwise) an image stored with EXIF orientation {@code orientation}
     * must be turned to stand upright; a mirrored orientation gives the turn that goes with its mirroring.
     * Unknown values give 0.
     */
    public static int getRotationForOrientationValue(int orientation) {
        switch (orientation) {
            case ORIENTATION_ROTATE_90:
            case ORIENTATION_TRANSPOSE:
                return 90;
            case ORIENTATION_ROTATE_180:
            case ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ORIENTATION_ROTATE_270:
            case ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    /** The matrix that draws an image stored with EXIF orientation {@code orientation} upright. */
    public static Matrix getOrientationMatrix(int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                break;
        }
        return matrix;
    }
}
