/*
 * Reuses the two-field dialog but hides the second edit text, leaving one input.
 */
package com.it.hophucquan.webbrowser.ui.dialog;

import android.content.Context;
import android.view.View;

public class CustomOneEditTextDialog extends CustomTwoEditTextDialog {

	public CustomOneEditTextDialog(Context context) {
		super(context);
		mEditTextTwo.setVisibility(View.GONE);
	}
}
