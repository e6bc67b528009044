// Stand-in for the SDK's dialog manager: the dialog of an activity and what its panels hand on to
// each other.
package com.zz.sdk.dialog;

import android.content.Context;

public class DialogManager {
	private static DialogManager sInstance;

	private final Context context;
	private SdkDialog dialog;
	public String presetAccount;
	public String presetPassword;
	public String loginName;
	public int panelType;

	private DialogManager(Context context) {
		this.context = context;
	}

	public static synchronized DialogManager getInstance(Context context) {
		if (sInstance == null || sInstance.context != context)
			sInstance = new DialogManager(context);
		return sInstance;
	}

	public SdkDialog getDialog() {
		if (dialog == null)
			dialog = new SdkDialog(context);
		return dialog;
	}
}
