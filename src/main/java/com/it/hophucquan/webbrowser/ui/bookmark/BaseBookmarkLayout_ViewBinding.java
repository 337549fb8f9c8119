/*
 * Connects BaseBookmarkLayout's annotated fields and click methods to the views of its inflated
 * layout, in the form used by ButterKnife's binding step. The constructor looks up each id in
 * source, checks its type and stores it in the target's field. For four of those ids it also
 * attaches a debounced listener that calls the matching target method. unbind reverses all of this
 * exactly once, clearing the fields and listeners so the views no longer reference the target.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class BaseBookmarkLayout_ViewBinding<T extends com.it.hophucquan.webbrowser.ui.bookmark.BaseBookmarkLayout> implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the three fields below serve the
   * same purpose.
   */
  private View addFolderView;

  private View backView;

  private View deleteAllView;

  private View folderNameView;

  @UiThread
  public BaseBookmarkLayout_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent from
    // source. A layout missing any of these ids therefore fails at construction instead of leaving
    // a null field.
    view = Utils.findRequiredView(source, R.id.ShowAddFolderLayout, "field 'mAddFolderButton' and method 'onShowAddFolderLayoutClick'");
    // castView checks that the found view is a CustomTextView before it is assigned.
    target.mAddFolderButton = Utils.castView(view, R.id.ShowAddFolderLayout, "field 'mAddFolderButton'", CustomTextView.class);
    addFolderView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not open the folder panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to the TextView type the handler declares, and fails
        // with a message naming the method if the view is not one.
        target.onShowAddFolderLayoutClick(Utils.<TextView>castParam(p0, "doClick", 0, "onShowAddFolderLayoutClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BackButton, "field 'mBackButton' and method 'onBackButtonClick'");
    target.mBackButton = Utils.castView(view, R.id.BackButton, "field 'mBackButton'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick(Utils.<ImageView>castParam(p0, "doClick", 0, "onBackButtonClick", 0));
      }
    });
    target.mBookmarkFolderOperationsLayout = Utils.findRequiredViewAsType(source, R.id.BookmarkFolderOperationsLayout, "field 'mBookmarkFolderOperationsLayout'", BookmarkFolderOperationsLayout.class);
    target.mBookmarkItemOperationsLayout = Utils.findRequiredViewAsType(source, R.id.BookmarkItemOperationsLayout, "field 'mBookmarkItemOperationsLayout'", BookmarkItemOperationsLayout.class);
    target.mBottomWrapper = Utils.findRequiredViewAsType(source, R.id.BottomWrapper, "field 'mBottomWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.DeleteAlImageView, "field 'mDeleteAlImageView' and method 'onDeleteAllClick'");
    target.mDeleteAlImageView = Utils.castView(view, R.id.DeleteAlImageView, "field 'mDeleteAlImageView'", ImageView.class);
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onDeleteAllClick takes a plain View, so no cast is needed here.
        target.onDeleteAllClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'mListView'", ListView.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.NoDataTextView, "field 'mNoDataTextView'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.TextViewFolderName, "field 'mTextViewFolderName' and method 'onTextViewFolderName'");
    target.mTextViewFolderName = Utils.castView(view, R.id.TextViewFolderName, "field 'mTextViewFolderName'", CustomTextView.class);
    folderNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewFolderName(Utils.<TextView>castParam(p0, "doClick", 0, "onTextViewFolderName", 0));
      }
    });
    target.mTopWrapper = Utils.findRequiredViewAsType(source, R.id.TopWrapper, "field 'mTopWrapper'", LinearLayout.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddFolderButton = null;
    target.mBackButton = null;
    target.mBookmarkFolderOperationsLayout = null;
    target.mBookmarkItemOperationsLayout = null;
    target.mBottomWrapper = null;
    target.mDeleteAlImageView = null;
    target.mListView = null;
    target.mNoDataTextView = null;
    target.mTextViewFolderName = null;
    target.mTopWrapper = null;
    target.mWrapper = null;

    // Detaching the listeners drops the anonymous classes' references to target.
    addFolderView.setOnClickListener(null);
    addFolderView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
    folderNameView.setOnClickListener(null);
    folderNameView = null;

    this.target = null;
  }
}
