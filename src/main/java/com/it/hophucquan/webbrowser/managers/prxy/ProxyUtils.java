package com.it.hophucquan.webbrowser.managers.prxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.utils.Utils;

/**
 * Applies the proxy choice of PREF_HTTP_PROXY ("none", "manual", "i2p" or "orbot") to the app's
 * HTTP traffic through the http(s).proxyHost/proxyPort system properties, which
 * HttpURLConnection and Jsoup follow. The framework WebView has no public proxy API.
 */
public class ProxyUtils extends BaseManager {
    /**
     * Local HTTP proxies of I2P Android and Orbot.
     */
    private static final String LOCAL_PROXY_HOST = "127.0.0.1";
    private static final int I2P_PROXY_PORT = 4444;
    private static final int ORBOT_PROXY_PORT = 8118;

    /**
     * Either package counts as I2P being installed.
     */
    private static final String[] I2P_PACKAGES = {"net.i2p.android", "net.i2p.android.router"};
    private static final String ORBOT_PACKAGE = "org.torproject.android";

    private final Context context;
    private final CPM cpm;

    public ProxyUtils(Context context) {
        this.context = context;
        cpm = new CPM(context);
    }

    /**
     * Applies the stored choice at start. A missing I2P or Orbot app is reported only the first
     * time it is found missing.
     */
    public void checkForProxy(Activity activity) {
        String choice = cpm.getProxyChoice();
        if ("i2p".equals(choice) && !cpm.getCheckedForI2P() && !isI2PAndroidInstalled()) {
            Utils.toast(activity, R.string.install_i2p_android);
            // Once set, this flag keeps the toast from showing again, even if the app is removed
            // later.
            cpm.setCheckedForI2P();
        }
        if ("orbot".equals(choice) && !cpm.getCheckedForTor() && !isOrbotInstalled()) {
            Utils.toast(activity, R.string.install_orbot_txt);
            cpm.setCheckedForTor();
        }
        // The choice is applied whether or not a toast was shown.
        updateProxySettings(activity);
    }

    /**
     * Applies the current choice. Manual without a stored host, or I2P/Orbot without the app,
     * leaves the traffic unproxied.
     */
    public void updateProxySettings(Activity activity) {
        // getProxyChoice must not return null here, because a switch on a null String throws
        // NullPointerException.
        switch (cpm.getProxyChoice()) {
            case "manual":
                if (cpm.getManualProxyHost() != null) {
                    // The stored port is used as it is, without any range check.
                    setProxy(cpm.getManualProxyHost(), cpm.getManualProxyPort());
                } else {
                    clearProxy();
                }
                break;
            case "i2p":
                if (isI2PAndroidInstalled()) {
                    setProxy(LOCAL_PROXY_HOST, I2P_PROXY_PORT);
                } else {
                    clearProxy();
                }
                break;
            case "orbot":
                if (isOrbotInstalled()) {
                    setProxy(LOCAL_PROXY_HOST, ORBOT_PROXY_PORT);
                } else {
                    clearProxy();
                }
                break;
            default:
                clearProxy();
                break;
        }
    }

    public boolean isI2PAndroidInstalled() {
        for (String packageName : I2P_PACKAGES) {
            if (isInstalled(packageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isOrbotInstalled() {
        return isInstalled(ORBOT_PACKAGE);
    }

    private boolean isInstalled(String packageName) {
        try {
            // Flags 0 only asks whether the package exists; no details are loaded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void setProxy(String host, int port) {
        Log("proxy: " + host + ":" + port);
        // System properties are process-wide. Connections opened after this use the proxy on every
        // thread; ones already open keep their route.
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    private void clearProxy() {
        Log("proxy: none");
        // Clearing the properties, rather than setting them empty, gives direct connections again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
