/*
 * Connects BookmarkItemOperationsLayout to its four inflated views. The constructor finds each
 * view by id and casts it into the target's field. It wires clicks on the button and the location
 * field to onAddButtonClick and onLocationEditTextClick. Only those two views are kept, because
 * only they carry listeners. unbind removes the listeners and nulls every field and the target, so
 * a second call throws.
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

public class BookmarkItemOperationsLayout_ViewBinding<T extends BookmarkItemOperationsLayout> implements Unbinder {
    protected T target;

    private View addButtonView;

    private View locationEditTextView;

    @UiThread
    public BookmarkItemOperationsLayout_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing and uses this description in the message.
        // castView throws if the view is not a CustomButton.
        view = Utils.findRequiredView(source, R.id.AddButton, "field 'mAddButton' and method 'onAddButtonClick'");
        target.mAddButton = Utils.castView(view, R.id.AddButton, "field 'mAddButton'", CustomButton.class);
        addButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks. castParam casts the clicked view to
        // the handler's parameter type.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddButtonClick(Utils.castParam(p0, "doClick", 0, "onAddButtonClick", 0));
            }
        });
        // The name and URL fields have no click handler, so they are only looked up and cast.
        target.mItemNameEditText = Utils.findRequiredViewAsType(source, R.id.ItemNameEditText, "field 'mItemNameEditText'", CustomEditText.class);
        target.mItemUrlEditText = Utils.findRequiredViewAsType(source, R.id.ItemUrlEditText, "field 'mItemUrlEditText'", CustomEditText.class);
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
        target.mItemNameEditText = null;
        target.mItemUrlEditText = null;
        target.mLocationEditText = null;

        addButtonView.setOnClickListener(null);
        addButtonView = null;
        locationEditTextView.setOnClickListener(null);
        locationEditTextView = null;

        this.target = null;
    }
}
