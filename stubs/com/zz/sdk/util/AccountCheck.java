// Stand-in for the SDK's account check: whether the account service knows the account.
package com.zz.sdk.util;

import android.content.Context;

public class AccountCheck {
	public static boolean check(Context context, String account) {
		return AccountService.getInstance(context).isKnown(account);
	}
}
