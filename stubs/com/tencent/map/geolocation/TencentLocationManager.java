// Stand-in for the Tencent location SDK's manager. It hands on to Android's LocationManager:
// each Android fix reaches the listener as a TencentLocation with ERROR_OK, named through
// Android's Geocoder when the request's level asks for names.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
	private static TencentLocationManager sInstance;

	private final Context context;
	private final LocationManager locationManager;
	private final Map<TencentLocationListener, LocationListener> registered = new HashMap<>();

	private TencentLocationManager(Context context) {
		this.context = context.getApplicationContext();
		locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (sInstance == null || sInstance.context != context.getApplicationContext())
			sInstance = new TencentLocationManager(context);
		return sInstance;
	}

	/**
	 * This stub always returns 0 and never calls onStatusUpdate, whereas the Tencent SDK returns a
	 * nonzero error code when registration fails.
	 */
	public synchronized int requestLocationUpdates(final TencentLocationRequest request,
			final TencentLocationListener listener) {
		removeUpdates(listener);
		LocationListener androidListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toFix(location, request.requestLevel),
						TencentLocation.ERROR_OK, "");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		registered.put(listener, androidListener);
		String provider = request.allowGPS ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER;
		locationManager.requestLocationUpdates(provider, request.interval, 0, androidListener,
				Looper.getMainLooper());
		return 0;
	}

	public synchronized void removeUpdates(TencentLocationListener listener) {
		LocationListener androidListener = registered.remove(listener);
		if (androidListener != null)
			locationManager.removeUpdates(androidListener);
	}

	/**
	 * The stand-in has no indoor positioning, so this stops nothing; updates run until removeUpdates.
	 */
	public synchronized void stopIndoorLocation() {
	}

	private TencentLocation toFix(final Location location, int level) {
		String name = "";
		String address = "";
		if (level >= TencentLocationRequest.REQUEST_LEVEL_NAME && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					name = a.getFeatureName() == null ? "" : a.getFeatureName();
					address = a.getMaxAddressLineIndex() < 0 ? "" : a.getAddressLine(0);
				}
			} catch (IOException e) {
				// No name for this fix.
			}
		}
		final String fixName = name;
		final String fixAddress = address;
		return new TencentLocation() {
			public double getLongitude() {
				return location.getLongitude();
			}

			public double getLatitude() {
				return location.getLatitude();
			}

			public String getName() {
				return fixName;
			}

			public String getAddress() {
				return fixAddress;
			}
		};
	}
}
