// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served by the registry):
// detector settings.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    /**
     * Stored only: the stub FaceDetector never reads these, unlike ML Kit, which drops faces
     * smaller than minFaceSize.
     */
    final float minFaceSize;
    final int performanceMode;

    private FaceDetectorOptions(float minFaceSize, int performanceMode) {
        this.minFaceSize = minFaceSize;
        this.performanceMode = performanceMode;
    }

    public static class Builder {
        private float minFaceSize = 0.1f;
        private int performanceMode = PERFORMANCE_MODE_FAST;

        public Builder setMinFaceSize(float minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(minFaceSize, performanceMode);
        }
    }
}
