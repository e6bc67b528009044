package com.zz.sdk.login;

/**
 * View ids of the SDK's panels start here. _MAX_ must stay last: its id is the base that the next
 * family of elements (LoginElement) continues from.
 */
enum CommonElement implements Identifiable {
	_MAX_;

	@Override
	public final int getId() {
		return ordinal() + baseId;
	}

	protected static final int baseId = 0x00f00000;
}
