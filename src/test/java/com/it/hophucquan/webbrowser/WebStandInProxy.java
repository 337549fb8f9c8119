package com.it.hophucquan.webbrowser;

import android.preference.PreferenceManager;

import com.it.hophucquan.webbrowser.managers.prxy.ProxyUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.WebStandIn;

/**
 * Starts the web stand-in (stubs/server) on a free port and sets it as the app's manual HTTP proxy, which ProxyUtils
 * applies when MainActivity starts. Afterwards the proxy choice is "none" again, applied, and the stand-in stopped.
 */
public class WebStandInProxy extends ExternalResource {
    private WebStandIn standIn;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port; getPort then returns the one actually bound.
        standIn = WebStandIn.start(0);
        // commit writes synchronously, so the values are there when MainActivity starts. JUnit
        // sets a test's fields before before() runs, so an activity created in a field initializer
        // would start without this proxy.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREF_HTTP_PROXY", "manual")
                .putString("PREF_HTTP_PROXY_MANUAL_HOST", standIn.getHost())
                .putInt("PREF_HTTP_PROXY_MANUAL_PORT", standIn.getPort())
                .commit();
    }

    @Override
    protected void after() {
        // The proxy is reset and applied before the server stops, so no later test keeps routing
        // through a closed port.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREF_HTTP_PROXY", "none").commit();
        // updateProxySettings does not use the activity
        new ProxyUtils(RuntimeEnvironment.getApplication()).updateProxySettings(null);
        standIn.stop();
    }
}
