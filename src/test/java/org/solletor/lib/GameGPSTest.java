/*
 * Robolectric test of the game's GPS bridge through GameJniHelper, with fixes simulated on the
 * shadow of Android's LocationManager. Starting the slots activity registers one location
 * listener. JniGetGPSLocation asks for a fix under a callback id, and a simulated fix is logged as
 * a script callback line carrying that id. The listener is then removed and JniGetLocation returns
 * the stored position. Destroying the activity removes the listener for good.
 */
package org.solletor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cn.melvito.ibox.ScriptLog;
import cn.melvito.ibox.slots;

import org.cocos2dx.lib.ScriptCallbackShadow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameGPSTest {

	private static Location fix(double longitude, double latitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Idles and sleeps up to 100 times for 20 ms each, about 2 seconds, until the listener list is
	 * empty; the final assert fails the test if it never empties.
	 */
	private static void awaitNoListeners(ShadowLocationManager manager) throws InterruptedException {
		for (int i = 0; i < 100 && !manager.getLocationUpdateListeners().isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(manager.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void fixesReachTheScriptOnceAndLocationStopsWithTheActivity() throws Exception {
		ActivityController<slots> controller = Robolectric.buildActivity(slots.class).setup();
		ShadowLocationManager manager = shadowOf((LocationManager) controller.get()
				.getSystemService(Context.LOCATION_SERVICE));
		assertEquals(1, manager.getLocationUpdateListeners().size());
		assertEquals("0|0| | ", GameJniHelper.JniGetLocation(1));

		GameJniHelper.JniGetGPSLocation(1, 21);
		ShadowLooper.idleMainLooper();
		manager.simulateLocation(fix(116.39, 39.9));
		// The callback id 21 passed to JniGetGPSLocation comes back as the line's last field.
		assertEquals("nativeGPSLocationCallBack|116.39|39.9|||21",
				ScriptLog.await(ScriptCallbackShadow.TAG, "nativeGPSLocationCallBack"));
		awaitNoListeners(manager);
		assertEquals("116.39|39.9||", GameJniHelper.JniGetLocation(1));

		// A failed fix changes nothing; with id 0 a good one reaches no script callback.
		GameGPS.GetInstance().onLocationChanged(null, 404, "no fix");
		GameJniHelper.JniGetGPSLocation(1, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(1, manager.getLocationUpdateListeners().size());
		ShadowLog.reset();
		manager.simulateLocation(fix(121.47, 31.23));
		awaitNoListeners(manager);
		assertEquals("121.47|31.23||", GameJniHelper.JniGetLocation(1));
		// The 200 ms pause gives any callback time to be logged before the check that none was.
		Thread.sleep(200);
		assertTrue(ShadowLog.getLogsForTag(ScriptCallbackShadow.TAG).isEmpty());

		ShadowLooper.idleMainLooper();
		// After the last removal, an idle registers the activity's listener again, and destroying
		// the activity removes it.
		assertEquals(1, manager.getLocationUpdateListeners().size());
		controller.pause().stop().destroy();
		assertTrue(manager.getLocationUpdateListeners().isEmpty());
	}
}
