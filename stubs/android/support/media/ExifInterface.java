/*
 * Only reading integer tags such as orientation is exposed, unlike the support library class,
 * which also writes tags.
 */
package android.support.media;

import java.io.IOException;

/**
 * Stand-in for com.android.support:exifinterface, which is not served: Picasso 2.71828 calls it.
 * Hands on to androidx.exifinterface.
 */
public class ExifInterface {
    public static final String TAG_ORIENTATION = androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION;
    public static final int ORIENTATION_NORMAL = androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL;
    private final androidx.exifinterface.media.ExifInterface delegate;

    public ExifInterface(String filename) throws IOException {
        delegate = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public ExifInterface(java.io.InputStream in) throws IOException {
        delegate = new androidx.exifinterface.media.ExifInterface(in);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return delegate.getAttributeInt(tag, defaultValue);
    }
}
