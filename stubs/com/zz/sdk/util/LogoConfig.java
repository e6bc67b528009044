// Stand-in for the SDK's logo setting: whether panels show the public logo instead of the SDK's.
package com.zz.sdk.util;

public class LogoConfig {
	private static boolean sUsePublicLogo = false;

	public static boolean usePublicLogo() {
		return sUsePublicLogo;
	}
}
