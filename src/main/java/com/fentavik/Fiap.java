package com.fentavik;

import android.app.AlertDialog;

public class Fiap {

	public static void showMessage(final String title, final String msg) {
		// the game calls in from its GL thread
		Base.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(Base.mActivity).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
			}
		});
	}
}
