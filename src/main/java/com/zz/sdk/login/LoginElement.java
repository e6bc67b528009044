/*
 * Lists the login view elements, whose view ids continue on from CommonElement._MAX_'s id. fromId
 * maps an id back and returns _MAX_ for any id out of range.
 */
package com.zz.sdk.login;

enum LoginElement implements Identifiable {
	ET_ACCOUNT, ET_PASSWORD, RADIO_GROUP, RB_ADULT, RB_NONAGE, BT_COMMIT, BT_CANCEL, _MAX_;// _MAX_
																							// 最好放在枚举末尾

	@Override
	public final int getId() {
		return ordinal() + baseId;
	}

	public static final LoginElement fromId(int id) {
		// Example: if baseId were 100, id 105 gives ordinal 5, which is BT_COMMIT, while ids 99
		// and 107 both give _MAX_.
		int ordinal = id - baseId;
		return (ordinal < 0 || ordinal >= _MAX_.ordinal()) ? _MAX_ : values()[ordinal];
	}

	protected static int baseId = CommonElement._MAX_
			.getId();
}
