/*
 * Connects BookmarkFolderOperationsLayout to its inflated views. The constructor finds each view
 * by id, casts it into the target's field, and wires clicks on the button and the location field
 * to their handler methods. The two clickable views are kept so unbind can detach their listeners.
 * unbind then nulls every field and the target, so a second call throws.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.top.CustomEditText;
import com.it.hophucquan.webbrowser.ui.widget.CustomButton;

public class BookmarkFolderOperationsLayout_ViewBinding<T extends BookmarkFolderOperationsLayout> implements Unbinder {
    protected T target;

    private View addButtonView;

    private View locationEditTextView;

    @UiThread
    public BookmarkFolderOperationsLayout_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing and names the field and method from this
        // description. castView throws if the view is not a CustomButton.
        view = Utils.findRequiredView(source, R.id.AddButton, "field 'mAddButton' and method 'onAddFolderButtonClick'");
        target.mAddButton = Utils.castView(view, R.id.AddButton, "field 'mAddButton'", CustomButton.class);
        addButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks. castParam casts the clicked view to
        // the handler's CustomButton parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddFolderButtonClick(Utils.castParam(p0, "doClick", 0, "onAddFolderButtonClick", 0));
            }
        });
        target.mFolderNameEditText = Utils.findRequiredViewAsType(source, R.id.FolderNameEditText, "field 'mFolderNameEditText'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.LocationEditText, "field 'mLocationEditText' and method 'onLocationEditTextClick'");
        target.mLocationEditText = Utils.castView(view, R.id.LocationEditText, "field 'mLocationEditText'", CustomEditText.class);
        locationEditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationEditTextClick(Utils.castParam(p0, "doClick", 0, "onLocationEditTextClick", 0));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAddButton = null;
        target.mFolderNameEditText = null;
        target.mLocationEditText = null;

        // Listeners are removed before the views are dropped, so the views no longer call into the
        // target.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        locationEditTextView.setOnClickListener(null);
        locationEditTextView = null;

        this.target = null;
    }
}
