/*
 * Robolectric tests that launch the slots activity and drive the GameJniHelper entry points,
 * checking the Android side effects through shadows. They cover the content view and screen-on
 * flag, the crash handler chain, data wiping on a version change, battery, volume keys, vibration,
 * device and network queries, dialogs, intents, QR output and the clipboard. Results meant for the
 * script are read back from the log with ScriptLog.await. Tests that touch the process-wide
 * default uncaught exception handler put the earlier one back, so later tests start from the same
 * handler.
 */
package cn.melvito.ibox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ScriptCallbackShadow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.solletor.lib.GameCrash;
import org.solletor.lib.GameJniHandler;
import org.solletor.lib.GameJniHelper;

@RunWith(RobolectricTestRunner.class)
public class SlotsTest {

	/**
	 * setup() takes the activity to resumed; idling the main looper then runs whatever start-up
	 * posted, so the assertions see its effects.
	 */
	private static ActivityController<slots> launch() {
		ActivityController<slots> controller = Robolectric.buildActivity(slots.class).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	@Test
	public void launchSetsUpTheGameAndWipesOldDataOnlyForANewVersion() throws Exception {
		// Launch installs GameCrash as the process-wide handler, so the earlier handler is kept to
		// restore after the check.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		slots activity = launch().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(GameCrash.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(before);

		// JniGetDataPath ends in a slash, as deviceAndNetworkHelpers checks, so the names are
		// appended without one.
		File data = new File(GameJniHelper.JniGetDataPath() + "data/sub");
		File script = new File(GameJniHelper.JniGetDataPath() + "Script");
		assertTrue(data.mkdirs() && new File(data, "a.lua").createNewFile() && script.mkdirs());
		// A second launch with the same version code must keep both the data tree and the Script
		// folder.
		launch();
		assertTrue(data.exists() && script.exists());

		// Raising the installed version code to 2 makes the next launch a new version, which must
		// remove the whole data folder and the Script folder.
		shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
		launch();
		assertFalse(data.getParentFile().exists() || script.exists());
	}

	@Test
	public void crashHandlerLogsThenHandsOnToThePreviousHandler() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] seen = new Throwable[1];
		// Installed before launch, so GameCrash records this lambda as the handler it passes on
		// to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
		launch();
		RuntimeException crash = new RuntimeException("boom");
		// GameCrash is called directly instead of throwing, so the test thread keeps running.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertSame(crash, seen[0]);
		// The logged entry must carry the throwable itself, not only its message.
		assertSame(crash, ShadowLog.getLogsForTag("GameCrash").get(0).throwable);
	}

	@Test
	public void batteryVolumeKeysAndDestroy() {
		ActivityController<slots> controller = launch();
		slots activity = controller.get();
		// The battery broadcast with level 42 must reach the activity's receiver once the looper
		// runs.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		ShadowLooper.idleMainLooper();
		assertEquals(42, GameJniHelper.JniGetDevicePower());

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Volume keys are consumed and move the music stream one step each: 5 up to 6, then two
		// steps down to 4. Other keys are not consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		GameJniHelper.JniVibrator(300);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// Destroying the activity must stop a running vibration.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void deviceAndNetworkHelpers() {
		slots activity = launch().get();
		// With the phone state permission, the helper can read the device id, subscriber id and
		// line number set on the shadow.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setLine1Number("13800000000");
		ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(conn).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));

		// Index 0 reports connectivity as a string: "1" with Wi-Fi active here, and "0" once no
		// network is active.
		assertEquals("1", GameJniHelper.JniGetDeviceInfo(0));
		assertNotNull(GameJniHelper.JniGetDeviceInfo(1));
		assertEquals("860000000000001", GameJniHelper.JniGetDeviceInfo(2));
		assertEquals("460001234567890", GameJniHelper.JniGetDeviceInfo(3));
		assertEquals("13800000000", GameJniHelper.JniGetDeviceInfo(4));
		assertEquals(android.os.Build.MODEL, GameJniHelper.JniGetDeviceModel());
		assertEquals(android.os.Build.VERSION.RELEASE, GameJniHelper.JniGetDeviceSystemCode());
		assertTrue(GameJniHelper.JniGetNetworkState());
		assertEquals("cn.melvito.ibox", GameJniHelper.JniGetPackageName());
		assertTrue(GameJniHelper.JniGetDataPath().endsWith("/"));
		assertEquals(R.drawable.ico, GameJniHelper.GetResID("ico", "drawable"));
		GameJniHelper.JniPlatformInit();
		assertEquals("test", GameJniHelper.JniGetStartParam());

		// Expected net codes: Wi-Fi 0; mobile LTE 2, UMTS 1, EDGE 3; no active network 4.
		assertEquals(0, GameJniHelper.JniGetDeviceNetCode());
		int[][] mobile = { { TelephonyManager.NETWORK_TYPE_LTE, 2 },
				{ TelephonyManager.NETWORK_TYPE_UMTS, 1 }, { TelephonyManager.NETWORK_TYPE_EDGE, 3 } };
		for (int[] c : mobile) {
			shadowOf(conn).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, c[0]));
			assertEquals(c[1], GameJniHelper.JniGetDeviceNetCode());
		}
		shadowOf(conn).setActiveNetworkInfo(null);
		assertEquals(4, GameJniHelper.JniGetDeviceNetCode());
		assertEquals("0", GameJniHelper.JniGetDeviceInfo(0));
		assertFalse(GameJniHelper.JniGetNetworkState());
	}

	/**
	 * Builds a connected NetworkInfo of the given type and subtype.
	 */
	private static NetworkInfo network(int type, int subType) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType,
				true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void dialogsAndIntents() {
		slots activity = launch().get();
		GameJniHelper.JniShowBox("标题", "内容");
		ShadowLooper.idleMainLooper();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("标题", shadowOf(box).getTitle().toString());
		assertEquals("内容", shadowOf(box).getMessage().toString());

		// A second show while one box is up must leave that single dialog showing. The call with
		// false as its last flag closes it and clears the static field.
		GameJniHelper.JniShowProcess("", "加载中", false, false, true);
		GameJniHelper.JniShowProcess("", "again", false, false, true);
		ShadowLooper.idleMainLooper();
		assertTrue(GameJniHandler.mProgressDialog.isShowing());
		assertSame(GameJniHandler.mProgressDialog, ShadowDialog.getLatestDialog());
		GameJniHelper.JniShowProcess("", "", false, false, false);
		ShadowLooper.idleMainLooper();
		assertNull(GameJniHandler.mProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// JniOpenUrl starts its view intent at once, while JniOpenMarket needs the looper to run
		// first.
		GameJniHelper.JniOpenUrl("http://example.com/a", "");
		assertEquals(Uri.parse("http://example.com/a"), shadowOf(activity).getNextStartedActivity().getData());
		GameJniHelper.JniOpenMarket("");
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=cn.melvito.ibox",
				shadowOf(activity).getNextStartedActivity().getDataString());
		GameJniHelper.JniOpenWeiXin();
		assertEquals("vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile",
				shadowOf(activity).getNextStartedActivity().getType());

		// The splash and ad calls are only checked not to throw.
		GameJniHelper.JniSplash();
		GameJniHelper.JniPlayAd(1, "ad", 3);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * NATIVE graphics mode gives real bitmap encoding and decoding, which the round trip through
	 * the PNG file needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void qrCodeDecodesBackToTheMessage() throws Exception {
		launch();
		String file = GameJniHelper.JniGetDataPath() + "qr.png";
		// Asks for a 200 by 160 image with callback id 9; the callback line must carry the file
		// path and that id.
		GameJniHelper.JniMakeQRCode(file, "https://example.com/邀请?id=7", 200, 160, 9);
		assertEquals("nativeQRCodeCallBack|" + file + "|9",
				ScriptLog.await(ScriptCallbackShadow.TAG, "nativeQRCodeCallBack"));
		Bitmap png = BitmapFactory.decodeFile(file);
		assertEquals(200, png.getWidth());
		assertEquals(160, png.getHeight());
		// Every pixel is read and decoded with ZXing, so the image must hold a readable code with
		// the same text, non-ASCII part included.
		int[] pixels = new int[200 * 160];
		png.getPixels(pixels, 0, 200, 0, 0, 200, 160);
		assertEquals("https://example.com/邀请?id=7", new QRCodeReader().decode(new BinaryBitmap(
				new HybridBinarizer(new RGBLuminanceSource(200, 160, pixels)))).getText());
	}

	@Test
	public void clipboardCopyAndRead() throws Exception {
		slots activity = launch().get();
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying shows a toast; copying an empty string later must show none, which leaves the
		// toast count at one.
		GameJniHelper.JniCopyString("房间号 1234");
		ShadowLooper.idleMainLooper();
		assertEquals("房间号 1234", cm.getText().toString());
		assertEquals("复制成功.", ShadowToast.getTextOfLatestToast());
		// Reading the clipboard reports back through the script callback, with id 11 and the
		// copied text.
		GameJniHelper.JniGetClipboardText(11);
		assertEquals("nativeClipboardCallBack|房间号 1234|11",
				ScriptLog.await(ScriptCallbackShadow.TAG, "nativeClipboardCallBack"));
		GameJniHelper.JniCopyString("");
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
