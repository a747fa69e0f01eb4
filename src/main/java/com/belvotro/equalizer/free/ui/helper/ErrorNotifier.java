package com.belvotro.equalizer.free.ui.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows error messages as toasts, with the application context given at start-up.
 */
public class ErrorNotifier {

	private static ErrorNotifier instance;

	private final Context context;

	private ErrorNotifier(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new ErrorNotifier(context);
	}

	public static ErrorNotifier getInstance() {
		return instance;
	}

	public void showError(int stringResId) {
		Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
	}
}
