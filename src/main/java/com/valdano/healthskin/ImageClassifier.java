/*
 * Loads a TensorFlow Lite model from the app assets and runs it on bitmaps to produce one score
 * per image. The constructor chooses a GPU delegate when the device supports one and lets the
 * runtime pick a CPU thread count otherwise. It then memory-maps model.tflite and reads the input
 * and output tensor shapes and types to size its buffers. recognizeImage crops the bitmap to a
 * centred square, resizes it to the model's input size and unpacks it into an RGB tensor. It then
 * runs the interpreter and returns the first output value. The output buffer is allocated once and
 * reused by every call.
 */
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

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.gpu.GpuDelegate;
import org.tensorflow.lite.support.common.internal.SupportPreconditions;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.image.ops.ResizeWithCropOrPadOp;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

/** Classifies images with Tensorflow Lite. */
public final class ImageClassifier {

    /**
     * Owned by this object and released only through interpreterClose.
     */
    private final Interpreter tensorClassifier;

    /**
     * The model input size. Width comes from index 2 and height from index 1 of the input shape
     * {1, height, width, 3}.
     */
    private final int imageResizeX;
    private final int imageResizeY;

    /**
     * Replaced by the processed image on each recognizeImage call.
     */
    private TensorImage inputImageBuffer; // imageResizeX x imageResizeY, RGB
    /**
     * Allocated once from the output tensor shape and overwritten by every run.
     */
    private final TensorBuffer probabilityImageBuffer;

    public ImageClassifier(Context context) throws IOException {
        Interpreter.Options options = new Interpreter.Options();
        // The compatibility list is closed once the check is done. The delegate created inside it
        // stays attached to the options.
        try (CompatibilityList compatList = new CompatibilityList()) {
            if (compatList.isDelegateSupportedOnThisDevice()) {
                GpuDelegate gpuDelegate = new GpuDelegate(new GpuDelegate.Options());
                options.addDelegate(gpuDelegate);
            } else {
                // A count of -1 leaves the thread count to the TensorFlow Lite runtime.
                options.setNumThreads(-1);
            }
        }

        SupportPreconditions.checkNotNull(context, "Context should not be null.");
        MappedByteBuffer model;
        try (AssetFileDescriptor fileDescriptor =
                     context.getAssets().openFd("model.tflite")) {
            try (FileInputStream inputStream =
                         new FileInputStream(fileDescriptor.getFileDescriptor())) {
                FileChannel fileChannel = inputStream.getChannel();
                // openFd works only on an asset stored uncompressed inside the package. The offset
                // and declared length pick out the model's bytes from that larger file.
                long startOffset = fileDescriptor.getStartOffset();
                long declaredLength = fileDescriptor.getDeclaredLength();
                // A mapping stays valid after its channel and stream are closed, so the model
                // buffer outlives the try blocks.
                model = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            }
        }

        tensorClassifier = new Interpreter(model, options);

        // Reads type and shape of input and output tensors, respectively.
        int[] inputImageShape = tensorClassifier.getInputTensor(0).shape(); // {1, height, width, 3}
        DataType inputDataType = tensorClassifier.getInputTensor(0).dataType();
        int[] probabilityShape =
                tensorClassifier.getOutputTensor(0).shape();
        DataType probabilityDataType = tensorClassifier.getOutputTensor(0).dataType();

        // Creates the input tensor.
        imageResizeX = inputImageShape[2];
        // For an input shape of {1, 224, 320, 3}, imageResizeY is 224 and imageResizeX is 320.
        imageResizeY = inputImageShape[1];
        // The input image takes the model's input type, so recognizeImage builds a tensor of the
        // matching type.
        inputImageBuffer = new TensorImage(inputDataType);

        // Creates the output tensor.
        // FLOAT32 takes the float buffer path and UINT8 the byte buffer path; any other output
        // type is rejected at construction.
        if (probabilityDataType == DataType.FLOAT32) {
            probabilityImageBuffer = TensorBuffer.createFixedSize(probabilityShape, DataType.FLOAT32);
        } else if (probabilityDataType == DataType.UINT8) {
            probabilityImageBuffer = TensorBuffer.createFixedSize(probabilityShape, DataType.UINT8);
        } else {
            throw new AssertionError("TensorBuffer does not support data type: " + probabilityDataType);
        }
    }

