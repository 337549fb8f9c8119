package com.it.hophucquan.webbrowser.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.it.hophucquan.webbrowser.Constants;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.managers.CPM;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static final String TAG = "Utils";

    public interface ReadListener {
        void onLineRead(String line);
    }

    /**
     * Reads a text asset line by line on the calling thread.
     */
    public static void readLineFromAsset(Context context, String assetPath, ReadListener listener) {
        BufferedReader reader = null;
        try {
            // Uses the platform default charset, which is UTF-8 on Android.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetPath)));
            String line;
            while ((line = reader.readLine()) != null) {
                // Called once per line, without its line terminator, on the calling thread.
                listener.onLineRead(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't read asset " + assetPath, e);
        } finally {
            // Runs on success and failure alike, and closing the reader also closes the asset
            // stream.
            IOUtils.closeQuietly(reader);
        }
    }

    /**
     * The menu layout the user chose (PREF_IS_TABLET), not the screen size.
     */
    public static boolean isTabletMode(Context context) {
        return new CPM(context).isTabletMode();
    }

    public static boolean isRealTablet(Context context) {
        // Keeps only the size bits of screenLayout. LARGE and XLARGE count as tablets, while SMALL
        // and NORMAL do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        if (Constants.API >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            // A null callback ignores the result. flush writes the removal to storage right away.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            // Before API 21 the sync manager must exist before the cookie manager is used.
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            // Pushes the in-memory removal to persistent storage.
            syncManager.sync();
        }
    }

    /**
     * Puts a launcher shortcut that opens the URL in the current tab of MainActivity.
     */
    public static void createShortcut(Activity activity, String title, String url, Bitmap favicon) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // UIController.handleIntent loads a URL marked this way in the current tab.
        intent.putExtra("URL_INTENT_ORIGIN_SELF", 1);

        IconCompat icon = favicon != null
                ? IconCompat.createWithBitmap(favicon)
                : IconCompat.createWithResource(activity, R.drawable.icon_world_2);
        // The URL serves as the shortcut id, so pinning the same URL again uses the same id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, url)
                .setShortLabel(title)
                .setIntent(intent)
                .setIcon(icon)
                .build();
        // This only asks the launcher, and the boolean result is not checked. Launchers without
        // pin support give false.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Creates an empty JPEG file in the public Pictures directory for the camera to write into.
     */
    public static File createImageFile() throws IOException {
        // The timestamp has one-second resolution. createTempFile adds its own random part, so two
        // calls in the same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // This directory has to exist and be writable, or createTempFile throws IOException.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Returns the text of the clipboard, or an empty string when it holds none.
     */
    public static String readFromClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read. coerceToText turns a URI or intent item into text as well.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True while any network is connected. This does not check that a given server can be
        // reached.
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds instead of truncating. For example, 8dp at density 2.75 is 22px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Opens the app's store page, or its web page when no store app is installed.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Blends two colours channel by channel; ratio is the share of color1, e.g. 0.75f gives three
     * parts color1 and one part color2.
     */
    public static int mixTwoColors(int color1, int color2, float ratio) {
        // For example, with ratio 0.6 and black, a red channel of 200 gives 200*0.6 + 0*0.4 = 120.
        float inverse = 1f - ratio;
        int a = Math.round(Color.alpha(color1) * ratio + Color.alpha(color2) * inverse);
        int r = Math.round(Color.red(color1) * ratio + Color.red(color2) * inverse);
        int g = Math.round(Color.green(color1) * ratio + Color.green(color2) * inverse);
        int b = Math.round(Color.blue(color1) * ratio + Color.blue(color2) * inverse);
        return Color.argb(a, r, g, b);
    }

    /**
     * Fills the canvas with a tab shape: a trapezoid as high as the canvas whose top edge is
     * narrower than its bottom edge by the height on each side. With an outline the edges are
     * drawn in a darker shade, which separates tabs of the same colour.
     */
    public static void drawTrapezoid(Canvas canvas, int color, boolean withOutline) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Each side slopes in by half the height. For example, a 200x40 canvas has its top edge
        // from x=20 to x=180.
        float slant = height / 2f;

        Path path = new Path();
        path.moveTo(0, height);
        path.lineTo(slant, 0);
        path.lineTo(width - slant, 0);
        path.lineTo(width, height);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);

        if (withOutline) {
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the path, so the part of it past the canvas edge is
            // clipped.
            paint.setStrokeWidth(2);
            // 60% tab colour and 40% black.
            paint.setColor(mixTwoColors(color, Color.BLACK, 0.6f));
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Starts the app again from its launcher activity in a fresh task.
     */
    public static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK works only with NEW_TASK. Together they finish the current activities, so the
        // launcher activity starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * PNG bytes of the bitmap, or null when there is no bitmap.
     */
    public static byte[] getByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Decodes stored image bytes; null when they are missing or not an image.
     */
    public static Bitmap getBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // decodeByteArray itself returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The last two labels of the URL's host: "http://www.news.example.com/x" gives "example.com".
     */
    public static String getBaseDomainName(String url) throws URISyntaxException {
        // split takes a regex, so the dot is escaped. A host like "localhost" has one label and is
        // returned unchanged.
        String[] labels = getHost(url).split("\\.");
        if (labels.length < 2) {
            return labels[0];
        }
        // For example, host "a.b.example.com" splits into [a, b, example, com], which gives
        // "example.com".
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /**
     * The URL's host without a leading "www.".
     */
    public static String getDomainName(String url) throws URISyntaxException {
        String host = getHost(url);
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    private static String getHost(String url) throws URISyntaxException {
        // new URI throws for malformed input. getHost is null for relative URLs and for ones like
        // "mailto:x", and both cases end up as URISyntaxException.
        String host = new URI(url).getHost();
        if (host == null) {
            throw new URISyntaxException(url, "no host");
        }
        return host;
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
