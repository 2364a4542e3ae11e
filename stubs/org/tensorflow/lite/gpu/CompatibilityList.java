package org.tensorflow.lite.gpu;

/**
 * Stand-in for TensorFlow Lite's GPU compatibility list: a JVM has no GPU delegate, so no device
 * is supported.
 */
public class CompatibilityList implements AutoCloseable {
    public boolean isDelegateSupportedOnThisDevice() {
        return false;
    }

    @Override
    public void close() {
    }
}
