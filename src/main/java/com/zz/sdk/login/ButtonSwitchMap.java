/*
 * Maps each LoginElement ordinal to a switch branch number: BT_CANCEL to 1, BT_COMMIT to 2, others
 * 0.
 */
package com.zz.sdk.login;

// 按钮到分支序号的映射
class ButtonSwitchMap {
	static final int[] BRANCHES = new int[LoginElement
			.values().length];
	static {
		try {
			BRANCHES[LoginElement.BT_CANCEL
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			BRANCHES[LoginElement.BT_COMMIT
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
