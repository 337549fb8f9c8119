package com.it.hophucquan.webbrowser.utils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.it.hophucquan.webbrowser.Constants;
import com.it.hophucquan.webbrowser.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File type tests by extension, opening a file in another app, and a Bundle kept in a file of
 * the app's files directory.
 */
public class FileUtils2 {
    private static final String TAG = "FileUtils2";

    /**
     * Declared in the manifest's provider entry, with the paths of res/xml/file_paths.xml.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.it.hophucquan.webbrowser.fileprovider";

    /**
     * Entries are lower case only. getExtension lower-cases before the lookup, so "PHOTO.JPG"
     * matches "jpg".
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "3gp", "mkv", "webm", "avi", "mov", "flv", "wmv", "m4v");
    private static final List<String> DOCUMENT_EXTENSIONS = Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "odt", "ods", "odp", "rtf", "txt", "csv", "epub");

    public static boolean isApk(String path) {
        // A name without a dot has no extension and fails every one of these tests.
        return "apk".equals(getExtension(path));
    }

    public static boolean isImageFile(String path) {
        return IMAGE_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isDocument(String path) {
        return DOCUMENT_EXTENSIONS.contains(getExtension(path));
    }

    private static String getExtension(String path) {
        // Locale.US keeps lower-casing independent of the device language. In a Turkish locale
        // "GIF" would otherwise get a dotless i and miss the list.
        return FilenameUtils.getExtension(path).toLowerCase(Locale.US);
    }

    /**
     * Opens the file in an app that can view its type; from API 24 on the file is shared as a
     * content URI, since file URIs may no longer leave the app.
     */
    public static void openFile(File file, Context context) {
        // Null for an unknown extension; the intent then carries the URI with no type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
        Uri uri;
        if (Constants.API >= Build.VERSION_CODES.N) {
            // The file has to lie under a path declared in file_paths.xml, or getUriForFile throws
            // IllegalArgumentException, which is not caught here.
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Lets the receiving app read the content URI for this one intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_to_open_file, Toast.LENGTH_SHORT).show();
        }
    }

    public static void writeBundleToStorage(Application app, Bundle bundle, String name) {
        // Obtained parcels come from a pool. Recycling in finally returns it even when the write
        // fails.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            // Only readBundleFromStorage reads these bytes back, by unmarshalling them into a
            // parcel.
            FileUtils.writeByteArrayToFile(new File(app.getFilesDir(), name), parcel.marshall());
        } catch (Exception e) {
            // Failures are logged, not thrown, so the caller gets no result to check.
            Log.e(TAG, "Can't write bundle " + name, e);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Returns the stored Bundle, or null when there is none or it cannot be read.
     */
    public static Bundle readBundleFromStorage(Application app, String name) {
        File file = new File(app.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] data = FileUtils.readFileToByteArray(file);
            // unmarshall leaves the position at the end of the data, so it has to be reset to 0
            // before reading.
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            // The class loader lets the Bundle rebuild Parcelable values of the app's own classes.
            Bundle bundle = parcel.readBundle(FileUtils2.class.getClassLoader());
            // size() unparcels the contents now, so damaged data fails here and not in the caller.
            bundle.size();
            return bundle;
        } catch (Exception e) {
            Log.e(TAG, "Can't read bundle " + name, e);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public static void deleteBundleInStorage(Application app, String name) {
        // The delete result is ignored, so a missing file is not an error.
        new File(app.getFilesDir(), name).delete();
    }
}
