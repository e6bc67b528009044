// Stand-in for the Tencent location SDK's location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
	int ERROR_OK = 0;

	double getLongitude();

	double getLatitude();

	String getName();

	String getAddress();
}
