/*
 * Wires DialViewUrlItem's four bound fields to their views in the inflated layout through
 * ButterKnife's Utils lookups. The lookups fail with the quoted field name if an id is missing or
 * has the wrong type. unbind nulls those fields and drops the target, so a binding can be cleared
 * only once.
 */
package com.it.hophucquan.webbrowser.ui.home.component.dial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.home.widget.CustomHomeViewTextView;

public class DialViewUrlItem_ViewBinding<T extends DialViewUrlItem> implements Unbinder {
    protected T target;

    @UiThread
    public DialViewUrlItem_ViewBinding(T target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.ImageView, "field 'mImageView'", ImageView.class);
        target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.RemoveButton, "field 'mRemoveButton'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'mTextView'", CustomHomeViewTextView.class);
        target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already nulled and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageView = null;
        target.mRemoveButton = null;
        target.mTextView = null;
        target.mWrapper = null;

        this.target = null;
    }
}