    /** Loads input image, and applies preprocessing. */
    private TensorImage loadImage(final Bitmap bitmap) {
        inputImageBuffer.load(bitmap);

        // A 640x480 bitmap gives a cropSize of 480. The crop keeps the centred 480x480 square
        // before the final resize.
        int cropSize = Math.min(bitmap.getWidth(), bitmap.getHeight());

        ImageProcessor.Builder builder = new ImageProcessor.Builder();
        builder.add(new ResizeWithCropOrPadOp(cropSize, cropSize));
        // ResizeOp takes the target height first and the width second.
        builder.add(new ResizeOp(imageResizeY, imageResizeX, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR));

        // A new processor is built on every call because the crop size depends on each bitmap's
        // dimensions.
        return builder.build().process(inputImageBuffer);
    }

    /** Closes tflite to release resources. */
    public void interpreterClose() {
        tensorClassifier.close();
    }

    /** Runs inference and returns the first output probability. */
    public float recognizeImage(final Bitmap bitmap) {
        inputImageBuffer = loadImage(bitmap);
        // FLOAT32 and UINT8 input types are handled. Any other type fails here before any pixels
        // are read.
        DataType dataType = inputImageBuffer.getDataType();
        TensorBuffer tensorBuffer;
        if (dataType == DataType.FLOAT32) {
            tensorBuffer = TensorBuffer.createDynamic(DataType.FLOAT32);
        } else if (dataType == DataType.UINT8) {
            tensorBuffer = TensorBuffer.createDynamic(DataType.UINT8);
        } else {
            throw new AssertionError("TensorBuffer does not support data type: " + dataType);
        }

        // Unpacks the ARGB pixels into an RGB tensor of shape {height, width, 3}.
        int[] shape = new int[3];
        // Throws when no image has been loaded yet.
        Bitmap image = inputImageBuffer.getBitmap();
        // These are the dimensions after processing, so they equal imageResizeX by imageResizeY.
        int width = image.getWidth();
        int height = image.getHeight();
        // A 224x224 image gives 50176 pixels and 150528 channel values.
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        shape[0] = height;
        shape[1] = width;
        shape[2] = 3;
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int valueCount = pixelCount * 3;
        DataType bufferType = tensorBuffer.getDataType();
        if (bufferType == DataType.FLOAT32) {
            float[] values = new float[valueCount];
            int index = 0;
            for (int p = 0; p < pixelCount; p++) {
                int pixel = pixels[p];
                // Each ARGB int keeps red in bits 16 to 23, green in bits 8 to 15 and blue in bits
                // 0 to 7, and alpha is dropped. For 0xFF336699 the values are 51, 102 and 153.
                // They stay in the range 0 to 255 with no normalisation.
                values[index] = pixel >> 16 & 0xff;
                values[index + 1] = pixel >> 8 & 0xff;
                values[index + 2] = pixel & 0xff;
                index += 3;
            }
            tensorBuffer.loadArray(values, shape);
        } else if (bufferType == DataType.UINT8) {
            byte[] values = new byte[valueCount];
            int index = 0;
            for (int p = 0; p < pixelCount; p++) {
                int pixel = pixels[p];
                // The byte cast keeps the unsigned bit pattern that UINT8 expects. For example,
                // 200 is stored as the byte -56, whose bits are 0xC8.
                values[index] = (byte) (pixel >> 16 & 0xff);
                values[index + 1] = (byte) (pixel >> 8 & 0xff);
                values[index + 2] = (byte) (pixel & 0xff);
                index += 3;
            }
            // One byte per channel value, so the buffer size equals valueCount.
            ByteBuffer buffer = ByteBuffer.allocateDirect(valueCount);
            buffer.order(ByteOrder.nativeOrder());
            buffer.put(values);
            // Throws when the size of the byte buffer and the shape do not match.
            tensorBuffer.loadBuffer(buffer, shape);
        } else {
            throw new IllegalStateException("The type of TensorBuffer, " + tensorBuffer.getDataType() + ", is unsupported.");
        }

        // Rewinding the reused output buffer before each run lets the interpreter fill it from its
        // start.
        tensorClassifier.run(
                tensorBuffer.getBuffer(), ((Buffer) probabilityImageBuffer.getBuffer()).rewind());
        // A UINT8 output is also returned as floats. Only index 0 is used, so any further output
        // values are ignored.
        float[] probabilities = probabilityImageBuffer.getFloatArray();
        return probabilities[0];
    }
}
