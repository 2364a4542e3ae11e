/*
 * Static bitmap and file helpers: square cropping, downsampled decoding with EXIF-based rotation,
 * finding app storage on a removable card, and copying one stream into another. They keep no
 * state. An IO failure while reading EXIF is printed and ignored.
 */
package com.valdano.healthskin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureUtils {

    private static final String TAG = "PictureUtils";

    /*
     * Crops a square inset by the given margin from the top and left of the bitmap
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width_margin){
        // A negative margin keeps the full square from the top-left corner. Example: 400x300 with
        // margin 50 gives square 300 and side 200, cropped from (50,50). Margin 160 gives side
        // -20, so the margin falls back to 0 and the 300 square starts at (0,0).
        int square = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int margin = 0;
        if (width_margin >= 0) {
            margin = width_margin ;
            int larg = square - 2 * margin;
            if ((larg > 5) && (2*width_margin <= bitmap.getHeight())){ square = larg;}
            else { margin = 0;}
        }
        return Bitmap.createBitmap(bitmap, margin, margin, square, square);
    }

    /*
     * @param maxRes - the size the larger edge of the image is scaled down towards.
     */
    public static Bitmap getNotScaledBitmap(String path, int maxRes){
        // Read in the dimensions of the image on disk
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only fills outWidth and outHeight, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Figure out how much to scale down by
        int inSampleSize = 1;
        float maxEdge = Math.max(options.outWidth, options.outHeight);
        if (maxEdge > maxRes){
            // Example: a 4000-pixel edge with maxRes 1000 gives 4; 2500 with 1000 rounds 2.5 up to
            // 3.
            inSampleSize = Math.round(maxEdge / maxRes);
        }
        // Read in and create final bitmap
        options = new BitmapFactory.Options();
        // Odd factors are lowered to even: 3 becomes 2 and 1 becomes 0. BitmapFactory treats any
        // value of 1 or less as no subsampling.
        options.inSampleSize = inSampleSize - inSampleSize % 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Manage portrait photos
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        Matrix matrix = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag yields -1 and a failed read leaves ORIENTATION_NORMAL; both fall
            // through the switch without rotation.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        } catch (IOException e) { e.printStackTrace();}
        switch (orientation){
            case ExifInterface.ORIENTATION_ROTATE_90 : matrix.postRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_270 : matrix.postRotate(270); break;
            case ExifInterface.ORIENTATION_ROTATE_180 : matrix.postRotate(180); break;
        }
        // The rotation is applied during the copy, so width and height swap for 90 and 270
        // degrees.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (rotatedBitmap.isMutable()) { bitmap.recycle();}
        return rotatedBitmap;
    }

    /*
     * Returns the path to the SD card.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static String getSDcardPath(Context context) throws IOException{
        String sdcardPath = null;

        if (context.getExternalFilesDirs(null) != null){
            for (File file : context.getExternalFilesDirs(null)){
                if (file != null && Environment.isExternalStorageRemovable(file))
                {
                    return file.getAbsolutePath();
                }
            }
            return context.getExternalFilesDirs(null)[0].getAbsolutePath();
        } else {
            String primaryExternalStorage = Environment.getExternalStorageDirectory().getPath();

            FileReader fileReader = new FileReader("/proc/mounts");
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            String line = null;
            while ((line = bufferedReader.readLine()) != null)
            {
                if (line.contains("secure")) continue;
                if (line.contains("asec")) continue;

                if (line.contains("fat"))
                {
                    // Example: the line "/dev/x /mnt/ext vfat rw 0 0" splits on whitespace and
                    // gives "/mnt/ext" in column 1.
                    String columns[] = line.split("\\s");

                    if (columns.length >= 2)
                        if (!columns[1].equals(primaryExternalStorage))
                        {
                            sdcardPath = columns[1];
                            break;
                        }
                }
            }
            fileReader.close();
            bufferedReader.close();
            if (sdcardPath != null) sdcardPath = sdcardPath.concat("/Android/data/com.valdano.healthskin/files");
            return sdcardPath;
        }
    }

    /*
     * Write input Stream to output Stream.
     */
    public static void writeBuf(InputStream inputStream, OutputStream outputStream) throws IOException{
        // Copies in 4 KiB chunks until read returns -1; neither stream is closed or flushed, so
        // the caller owns both.
        byte[] buf = new byte[4 * 1024];
        int read;
        while((read = inputStream.read(buf)) >= 0){
            outputStream.write(buf, 0, read);
        }
    }
}
