/*
 * A dialog showing the loading layout in its own style, both set once in the constructor.
 */
package com.dordenia.travel.ui;

import android.app.Dialog;
import android.content.Context;

import com.dordenia.travel.R;

/** 加载中的小对话框 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		setContentView(R.layout.dialog_loading);
	}
}
