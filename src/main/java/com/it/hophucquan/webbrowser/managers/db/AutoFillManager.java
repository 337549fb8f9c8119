/*
 * Keeps one saved username and password per site domain in a Sugar ORM table and fills them into
 * pages. saveFormData parses a JSON string with uname, upass and site, reduces the site to a
 * domain with Utils.getDomainName, and passes it to createOrUpdateAutoFillItem, which updates the
 * row for that SITE or inserts one. trySetCredentialForWebView looks up the same domain form and
 * calls the page's JavaScript function setUsernameAndPass. clearAll empties the table on a
 * background thread.
 */
package com.it.hophucquan.webbrowser.managers.db;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.models.AutoFillModel;
import com.it.hophucquan.webbrowser.utils.Utils;
import com.orm.SugarRecord;

import java.util.List;

import org.json.JSONObject;

public class AutoFillManager extends BaseManager {

    public static void trySetCredentialForWebView( WebView webView, String domain) {
        AutoFillModel model = AutoFillManager.getCredentialDetails(domain);
        if(model != null) {
            // values are quoted as JS string literals so quotes in credentials can't break the script
            webView.loadUrl("javascript:setUsernameAndPass(" + JSONObject.quote(model.getUname()) + ", " + JSONObject.quote(model.getUpass()) + ")");
            return;
        }
    }

    public static AutoFillModel getCredentialDetails(String domain) {
        try {
            // If the domain cannot be extracted, the raw string is used in the query as given.
            domain = Utils.getDomainName(domain);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<AutoFillModel> arr = SugarRecord.find(AutoFillModel.class, "SITE = ?", domain);
        if(arr.size() > 0) {
            // Only the first match is used; createOrUpdateAutoFillItem keeps a single row per
            // site.
            return arr.get(0);
        }
        return null;
    }

    public static void saveFormData(String data) {
        String uname = null;
        String upass = null;
        String site = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            try {
                // optString gives an empty string for a missing key, so a missing field fails the
                // emptiness check below.
                uname = jsonObject.optString("uname");
                upass = jsonObject.optString("upass");
                site = Utils.getDomainName(jsonObject.optString("site"));
            } catch (Exception e) {
                e.printStackTrace();
                // If an exception is thrown after the username was read, the method returns
                // without saving.
                if (!TextUtils.isEmpty(uname)) return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(uname)) return;
        }

        // All three fields must be non-empty, or nothing is stored.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(upass) && !TextUtils.isEmpty(site)) {
            AutoFillModel item = new AutoFillModel();
            item.setUname(uname);
            item.setUpass(upass);
            item.setSite(site);
            createOrUpdateAutoFillItem(item);
        }
    }

    private static void createOrUpdateAutoFillItem(AutoFillModel item) {
        List<AutoFillModel> result = SugarRecord.find(AutoFillModel.class, "SITE = ?", item.getSite());
        // With no row for the site, the new item is inserted; otherwise the first row keeps its id
        // and gets the new name and password.
        if (result.size() == 0) {
            // create new item
            item.save();
        } else {
            result.get(0).setUname(item.getUname());
            result.get(0).setUpass(item.getUpass());
            result.get(0).save();
        }
    }
    /**
     * The method returns before the deletion finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public static void clearAll() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SugarRecord.deleteAll(AutoFillModel.class);
                return null;
            }
        }.execute();
    }

}
