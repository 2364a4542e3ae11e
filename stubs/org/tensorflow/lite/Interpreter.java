package org.tensorflow.lite;

import java.nio.ByteBuffer;

/**
 * Stand-in for TensorFlow Lite's Interpreter, whose native library loads only on Android: it runs
 * no model file, but reads one RGB image tensor {1, 224, 224, 3} (FLOAT32 values 0..255) and writes
 * one FLOAT32 output, the mean input value scaled to 0..1, so brighter photos score higher.
 */
public final class Interpreter implements AutoCloseable {
    public static class Options extends InterpreterApi.Options {
    }

    private final Shape input = new Shape(new int[]{1, 224, 224, 3});
    private final Shape output = new Shape(new int[]{1, 1});

    /**
     * Only checks that the buffer is non-empty; unlike TensorFlow Lite, it neither parses the
     * model nor applies the options.
     */
    public Interpreter(ByteBuffer model, Options options) {
        if (model == null || model.capacity() == 0) {
            throw new IllegalArgumentException("Model ByteBuffer should be a non-empty ByteBuffer");
        }
    }

    /**
     * Every index gives the same tensor here, whereas TensorFlow Lite throws for an index out of
     * range.
     */
    public Tensor getInputTensor(int index) {
        return input;
    }

    public Tensor getOutputTensor(int index) {
        return output;
    }

    public void run(Object inputs, Object outputs) {
        ByteBuffer in = ((ByteBuffer) inputs).duplicate().order(((ByteBuffer) inputs).order());
        in.rewind();
        int count = in.remaining() / 4;
        if (count == 0) {
            throw new IllegalArgumentException("Empty input tensor");
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += in.getFloat();
        }
        ((ByteBuffer) outputs).putFloat(0, (float) (sum / count / 255));
    }

    @Override
    public void close() {
    }

    private static final class Shape implements Tensor {
        private final int[] shape;

        Shape(int[] shape) {
            this.shape = shape;
        }

        public DataType dataType() { return DataType.FLOAT32; }
        public int numDimensions() { return shape.length; }
        public int numBytes() { return numElements() * 4; }
        public int numElements() {
            int n = 1;
            for (int d : shape) n *= d;
            return n;
        }
        public int[] shape() { return shape.clone(); }
        public int[] shapeSignature() { return shape(); }
        public int index() { return 0; }
        public String name() { return ""; }
        public QuantizationParams quantizationParams() { return new QuantizationParams(0f, 0); }
        public ByteBuffer asReadOnlyBuffer() { throw new UnsupportedOperationException(); }
    }
}
