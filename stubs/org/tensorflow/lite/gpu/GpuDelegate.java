package org.tensorflow.lite.gpu;

import org.tensorflow.lite.Delegate;

/**
 * Stand-in for TensorFlow Lite's GPU delegate, whose native library loads only on Android; the
 * stand-in interpreter ignores delegates.
 */
public class GpuDelegate implements Delegate {
    public static class Options {
    }

    public GpuDelegate(Options options) {
    }

    @Override
    public long getNativeHandle() {
        // Zero, where the real delegate returns a native handle.
        return 0;
    }
}
