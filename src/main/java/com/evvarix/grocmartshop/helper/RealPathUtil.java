package com.evvarix.grocmartshop.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a file picker returned into a file path. A file: Uri gives its own path; a
 * content: Uri gives its _data column, or else a copy of its content in the cache directory,
 * named after its display name (or last path segment). Returns null when the copy fails.
 */
public class RealPathUtil {

    public static String getRealPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (dataIndex >= 0 && !TextUtils.isEmpty(cursor.getString(dataIndex))) {
                        return cursor.getString(dataIndex);
                    }
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0 && !TextUtils.isEmpty(cursor.getString(nameIndex))) {
                        name = cursor.getString(nameIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        File file = new File(context.getCacheDir(), new File(TextUtils.isEmpty(name) ? "picked" : name).getName());
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
