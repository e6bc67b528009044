// Stand-in for the SDK's dialog: the one plain dialog that the SDK's panels are shown in.
package com.zz.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

public class SdkDialog extends Dialog {
	public SdkDialog(Context context) {
		super(context);
	}
}
