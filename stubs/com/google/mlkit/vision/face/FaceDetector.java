// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served by the registry):
// finds one face, filling the upright image, in every image that holds a decoded bitmap, and none
// in an image it could not decode.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceDetector implements Closeable {
    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return Tasks.forResult(Collections.emptyList());
        }
        boolean sideways = image.getRotationDegrees() == 90 || image.getRotationDegrees() == 270;
        int width = sideways ? bitmap.getHeight() : bitmap.getWidth();
        int height = sideways ? bitmap.getWidth() : bitmap.getHeight();
        List<Face> faces = new ArrayList<>();
        faces.add(new Face(new Rect(0, 0, width, height)));
        return Tasks.forResult(faces);
    }

    @Override
    public void close() {
        closed = true;
    }
}
