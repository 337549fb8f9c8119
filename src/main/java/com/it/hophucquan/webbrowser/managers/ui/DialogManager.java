/*
 * Builds and shows the browser's dialogs: long-press menus for links, images and the URL bar,
 * WebView prompts for geolocation, HTTP sign-in, SSL errors and form resubmission, plus
 * find-in-page, password saving, per-URL link options and data clearing. Each public method builds
 * one dialog from the controller's activity and strings, shows it, and acts only when the user
 * picks an item or button. The choice is routed back into the UIController, into the WebView
 * callback, handler or message it was given, or into a static manager. Apart from the controller
 * passed to the constructor, no state is kept between calls.
 */
package com.it.hophucquan.webbrowser.managers.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebStorage;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.Constants;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.managers.db.AutoFillManager;
import com.it.hophucquan.webbrowser.managers.db.LinkOptionManager;
import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.ui.dialog.CustomDialog;
import com.it.hophucquan.webbrowser.ui.dialog.CustomListDialog;
import com.it.hophucquan.webbrowser.ui.dialog.CustomOneEditTextDialog;
import com.it.hophucquan.webbrowser.ui.dialog.CustomTwoEditTextDialog;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.top.urlbar.UrlBar;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DialogManager extends BaseManager {

    /**
     * Supplies the activity, the string resources and the browser actions to the dialogs here and
     * is set once in the constructor; showLinkOptionsDialog and its child dialog use their own
     * uiController parameter instead.
     */
    private UIController uiController;

    public DialogManager(UIController uiController) {
        this.uiController = uiController;
    }

    /**
     * Long-press menu for a link: the clicked position selects the action, not the label, so the
     * switch cases must keep the same order as the list items.
     */
    public void showTabLongPressUrl(final String url) {
        String title = uiController.getString(R.string.menu);
        String content = url;
        // Long URLs are shortened for display only, and the actions still get the full url. A
        // 130-character URL shows its first 112 characters plus "...", 115 in all, while one of
        // exactly 120 characters is shown whole.
        if (!TextUtils.isEmpty(content) && content.length() > 120)
            content = content.substring(0, 112) + "...";

        CustomListDialog c = new CustomListDialog(uiController.getActivity());
        c.setTitle(title);
        c.setContent(content);
        c.setListItems(new String[]{
                uiController.getString(R.string.action_new_tab),
                uiController.getString(R.string.action_bg_tab),
                uiController.getString(R.string.action_incognito),
                uiController.getString(R.string.copy_link),
                uiController.getString(R.string.action_share)
        });
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                switch (position) {
                    case 0:
                        // The three tab-opening items differ only in their flags: the incognito
                        // item sets the first flag to true, and the background item sets the last
                        // two to true.
                        uiController.addCloseWhenBackTab(url, false, false, false);
                        break;
                    case 1:
                        uiController.addCloseWhenBackTab(url, false, true, true);
                        break;
                    case 2:
                        uiController.addCloseWhenBackTab(url, true, false, false);
                        break;
                    case 3:
                        uiController.copyToClipboard(url);
                        break;
                    case 4:
                        uiController.share(url);
                        break;
                }
            }
        });
        c.show();
    }

    /**
     * Long-press menu for an image; the switch positions follow the four list items in order.
     */
    public void showTabLongPressImage(final String imgUrl) {
        String title = uiController.getString(R.string.menu);
        String content = imgUrl;
        // Here shortening starts above 112 characters, so the shown text is never longer than 115
        // characters.
        if (!TextUtils.isEmpty(content) && content.length() > 112)
            content = content.substring(0, 112) + "...";

        CustomListDialog c = new CustomListDialog(uiController.getActivity());
        c.setTitle(title);
        c.setContent(content);
        c.setListItems(new String[]{
                uiController.getString(R.string.action_new_tab),
                uiController.getString(R.string.action_bg_tab),
                uiController.getString(R.string.action_save_image),
                uiController.getString(R.string.copy_link)
        });
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                switch (position) {
                    case 0:
                        // The first flag copies the current tab's isIncognito(), where the link
                        // menu passes false, so an image opened from an incognito tab keeps that
                        // flag.
                        uiController.addCloseWhenBackTab(imgUrl, uiController.getTab().isIncognito(), false, false);
                        break;
                    case 1:
                        uiController.addCloseWhenBackTab(imgUrl, uiController.getTab().isIncognito(), true, true);
                        break;
                    case 2:
                        // Saves into the root of external storage, with null passed as the second
                        // argument.
                        uiController.getODM().download(Environment.getExternalStorageDirectory().getPath(), null, imgUrl);
                        break;
                    case 3:
                        uiController.copyToClipboard(imgUrl);
                        break;
                }
            }
        });
        c.show();
    }

    public void showUrlBarLongPress(final UrlBar urlBar) {
        String title = uiController.getString(R.string.menu);
        CustomListDialog c = new CustomListDialog(uiController.getActivity());
        c.setTitle(title);
        c.setListItems(new String[]{
                uiController.getString(R.string.action_paste),
                uiController.getString(R.string.action_paste_go),
                uiController.getString(R.string.action_copy)
        });
        // The clipboard is read once, when the menu is built, so both paste items use the text
        // present at that moment rather than at click time.
        final String text = Utils.readFromClipboard(uiController.getActivity());
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                switch (position) {
                    case 0:
                        // Paste only fills the expanded edit text without loading anything;
                        // paste-and-go closes the bar and hands the text to onSearchEvent.
                        urlBar.expandUrlBar();
                        urlBar.mUrlEditText.setText(text);
                        break;
                    case 1:
                        urlBar.closeUrlBar();
                        uiController.onSearchEvent(text);
                        break;
                    case 2:
                        // Copy takes whatever is currently typed in the URL bar's edit text.
                        uiController.copyToClipboard(urlBar.mUrlEditText.getText().toString());
                        break;
                }
            }
        });
        c.show();
    }

    /**
     * Only POSITIVE and NEGATIVE answer the callback; any other button type leaves the location
     * prompt for origin unanswered.
     */
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        CustomDialog c = new CustomDialog(uiController.getActivity());
        c.setTitle(uiController.getString(R.string.location_permission));
        c.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                if (buttonType == CustomDialog.ButtonType.POSITIVE) {
                    // retain this permission
                    callback.invoke(origin, true, true);
                }
                if (buttonType == CustomDialog.ButtonType.NEGATIVE) {
                    // deny and retain this decision
                    callback.invoke(origin, false, true);
                }
            }
        });
        c.show();
    }

    /**
     * Uses a plain AlertDialog with two stacked EditTexts. setCancelable(false) stops back presses
     * and outside taps from dismissing it, so the handler is answered only through Sign in
     * (proceed) or Cancel (cancel).
     */
    public void onReceivedHttpAuthRequest(final HttpAuthHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(uiController.getActivity());
        final EditText name = new EditText(uiController.getActivity());
        final EditText password = new EditText(uiController.getActivity());

        LinearLayout passLayout = new LinearLayout(uiController.getActivity());
        passLayout.setOrientation(LinearLayout.VERTICAL);
        passLayout.addView(name);
        passLayout.addView(password);

        name.setHint(uiController.getString(R.string.hint_username));
        name.setSingleLine();
        // The password is hidden by the transformation method as well as by the input type.
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setSingleLine();
        password.setTransformationMethod(new PasswordTransformationMethod());
        password.setHint(uiController.getString(R.string.hint_password));
        builder.setTitle(uiController.getString(R.string.title_sign_in))
                .setView(passLayout)
                .setCancelable(false)
                .setPositiveButton(uiController.getString(R.string.title_sign_in),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The user name is trimmed; the password is sent as typed.
                                String user = name.getText().toString().trim();
                                String pass = password.getText().toString();
                                handler.proceed(user, pass);
                            }
                        })
                .setNegativeButton(uiController.getString(R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                handler.cancel();
                            }
                        });
        builder.create().show();
    }

    /**
     * Maps each flag set on the SslError to a string resource id in a fixed order: date invalid,
     * expired, domain mismatch, not yet valid, untrusted, invalid. An error with SSL_EXPIRED and
     * SSL_IDMISMATCH gives two ids, expired and then mismatch. An error with none of these flags
     * gives an empty list.
     */
    @SuppressWarnings("IfCanBeSwitch")
    private static List<Integer> getAllSslErrorMessageCodes(SslError error) {
        //List of message codes for all errors present
        List<Integer> errorCodeMessageCodes = new ArrayList<>(1);

        //Use if statements instead of a switch because an SSL error object
        //can contain multiple errors. Fall through logic will not produce
        //the full error list.
        if (error.hasError(SslError.SSL_DATE_INVALID))
            errorCodeMessageCodes.add(R.string.message_certificate_date_invalid);

        if (error.hasError(SslError.SSL_EXPIRED))
            errorCodeMessageCodes.add(R.string.message_certificate_expired);

        if (error.hasError(SslError.SSL_IDMISMATCH))
            errorCodeMessageCodes.add(R.string.message_certificate_domain_mismatch);

        if (error.hasError(SslError.SSL_NOTYETVALID))
            errorCodeMessageCodes.add(R.string.message_certificate_not_yet_valid);

        if (error.hasError(SslError.SSL_UNTRUSTED))
            errorCodeMessageCodes.add(R.string.message_certificate_untrusted);

        if (error.hasError(SslError.SSL_INVALID))
            errorCodeMessageCodes.add(R.string.message_certificate_invalid);

        return errorCodeMessageCodes;
    }

    /**
     * Shows the SSL warning: POSITIVE calls proceed and NEGATIVE calls cancel on the handler, so
     * the load waits until one of them is pressed.
     */
    public void onReceivedSslError(final SslErrorHandler handler, SslError error) {
        CustomDialog c = new CustomDialog(uiController.getActivity());

        List<Integer> errorCodeMessageCodes = getAllSslErrorMessageCodes(error);

        StringBuilder stringBuilder = new StringBuilder();

        //Create a message to display to the user listing all aspects
        //of the certificate that failed validation.
        for (Integer messageCode : errorCodeMessageCodes) {
            // Each reason becomes one line of the form " - <text>\n", so two reasons give two
            // lines and an empty list leaves the builder empty.
            stringBuilder.append(" - ")
                    .append(uiController.getString(messageCode))
                    .append('\n');
        }

        // The joined reasons fill the format argument of message_insecure_connection through
        // getString(id, args).
        String alertMessage = uiController.getActivity().getString(R.string.message_insecure_connection,
                stringBuilder.toString());
        c.setTitle(uiController.getString(R.string.title_warning));
        c.setContent(alertMessage);
        c.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                if (buttonType == CustomDialog.ButtonType.POSITIVE) {
                    handler.proceed();
                }
                if (buttonType == CustomDialog.ButtonType.NEGATIVE) {
                    handler.cancel();
                }
            }
        });
        c.show();
    }

    /**
     * Exactly one of the two WebView messages is sent: resend for POSITIVE and dontResend for
     * NEGATIVE.
     */
    public void onFormResubmission(final Message dontResend, final Message resend) {
        CustomDialog c = new CustomDialog(uiController.getActivity());
        c.setTitle(uiController.getString(R.string.title_form_resubmission));
        c.setContent(uiController.getString(R.string.message_form_resubmission));
        c.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                if (buttonType == CustomDialog.ButtonType.POSITIVE) {
                    resend.sendToTarget();
                }
                if (buttonType == CustomDialog.ButtonType.NEGATIVE) {
                    dontResend.sendToTarget();
                }
            }
        });
        c.show();
    }

    /**
     * Home tabs get only a toast; other tabs get an input dialog whose search starts find-in-page
     * mode.
     */
    public void showFindInPageDialog(final Tab tab) {
        //disable this on home page
        if (tab.isHome())
            uiController.toast(uiController.getString(R.string.not_works_in_home));
        else {
            final CustomOneEditTextDialog c = new CustomOneEditTextDialog(uiController.getActivity());
            c.setTitle(uiController.getString(R.string.action_find_in_page));
            c.setYesButtonText(uiController.getString(R.string.action_search));
            c.setNoButtonText(uiController.getString(R.string.action_cancel));
            c.setEditTextOneHint(uiController.getString(R.string.search_term));
            c.show();
            c.setDialogClickListener(new CustomTwoEditTextDialog.DialogClickListener() {
                @Override
                public void onYesOrNoClick(CustomTwoEditTextDialog.ButtonType buttonType) {
                    if (buttonType == CustomTwoEditTextDialog.ButtonType.POSITIVE) {
                        String term = c.mEditTextOne.getText().toString();
                        // An empty term or a tab without a WebView does nothing, and find-in-page
                        // mode is then not entered.
                        if (!TextUtils.isEmpty(term) && tab.getWebView() != null) {
                            // findAllAsync is used from API 17 (JELLY_BEAN_MR1) on, and older
                            // versions fall back to findAll.
                            if (Constants.API >= Build.VERSION_CODES.JELLY_BEAN_MR1) tab.getWebView().findAllAsync(term);
                            else tab.getWebView().findAll(term);
                            // Find mode is flagged on the controller before its find view is
                            // shown.
                            uiController.setInFindInPageMode(true);
                            uiController.findInPageView.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Offers to store formData: only a yes passes it to AutoFillManager, and a no discards it.
     */
    public void showSavePasswordDialog(final String formData) {
        CustomDialog c = new CustomDialog(uiController.getActivity());
        c.setTitle(uiController.getString(R.string.save_password_title));
        c.setYesButtonText(uiController.getString(R.string.yes));
        c.setNoButtonText(uiController.getString(R.string.no));
        c.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                if (buttonType == CustomDialog.ButtonType.POSITIVE) {
                    AutoFillManager.saveFormData(formData);
                }
            }
        });
        c.show();
    }

    /**
     * Sets how links open for the tab's URL, stores the choice through LinkOptionManager and
     * mirrors it on the tab. The URL is taken from tab.getUrlToLoad() when the menu is built, not
     * when an item is clicked.
     */
    public void showLinkOptionsDialog(final UIController uiController, final Tab tab) {
        CustomListDialog c = new CustomListDialog(uiController.getActivity());
        c.setTitle(uiController.getString(R.string.menu));
        c.setListItems(new String[]{
                uiController.getString(R.string.new_tab_options_auto),
                uiController.getString(R.string.new_tab_options_new_tab),
                uiController.getString(R.string.new_tab_options_same_tab)
        });
        final String url = tab.getUrlToLoad();
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                switch (position) {
                    case 0:
                        // Auto is stored as "LIKE_OPTION_AUTO", while the tab's option is cleared
                        // to null instead of being set to that string.
                        LinkOptionManager.updateOptionForUrl(url, "LIKE_OPTION_AUTO");
                        tab.setLinkOption(null);
                        break;
                    case 1:
                        // New tab opens a second menu to choose foreground or background, and
                        // nothing is stored until that choice is made.
                        showLinkOptionsNewTabOptionChildDialog(uiController, tab);
                        break;
                    case 2:
                        LinkOptionManager.updateOptionForUrl(url, "LIKE_OPTION_SAME_TAB");
                        tab.setLinkOption("LIKE_OPTION_SAME_TAB");
                        break;
                }
            }
        });
        c.show();
    }

    /**
     * Second step of the link options: it stores foreground or background for the URL and sets the
     * same string on the tab.
     */
    private void showLinkOptionsNewTabOptionChildDialog(UIController uiController, final Tab tab) {
        CustomListDialog c = new CustomListDialog(uiController.getActivity());
        c.setTitle(uiController.getString(R.string.menu));
        c.setListItems(new String[]{
                uiController.getString(R.string.new_tab_options_foreground),
                uiController.getString(R.string.new_tab_options_background)
        });
        final String url = tab.getUrlToLoad();
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                switch (position) {
                    case 0:
                        LinkOptionManager.updateOptionForUrl(url, "LIKE_OPTION_NEW_TAB_FOREGROUND");
                        tab.setLinkOption("LIKE_OPTION_NEW_TAB_FOREGROUND");
                        break;
                    case 1:
                        LinkOptionManager.updateOptionForUrl(url, "LIKE_OPTION_NEW_TAB_BACKGROUND");
                        tab.setLinkOption("LIKE_OPTION_NEW_TAB_BACKGROUND");
                        break;
                }
            }
        });
        c.show();
    }

    /**
     * Lets the user pick which browsing data to clear. The data array holds the checked state of
     * the five items, in list order, and starts with history and cache checked.
     */
    public void showFlushDialog() {
        final boolean[] data = {true, true, false, false, false};
        AlertDialog.Builder builder = new AlertDialog.Builder(uiController.getActivity());
        builder.setTitle(R.string.flush);
        builder.setMultiChoiceItems(
                new String[]{
                        uiController.getString(R.string.flush_history),
                        uiController.getString(R.string.flush_cache),
                        uiController.getString(R.string.flush_cookies),
                        uiController.getString(R.string.flush_passwords),
                        uiController.getString(R.string.flush_local_storage)
                },
                data,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item, boolean isChecked) {
                        Log("OnMultiChoiceClickListener onClick: " + item + ", isChecked: " + isChecked);
                        // The multi-choice listener writes each toggle into data, and the Flush
                        // button reads it only when pressed.
                        data[item] = isChecked;
                    }
                }
        );
        builder.setPositiveButton(R.string.flush, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                Log("setPositiveButton onClick: " + item);
                // history
                if (data[0]) HistoryManager.getInstance().clearAll();
                // cache
                if (data[1]) {
                    try {
                        // Only the current tab's WebView cache is cleared, disk files included.
                        // Any exception, such as a missing tab or WebView, is printed and the
                        // remaining choices still run.
                        uiController.getTab().getWebView().clearCache(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // cookies
                if (data[2]) Utils.clearCookies(uiController.getActivity());
                // passwords
                if (data[3]) AutoFillManager.clearAll();
                // local storage
                if (data[4]) WebStorage.getInstance().deleteAllData();
            }
        });
        builder.show();
    }

}
