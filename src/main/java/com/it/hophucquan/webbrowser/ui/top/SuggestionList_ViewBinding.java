/*
 * Binds two views of the suggestion list, its ListView and the LinearLayout behind it, into the
 * target's fields when constructed, and nulls both on unbind; the target is cleared last, so
 * unbind works only once.
 */
package com.it.hophucquan.webbrowser.ui.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

/**
 * Binds the suggestion list and its background.
 */
public class SuggestionList_ViewBinding<T extends SuggestionList> implements Unbinder {
  protected T target;

  @UiThread
  public SuggestionList_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'mListView'", ListView.class);
    // Each lookup throws IllegalStateException if its view is absent or of another type, so a
    // layout must hold both ids.
    target.mSuggestionListBackground = Utils.findRequiredViewAsType(source, R.id.SuggestionListBackground, "field 'mSuggestionListBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mSuggestionListBackground = null;

    this.target = null;
  }
}
