// Stand-in for the SDK's core: the owner of the root parameter chain, which is named by this class.
package com.zz.sdk;

public class SdkCore {
	private static ParamChain sRootEnv;

	public static synchronized ParamChain getRootEnv() {
		if (sRootEnv == null)
			sRootEnv = new ParamChain(SdkCore.class.getName(), null);
		return sRootEnv;
	}
}
