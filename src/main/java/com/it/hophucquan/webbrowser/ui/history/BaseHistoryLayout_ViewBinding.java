/*
 * Finds the history layout's views inside a root view, stores them in the target's fields, and
 * sends clicks on the delete-all image to the target's onDeleteAllClick. unbind undoes all of this
 * and may run only once, because it clears the target reference at its end and a second call then
 * throws.
 */
package com.it.hophucquan.webbrowser.ui.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.BackHeaderView;
import com.it.hophucquan.webbrowser.ui.widget.EndlessListView;

public class BaseHistoryLayout_ViewBinding<T extends BaseHistoryLayout> implements Unbinder {
  protected T target;

  /**
   * Held apart from the target's field so that unbind can still detach the click listener after
   * target.mDeleteAlImageView has been nulled.
   */
  private View deleteAllView;

  @UiThread
  public BaseHistoryLayout_ViewBinding(final T target, View source) {
    this.target = target;

    target.mBackHeader = Utils.findRequiredViewAsType(source, R.id.BackHeader, "field 'mBackHeader'", BackHeaderView.class);
    target.mBottomWrapper = Utils.findRequiredViewAsType(source, R.id.BottomWrapper, "field 'mBottomWrapper'", LinearLayout.class);
    View view;
    // Looked up once as a plain View and then cast, so one view serves both the field and the
    // click listener; the description names both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.DeleteAlImageView, "field 'mDeleteAlImageView' and method 'onDeleteAllClick'");
    target.mDeleteAlImageView = Utils.castView(view, R.id.DeleteAlImageView, "field 'mDeleteAlImageView'", ImageView.class);
    deleteAllView = view;
    // The debouncing listener drops clicks that arrive too close together, so one tap reaches
    // onDeleteAllClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAllClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'mListView'", EndlessListView.class);
    target.mNoDataToSee = Utils.findRequiredView(source, R.id.NoDataToSee, "field 'mNoDataToSee'");
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.EditText, "field 'mSearchEditText'", EditText.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBackHeader = null;
    target.mBottomWrapper = null;
    target.mDeleteAlImageView = null;
    target.mListView = null;
    target.mNoDataToSee = null;
    target.mSearchEditText = null;
    target.mWrapper = null;

    // Removing the listener drops the anonymous listener, which holds a reference to the target.
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;

    this.target = null;
  }
}
