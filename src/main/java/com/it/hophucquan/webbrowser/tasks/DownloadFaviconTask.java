package com.it.hophucquan.webbrowser.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads "/favicon.ico" of a site and hands the icon, or null when there is none, to the
 * listener on the UI thread.
 */
public class DownloadFaviconTask extends AsyncTask<Void, Void, Bitmap> {

    private static final int MAX_REDIRECTS = 5;
    private static final int TIMEOUT_MS = 10000;

    private final String siteUrl;
    private BitmapListener bitmapListener;

    /**
     * @param siteUrl the site's address as the user typed it; "http://" is assumed when it has no
     *                scheme.
     */
    public DownloadFaviconTask(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setBitmapListener(BitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            URL site = new URL(siteUrl.contains("://") ? siteUrl : "http://" + siteUrl);
            // Only scheme, host and port are kept, so the site's path and query never reach the
            // icon URL. A port of -1 means the scheme's default.
            URL iconUrl = new URL(site.getProtocol(), site.getHost(), site.getPort(), "/favicon.ico");
            // After MAX_REDIRECTS hops the loop ends and null is returned.
            for (int i = 0; i < MAX_REDIRECTS; i++) {
                HttpURLConnection connection = (HttpURLConnection) iconUrl.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    int responseCode = connection.getResponseCode();
                    // HttpURLConnection does not follow a redirect from http to https by itself
                    if (responseCode >= 300 && responseCode < 400 && connection.getHeaderField("Location") != null) {
                        // Resolved against the current URL, so a relative Location works too.
                        iconUrl = new URL(iconUrl, connection.getHeaderField("Location"));
                        continue;
                    }
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    // BitmapFactory gives null when the data cannot be decoded as an image.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            Log.d(getClass().getSimpleName(), "no favicon for " + siteUrl + ": " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The listener must be set before execute(); it is called without a null check, and also
        // with a null bitmap.
        bitmapListener.onBitmapDownloaded(bitmap);
    }

    public interface BitmapListener {
        void onBitmapDownloaded(Bitmap bitmap);
    }
}
