// Stand-in for android.support.media.ExifInterface (com.android.support:exifinterface, not served), which Picasso
// 2.71828 uses to read a file:// image's orientation. Hands on to androidx.exifinterface.media.ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
