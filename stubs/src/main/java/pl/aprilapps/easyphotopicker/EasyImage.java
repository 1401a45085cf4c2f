// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): no registry here serves EasyImage. It
// opens the gallery (ACTION_GET_CONTENT, image/*) or the camera (ACTION_IMAGE_CAPTURE) for a
// result with its own request codes, and on RESULT_OK copies the picked image into
// <files dir>/<folder name> and reports that file; other request codes are ignored.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    private static final int REQUEST_GALLERY = 0x1E51;
    private static final int REQUEST_CAMERA_IMAGE = 0x1E52;

    private final Context context;
    private final String folderName;

    private EasyImage(Context context, String folderName) {
        this.context = context;
        this.folderName = folderName;
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void openCameraForImage(Activity activity) {
        // No EXTRA_OUTPUT is passed, so the camera app returns only a small thumbnail Bitmap in
        // the "data" extra, unlike EasyImage, which hands the camera a file to write the full-size
        // photo into.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA_IMAGE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     DefaultCallback callbacks) {
        MediaSource source;
        if (requestCode == REQUEST_GALLERY) {
            source = MediaSource.GALLERY;
        } else if (requestCode == REQUEST_CAMERA_IMAGE) {
            source = MediaSource.CAMERA_IMAGE;
        } else {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source);
            return;
        }
        File file;
        try {
            file = copyResult(activity, data);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source);
            return;
        }
        callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(file)}, source);
    }

    /** A result Uri is copied; else a camera thumbnail in the "data" extra is saved as a JPEG. */
    private File copyResult(Activity activity, Intent data) throws IOException {
        File folder = new File(context.getFilesDir(), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            String extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            File file = File.createTempFile("image_", "." + (extension == null ? "jpg" : extension), folder);
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return file;
        }
        Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) {
            File file = File.createTempFile("image_", ".jpg", folder);
            OutputStream out = new FileOutputStream(file);
            try {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file;
        }
        throw new IOException("The result carries no image");
    }

    public static class Builder {

        private final Context context;
        private String folderName = "EasyImage";

        public Builder(Context context) {
            this.context = context;
        }

        /** Accepted for the callers; this stand-in opens no chooser, so the title is not shown. */
        public Builder setChooserTitle(String chooserTitle) {
            return this;
        }

        /** Accepted for the callers; this stand-in never copies into the public gallery. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copyImagesToPublicGalleryFolder) {
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(context, folderName);
        }
    }
}
