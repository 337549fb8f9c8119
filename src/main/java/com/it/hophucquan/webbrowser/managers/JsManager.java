/*
 * Singleton registry that holds one instance of each JavaScript helper, keyed by its class. init
 * builds six helpers from the given context and puts them in the map. getJs then returns the
 * instance for a class object. Calling init again replaces every stored instance.
 */
package com.it.hophucquan.webbrowser.managers;

import android.content.Context;

import com.it.hophucquan.webbrowser.js.objects.BaseJs;
import com.it.hophucquan.webbrowser.js.objects.JsAdSweep;
import com.it.hophucquan.webbrowser.js.objects.JsAutoFill;
import com.it.hophucquan.webbrowser.js.objects.JsDayMode;
import com.it.hophucquan.webbrowser.js.objects.JsDivManager;
import com.it.hophucquan.webbrowser.js.objects.JsJquery;
import com.it.hophucquan.webbrowser.js.objects.JsNightMode;

import java.util.HashMap;

public class JsManager {
    private static JsManager ourInstance = new JsManager();
    private HashMap<Class, BaseJs> objects = new HashMap<>();

    public static JsManager getInstance() {
        return ourInstance;
    }


    private JsManager() {
    }

    public void init(Context context) {
        objects.put(JsDivManager.class, new JsDivManager(context));
        objects.put(JsJquery.class, new JsJquery(context));
        objects.put(JsDayMode.class, new JsDayMode(context));
        objects.put(JsNightMode.class, new JsNightMode(context));
        objects.put(JsAutoFill.class, new JsAutoFill(context));
        objects.put(JsAdSweep.class, new JsAdSweep(context));
    }

    /**
     * Returns null for a class that was never registered, or for any class before init has run.
     */
    public BaseJs getJs(Class className) {
        return objects.get(className);
    }
}
