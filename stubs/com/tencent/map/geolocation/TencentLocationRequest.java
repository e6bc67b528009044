// Stand-in for the Tencent location SDK's request: interval, providers and how much the fix
// should tell (REQUEST_LEVEL_NAME and above ask for the place's name and address).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	public static final int REQUEST_LEVEL_GEO = 0;
	public static final int REQUEST_LEVEL_NAME = 1;

	long interval = 10000;
	boolean allowGPS = true;
	int requestLevel = REQUEST_LEVEL_GEO;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public TencentLocationRequest setAllowGPS(boolean allowGPS) {
		this.allowGPS = allowGPS;
		return this;
	}

	public TencentLocationRequest setAllowIndoorLocation(boolean allowIndoor) {
		return this;
	}

	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}
}
