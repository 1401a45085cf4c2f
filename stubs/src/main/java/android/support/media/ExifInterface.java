// Stand-in for the support library's android.support.media.ExifInterface (com.android.support:
// exifinterface), which no registry here serves. Picasso 2.71828 calls only these two members
// (FileRequestHandler, reading a file's orientation); they hand on to androidx's ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    private final androidx.exifinterface.media.ExifInterface delegate;

    public ExifInterface(String filename) throws IOException {
        delegate = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return delegate.getAttributeInt(tag, defaultValue);
    }
}
