/*
 * Assigns BookmarkLayoutItem's image and text views by id, casting each one and throwing if a view
 * is missing or of the wrong type. unbind nulls both fields and the target, and a second unbind
 * throws.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class BookmarkLayoutItem_ViewBinding<T extends BookmarkLayoutItem> implements Unbinder {
    protected T target;

    @UiThread
    public BookmarkLayoutItem_ViewBinding(T target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.ImageView, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'mTextView'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means an earlier unbind has already cleared the bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageView = null;
        target.mTextView = null;

        this.target = null;
    }
}
