// Stand-in for QuickSDK's app configuration: plain values that the game's configuration gives.
package com.quicksdk.utility;

/**
 * One shared instance holds these settings; the flags start false and the strings null until a
 * setter runs.
 */
public class AppConfig {
	private static final AppConfig sInstance = new AppConfig();
	private boolean landScape;
	private boolean showExistDialog;
	private String productCode;
	private String productKey;

	public static AppConfig getInstance() {
		return sInstance;
	}

	public boolean isLandScape() {
		return landScape;
	}

	public void setLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	public boolean isShowExistDialog() {
		return showExistDialog;
	}

	public void setShowExistDialog(boolean showExistDialog) {
		this.showExistDialog = showExistDialog;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}
}
