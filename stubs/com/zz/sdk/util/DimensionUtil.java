// Stand-in for the SDK's dimension helper.
package com.zz.sdk.util;

import android.content.Context;

public class DimensionUtil {
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
