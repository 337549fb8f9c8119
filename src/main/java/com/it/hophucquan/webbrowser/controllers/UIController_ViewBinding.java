/*
 * Binds the R.id.UrlBarMenu view of a UIController layout to its onUrlBarMenuClick handler, on top
 * of the parent class's bindings. The click listener debounces repeated taps and casts the clicked
 * view to UrlBarMenu before the call; unbind removes the listener and drops the view reference
 * after the parent unbinds.
 */
package com.it.hophucquan.webbrowser.controllers;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.top.urlbar.UrlBarMenu;

public class UIController_ViewBinding<T extends UIController> extends AbstractUIController_ViewBinding<T> {

    private View urlBarMenuView;

    @UiThread
    public UIController_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.UrlBarMenu, "method 'onUrlBarMenuClick'");
        urlBarMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUrlBarMenuClick(Utils.<UrlBarMenu>castParam(p0, "doClick", 0, "onUrlBarMenuClick", 0));
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();
        urlBarMenuView.setOnClickListener(null);
        urlBarMenuView = null;
    }
}
