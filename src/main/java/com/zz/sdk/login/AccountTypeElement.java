package com.zz.sdk.login;

/**
 * Ids of the account type choice. They continue from LoginElement._MAX_'s id, as LoginElement's
 * continue from CommonElement's.
 */
enum AccountTypeElement implements Identifiable {
	RG_ACCOUNT_TYPE, RB_ACCOUNT_TYPE_DOUQU, RB_ACCOUNT_TYPE_NORMAL, _MAX_;

	@Override
	public final int getId() {
		return ordinal() + baseId;
	}

	protected static int baseId = LoginElement._MAX_.getId();
}
