/*
 * Drives the proxy choice through the settings screen and app start, and reads the result from the
 * JVM-wide default ProxySelector. The first test enters a manual host and port in a dialog and
 * then switches back to direct. The second shows that the i2p and Orbot choices stay direct, and
 * show one toast, until their packages are installed in Robolectric's package manager. The reset
 * after each test matters because ProxySelector.getDefault is shared by the whole JVM.
 */
package com.it.hophucquan.webbrowser.managers.prxy;

import static com.it.hophucquan.webbrowser.SettingsScreen.choose;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.SettingsScreen;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.activities.SettingsActivity;
import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.ui.dialog.CustomTwoEditTextDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class ProxyUtilsTest {

    /**
     * Writes "none" and applies it again, so a proxy set by one test does not stay in the selector
     * for the next.
     */
    @After
    public void noProxy() {
        new CPM(RuntimeEnvironment.getApplication()).putString("PREF_HTTP_PROXY", "none");
        new ProxyUtils(RuntimeEnvironment.getApplication()).updateProxySettings(null);
    }

    @Test
    public void manualProxyChosenInTheSettingsCarriesTheAppsTrafficAtOnce() {
        SettingsActivity settings = SettingsScreen.open(MainScreen.start());

        // Entry 1 opens a dialog with two text fields: the host in the first and the port in the
        // second.
        choose(settings, "PREF_HTTP_PROXY", 1);
        CustomTwoEditTextDialog dialog = (CustomTwoEditTextDialog) ShadowDialog.getLatestDialog();
        dialog.mEditTextOne.setText("10.0.2.2");
        dialog.mEditTextTwo.setText("8080");
        // Clicking Yes applies the proxy at once, with no restart, and it is used for both http
        // and https.
        dialog.findViewById(R.id.YesButton).performClick();
        assertEquals("10.0.2.2:8080", proxyFor("http://example.com/"));
        assertEquals("10.0.2.2:8080", proxyFor("https://example.com/"));

        // Entry 0 takes the proxy out, and lookups become DIRECT again.
        choose(settings, "PREF_HTTP_PROXY", 0);
        assertEquals("direct", proxyFor("http://example.com/"));
    }

    @Test
    public void i2pAndOrbotNeedTheirAppsAndAMissingAppIsToldOnceAtStart() {
        SettingsActivity settings = SettingsScreen.open(MainScreen.start());
        // Entry 2 with the i2p router not installed shows install_i2p_android and leaves traffic
        // direct.
        choose(settings, "PREF_HTTP_PROXY", 2);
        assertEquals(settings.getString(R.string.install_i2p_android), ShadowToast.getTextOfLatestToast());
        assertEquals("direct", proxyFor("http://example.com/"));
        install("net.i2p.android.router");
        // Choosing the entry again after the install sends traffic to the local port 4444.
        choose(settings, "PREF_HTTP_PROXY", 2);
        assertEquals("127.0.0.1:4444", proxyFor("http://example.com/"));

        // Writes the preference directly instead of using the screen, so the check happens at the
        // next app start.
        new CPM(settings).putString("PREF_HTTP_PROXY", "orbot");
        ShadowToast.reset();
        MainActivity main = MainScreen.start();
        assertEquals(main.getString(R.string.install_orbot_txt), ShadowToast.getTextOfLatestToast());
        assertEquals("direct", proxyFor("http://example.com/"));
        ShadowToast.reset();
        // A second start with Orbot still missing shows no toast, so the notice is given once.
        MainScreen.start();
        assertEquals(0, ShadowToast.shownToastCount());
        install("org.torproject.android");
        MainScreen.start();
        assertEquals("127.0.0.1:8118", proxyFor("http://example.com/"));
    }

    /**
     * Puts a bare PackageInfo into the shadow package manager, so checks for that package name
     * find it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Uses the first proxy the default selector returns for the URL, and gives "direct" or
     * host:port.
     */
    private static String proxyFor(String url) {
        Proxy proxy = ProxySelector.getDefault().select(URI.create(url)).get(0);
        if (proxy.type() == Proxy.Type.DIRECT) {
            return "direct";
        }
        InetSocketAddress address = (InetSocketAddress) proxy.address();
        // getHostString gives the host as it was entered and does no DNS lookup.
        return address.getHostString() + ":" + address.getPort();
    }
}
