// Stand-in for the SDK's string helpers. A Douqu (partner) account is the partner's user name
// followed by the marker "@douqu", e.g. "lily@douqu"; trimDouquAccount gives back "lily".
package com.zz.common.util;

public class StringUtil {
	public static final String DOUQU_MARKER = "@douqu";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isDouquAccount(String account) {
		return account != null && account.endsWith(DOUQU_MARKER);
	}

	public static String trimDouquAccount(String account) {
		return isDouquAccount(account)
				? account.substring(0, account.length() - DOUQU_MARKER.length()) : account;
	}
}
