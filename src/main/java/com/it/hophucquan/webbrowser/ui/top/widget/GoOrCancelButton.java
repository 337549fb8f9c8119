/*
 * A text button with two states, a go state labelled "GO" and a cancel state labelled "Cancel".
 * Each setter records the state and changes the label in the same call, so the shown text and the
 * isGoState and isCancelState queries stay in step. Every constructor starts the button in the
 * cancel state.
 */
package com.it.hophucquan.webbrowser.ui.top.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GoOrCancelButton extends TextView {
  private State curState;

  public GoOrCancelButton(Context context) {
    super(context);
    init(context);
  }

  public GoOrCancelButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GoOrCancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // Every constructor routes here, so a freshly inflated button reads "Cancel".
    setCancelState();
  }

  public void setGoState() {
    curState = State.GO;
    setText("GO");
  }

  public void setCancelState() {
    curState = State.CANCEL;
    setText("Cancel");
  }

  /**
   * The constant comes first in the comparison, so a null state gives false instead of throwing.
   */
  public boolean isGoState() {
    return State.GO == curState;
  }

  public boolean isCancelState() {
    return State.CANCEL == curState;
  }

  private enum State {
    GO,CANCEL
  }
}
