package com.valdano.healthskin;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.gpu.GpuDelegate;

/** Classifies images with Tensorflow Lite. */
public final class ImageClassifier {

    private final org.tensorflow.lite.a_2 tensorClassifier;

    private final int imageResizeX;
    private final int imageResizeY;

    /**
     * Replaced by every recognizeImage call, so one instance should not classify two bitmaps at
     * the same time.
     */
    private G1.b_2 inputImageBuffer; // imageResizeX x imageResizeY, RGB
    private final I1.a_2 probabilityImageBuffer;

    public ImageClassifier(Context context) throws IOException {
        D1.c_2 addDelegate = new D1.c_2(0);
        try (CompatibilityList compatList = new CompatibilityList()) {
            // The GPU delegate is added only when the device is listed as compatible; otherwise
            // the interpreter runs on the CPU.
            if (compatList.h()) {
                GpuDelegate gpuDelegate = new GpuDelegate(new P0.e_2(false));
                ((ArrayList) addDelegate.b).add(gpuDelegate);
            } else {
                addDelegate.a = -1;
            }
        }

        android.support.v4.media.session.a_2.l("Context should not be null.", context);
        MappedByteBuffer model;
        // The model is memory-mapped from the asset using its offset and length inside the APK, so
        // model.tflite must be stored uncompressed for openFd to work.
        try (AssetFileDescriptor fileDescriptor =
                     context.getAssets().openFd("model.tflite")) {
            try (FileInputStream inputStream =
                         new FileInputStream(fileDescriptor.getFileDescriptor())) {
                FileChannel fileChannel = inputStream.getChannel();
                long startOffset = fileDescriptor.getStartOffset();
                long declaredLength = fileDescriptor.getDeclaredLength();
                model = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            }
        }

        tensorClassifier = new org.tensorflow.lite.a_2(model, addDelegate);

        // Reads type and shape of input and output tensors, respectively.
        int[] inputImageShape = tensorClassifier.h().c; // {1, height, width, 3}
        D1.a_2 inputDataType = tensorClassifier.h().b;
        int[] probabilityShape =
                tensorClassifier.r().c;
        D1.a_2 probabilityDataType = tensorClassifier.r().b;

        // Creates the input tensor.
        imageResizeX = inputImageShape[2];
        imageResizeY = inputImageShape[1];
        inputImageBuffer = new G1.b_2(inputDataType);

        // Creates the output tensor.
        I1.a_2 create;
        // Ordinal 0 takes the float buffer path and ordinal 2 the byte buffer path; any other
        // output type is rejected at construction.
        int ordinal = probabilityDataType.ordinal();
        if (ordinal == 0) {
            create = new I1.b_2(probabilityShape);
        } else if (ordinal == 2) {
            create = new I1.c_2(probabilityShape);
        } else {
            throw new AssertionError("TensorBuffer does not support data type: " + probabilityDataType);
        }
        probabilityImageBuffer = create;
    }

    /** Loads input image, and applies preprocessing. */
    private G1.b_2 loadImage(final Bitmap bitmap) {
        inputImageBuffer.b = new A.b_2(bitmap);

        // The bitmap is first center-cropped to a square of its shorter side, then resized to the
        // model size. Example: 1200x800 becomes 800x800, then height x width.
        int cropSize = Math.min(bitmap.getWidth(), bitmap.getHeight());

        E.j_2 builder = new E.j_2(1);
        builder.f(new H1.b_2(cropSize, cropSize));
        builder.f(new H1.a_2(imageResizeY, imageResizeX));
        ArrayList operators = (ArrayList) builder.b;
        Collections.unmodifiableMap((HashMap) builder.c);

        G1.b_2 processed = inputImageBuffer;
        for (G1.a_2 operator : (ArrayList<G1.a_2>) operators) {
            processed = operator.a(processed);
        }
        return processed;
    }

    /** Closes tflite to release resources. */
    public void interpreterClose() {
        // After this call the classifier cannot run again.
        tensorClassifier.close();
    }

    /** Runs inference and returns the first output probability. */
    public float recognizeImage(final Bitmap bitmap) {
        inputImageBuffer = loadImage(bitmap);
        A.b_2 container = inputImageBuffer.b;
        if (container == null) {
            throw new IllegalStateException("No image has been loaded yet.");
        }
        D1.a_2 dataType = inputImageBuffer.a;
        int ordinal = dataType.ordinal();
        I1.a_2 tensorBuffer;
        if (ordinal == 0) {
            tensorBuffer = new I1.b_2();
        } else if (ordinal == 2) {
            tensorBuffer = new I1.c_2();
        } else {
            throw new AssertionError("TensorBuffer does not support data type: " + dataType);
        }

        // Unpacks the ARGB pixels into an RGB tensor of shape {height, width, 3}.
        int[] shape = new int[3];
        Bitmap image = (Bitmap) container.b;
        int width = image.getWidth();
        int height = image.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        shape[0] = height;
        shape[1] = width;
        shape[2] = 3;
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three channels per pixel: a 224x224 input gives 150528 values.
        int valueCount = pixelCount * 3;
        int bufferType = tensorBuffer.c().ordinal();
        if (bufferType == 0) {
            float[] values = new float[valueCount];
            int index = 0;
            for (int p = 0; p < pixelCount; p++) {
                int pixel = pixels[p];
                // Alpha is dropped and red, green and blue are kept as raw 0–255 values with no
                // normalization.
                values[index] = pixel >> 16 & 0xff;
                values[index + 1] = pixel >> 8 & 0xff;
                values[index + 2] = pixel & 0xff;
                index += 3;
            }
            tensorBuffer.f(values, shape);
        } else if (bufferType == 2) {
            byte[] values = new byte[valueCount];
            int index = 0;
            for (int p = 0; p < pixelCount; p++) {
                int pixel = pixels[p];
                values[index] = (byte) (pixel >> 16 & 0xff);
                values[index + 1] = (byte) (pixel >> 8 & 0xff);
                values[index + 2] = (byte) (pixel & 0xff);
                index += 3;
            }
            ByteBuffer buffer = ByteBuffer.allocateDirect(valueCount);
            buffer.order(ByteOrder.nativeOrder());
            buffer.put(values);
            int flatSize = I1.a_2.b(shape);
            android.support.v4.media.session.a_2.i("The size of byte buffer and the shape do not match.",
                    buffer.limit() == tensorBuffer.e() * flatSize);
            tensorBuffer.g(shape);
            ((Buffer) buffer).rewind();
            tensorBuffer.a = buffer;
        } else {
            throw new IllegalStateException("The type of TensorBuffer, " + tensorBuffer.a + ", is unsupported.");
        }

        // The output buffer is rewound so each run writes from its start.
        tensorClassifier.M(
                tensorBuffer.a, ((Buffer) probabilityImageBuffer.a).rewind());
        float[] probabilities = probabilityImageBuffer.d();
        // Only the first output value is returned; any further classes are ignored.
        return probabilities[0];
    }
}
