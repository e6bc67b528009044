// Stand-in for the plugin framework's share plug-in interface.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceShare {
	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void share(Hashtable<String, String> cpInfo);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
