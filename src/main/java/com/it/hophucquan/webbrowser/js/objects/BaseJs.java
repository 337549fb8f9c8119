/*
 * Loads a JavaScript asset at js/<fileName>.js on a new thread started by the constructor and
 * keeps it as a string, minus empty lines and lines that start with //. getPureCode gives that
 * text, and getCode prefixes javascript: so it can be loaded as a URL.
 */
package com.it.hophucquan.webbrowser.js.objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.io.IOUtils;

public abstract class BaseJs {
    private String fileName;
    /**
     * Stays null until the loader thread finishes; after that it holds the script, or an empty
     * string if the asset could not be opened.
     */
    private String code;
    private String path;
    private Context context;

    public BaseJs(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        this.path = "js/" + this.fileName + ".js";
        // Loading runs off the constructing thread, so callers reading code right after
        // construction may see null.
        new Thread(new InitRunnable()).start();

    }

    class InitRunnable implements Runnable {
        @Override
        public void run() {
            init();
        }
    }


    @SuppressWarnings("IOResourceOpenedButNotSafelyClosed")
    private void init() {
        StringBuilder buf = new StringBuilder();
        InputStream assetStream = null;
        Reader inStream = null;
        BufferedReader in = null;
        String line;

        try {
            AssetManager as = context.getResources().getAssets();

            assetStream = as.open(path);
            inStream = new InputStreamReader(assetStream, "UTF-8");
            in = new BufferedReader(inStream);
            while ((line = in.readLine()) != null) {
                // Only lines whose very first characters are // are dropped; an indented comment
                // line or a trailing // comment stays in the script.
                if (line.length() > 0 && !line.startsWith("//"))
                    buf.append(line).append("\n");
            }
        } catch (Exception e) {
            // keep whatever was read so far
        } finally {
            IOUtils.closeQuietly(inStream);
            IOUtils.closeQuietly(assetStream);
            IOUtils.closeQuietly(in);

            // Assigned in finally, so code is set even when opening or reading fails.
            code = buf.toString();

            Log.d(getClass().getSimpleName(), code);
            Log.d(getClass().getSimpleName(), code.length() + "");

        }
    }


    public String getCode() {
        return "javascript:" + code;
    }

    public String getPureCode() {
        return code;
    }
}
