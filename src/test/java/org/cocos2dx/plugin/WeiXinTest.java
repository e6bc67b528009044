/*
 * Robolectric tests of the WeChat login and share plugins, UserWeiXin and ShareWeiXin, inside the
 * game's slots activity. setUp makes the package manager report WeChat as installed and gives the
 * login plugin an app ID and secret. A request is read back from the extras of the intent started
 * toward WeChat's package. The app's answer is played by starting WXEntryActivity with the SDK's
 * extra keys. Each outcome is checked on the line the plugin logs for the script, fetched with
 * ScriptLog.await. Token, profile and head-image steps run against a local WeixinApiServer that
 * knows the same ID and secret.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.melvito.ibox.ScriptLog;
import cn.melvito.ibox.slots;
import cn.melvito.ibox.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weixin.api.WeixinApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import org.cocos2dx.lib.ScriptCallbackShadow;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.solletor.lib.GameJniHelper;

/**
 * NATIVE graphics make Bitmap compression and decoding real, so the share tests can check the
 * pixel sizes and colours of what was sent.
 */
@RunWith(WeiXinTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiXinTest {
	/**
	 * android-all carries a few classes of Android's old org.apache.http; the app uses httpclient's,
	 * which the class path puts first, so the sandbox leaves that package to it.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Builds on the default configuration and only adds the package exclusion, so every
			// other setting stays as the base runner chose.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http").build();
		}
	}

	private slots activity;
	private UserWeiXin user;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(slots.class).setup().get();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		// Installing a bare PackageInfo under WeChat's package name is enough for the plugin's
		// install check, as JniCheckInstallWechat in the first test shows.
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		user = new UserWeiXin(activity);
		Hashtable<String, String> info = new Hashtable<>();
		info.put("ID", "wx5f2e");
		info.put("Secret", "s3cret");
		// profileThenHeadImage registers the same ID and secret on the API server, and the token
		// exchange there depends on them matching.
		user.configDeveloperInfo(info);
		// Runs anything configDeveloperInfo posted to the main thread before a test begins.
		ShadowLooper.idleMainLooper();
	}

	/** What the WeChat app received: the extras of the last intent sent to it. */
	private Bundle sentToWeChat() {
		// Takes the next started intent off the activity's queue, so each request can be read only
		// once; if none was started, sent is null and the package check throws
		// NullPointerException.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXAPIFactory.WECHAT_PACKAGE, sent.getPackage());
		return sent.getExtras();
	}

	/** The WeChat app's answer, through WXEntryActivity as the app would start it. */
	private void answer(int type, int errCode, String code) {
		// The error code and the auth code travel as extras; code is null for failures and shares.
		// Creating and destroying the activity is enough for it to pass the answer on.
		Intent intent = new Intent(activity, WXEntryActivity.class)
				.putExtra(BaseReq.KEY_TYPE, type).putExtra(BaseResp.KEY_ERR_CODE, errCode)
				.putExtra(SendAuth.Resp.KEY_CODE, code);
		Robolectric.buildActivity(WXEntryActivity.class, intent).create().destroy();
	}

	private String login(String code) throws Exception {
		user.login();
		Bundle req = sentToWeChat();
		assertEquals(SendAuth.TYPE, req.getInt(BaseReq.KEY_TYPE));
		assertEquals("snsapi_userinfo", req.getString("wx_scope"));
		assertEquals("gamelogin", req.getString("wx_state"));
		answer(SendAuth.TYPE, BaseResp.ErrCode.ERR_OK, code);
		// Returns the script line the answer produced: for code c0de it is UserWeiXin|0|c0de,
		// which the first test checks in full.
		return ScriptLog.await(UserWrapper.TAG, "UserWeiXin|0|");
	}

	@Test
	public void loginEndsInTheScriptWithTheCode() throws Exception {
		assertTrue(GameJniHelper.JniCheckInstallWechat());
		assertEquals("UserWeiXin|0|c0de", login("c0de"));
		assertTrue(user.isLogined());
		assertEquals("c0de", user.getSessionID());
	}

	/** -3: the WeChat app could not send the request. */
	private static final int ERR_SENT_FAILED = -3;

	@Test
	public void refusedCancelledOrUnsentLoginFails() throws Exception {
		// Cancelled, denied and unsent answers all end as status 1 with nothing after it; the log
		// is reset each round so that a line from an earlier round cannot satisfy the wait.
		for (int err : new int[] { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
				ERR_SENT_FAILED }) {
			ShadowLog.reset();
			user.login();
			sentToWeChat();
			answer(SendAuth.TYPE, err, null);
			assertEquals("UserWeiXin|1|", ScriptLog.await(UserWrapper.TAG, "UserWeiXin|"));
		}
	}

	@Test
	public void withoutWeChatNothingIsSent() {
		// With the package gone, no intent is sent; an alert with the title and message below is
		// shown instead.
		shadowOf(activity.getPackageManager()).removePackage(WXAPIFactory.WECHAT_PACKAGE);
		assertFalse(GameJniHelper.JniCheckInstallWechat());
		user.login();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("没有找到微信", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at i +
	 * 1. The share request must be the next activity started.
	 */
	private Bundle share(String... keyValues) {
		Hashtable<String, String> info = new Hashtable<>();
		for (int i = 0; i < keyValues.length; i += 2)
			info.put(keyValues[i], keyValues[i + 1]);
		new ShareWeiXin(activity).share(info);
		Bundle req = sentToWeChat();
		assertEquals(SendMessageToWX.TYPE, req.getInt(BaseReq.KEY_TYPE));
		return req;
	}

	@Test
	public void shareTextAndItsAnswers() throws Exception {
		// ntype 1 is checked as a text share; bfriendgroup true selects the timeline scene, while
		// no, in the picture test, selects a chat session.
		Bundle req = share("ntype", "1", "title", "ibox", "description", "来玩", "bfriendgroup", "true");
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.getInt("wx_scene"));
		assertEquals("来玩", req.getString("wx_text"));
		assertEquals("ibox", req.getString("wx_title"));
		// Each pair is WeChat's error code and the status the plugin reports: OK gives 0, denied
		// and unsent give 1, and cancel gives 2.
		int[][] answers = { { BaseResp.ErrCode.ERR_OK, 0 }, { BaseResp.ErrCode.ERR_AUTH_DENIED, 1 },
				{ BaseResp.ErrCode.ERR_USER_CANCEL, 2 }, { ERR_SENT_FAILED, 1 } };
		for (int[] a : answers) {
			ShadowLog.reset();
			answer(SendMessageToWX.TYPE, a[0], null);
			assertEquals("ShareWeiXin|" + a[1] + "|", ScriptLog.await(UserWrapper.TAG, "ShareWeiXin|"));
		}
	}

	private static Bitmap decode(byte[] png) {
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	public void sharePictureScalesWideImagesAndMakesAThumbnail() throws Exception {
		// Each row holds the source width and height, then the expected width and height. 1600 by
		// 1200 comes back as 1000 by 750, the same 4:3 shape at 1000/1600 of the size, while 640
		// by 480 is sent unchanged. The thumbnail is 180 by 90 in both cases.
		int[][] sizes = { { 1600, 1200, 1000, 750 }, { 640, 480, 640, 480 } };
		for (int[] s : sizes) {
			File file = new File(activity.getCacheDir(), "shot" + s[0] + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(s[0], s[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			Bundle req = share("ntype", "2", "bitmap", file.getPath(), "bfriendgroup", "no");
			assertEquals(SendMessageToWX.Req.WXSceneSession, req.getInt("wx_scene"));
			Bitmap image = decode(req.getByteArray("wx_image"));
			assertEquals(s[2], image.getWidth());
			assertEquals(s[3], image.getHeight());
			Bitmap thumb = decode(req.getByteArray("wx_thumb"));
			assertEquals(180, thumb.getWidth());
			assertEquals(90, thumb.getHeight());
		}
	}

	@Test
	public void shareWebPageWithAnAssetThumbnailOrNone() {
		// ntype 5 is a web page share. The asset logo becomes a thumbnail 60 pixels wide, while a
		// missing asset or no bitmap still sends the page, only without a thumbnail.
		Bundle req = share("ntype", "5", "weburl", "https://example.com/i", "extinfo", "room=9",
				"title", "t", "description", "d", "bitmap", "zz_sdk/dl_logo.png");
		assertEquals("https://example.com/i", req.getString("wx_webpage_url"));
		assertEquals("room=9", req.getString("wx_ext_info"));
		assertEquals(60, decode(req.getByteArray("wx_thumb")).getWidth());
		req = share("ntype", "5", "weburl", "https://example.com/i", "bitmap", "missing.png");
		assertNull(req.getByteArray("wx_thumb"));
		req = share("ntype", "5", "weburl", "https://example.com/i");
		assertEquals("https://example.com/i", req.getString("wx_webpage_url"));
		assertNull(req.getByteArray("wx_thumb"));
	}

	@Test
	public void tokenRequestThatCannotConnectFailsTheLogin() throws Exception {
		// No API server runs in this test, so the token request cannot connect and the login is
		// reported as failed, with status 1.
		login("c0de");
		ShadowLog.reset();
		user.GetToken();
		assertEquals("UserWeiXin|1|", ScriptLog.await(UserWrapper.TAG, "UserWeiXin|"));
	}

	@Test
	public void profileThenHeadImage() throws Exception {
		// Stopping the server in finally frees the port even when an assertion fails.
		WeixinApiServer server = WeixinApiServer.start(443);
		try {
			profileThenHeadImage(server);
		} finally {
			server.stop();
		}
	}

	private String[] profile(String code) throws Exception {
		login(code);
		ShadowLog.reset();
		user.GetToken();
		// The pipe is escaped because split takes a regular expression. A successful profile line
		// has eight fields, and its third field begins with t, which the wait's prefix requires.
		String[] profile = ScriptLog.await(UserWrapper.TAG, "UserWeiXin|0|t").split("\\|");
		assertEquals(8, profile.length);
		return profile;
	}

	private static Bitmap headImage(int userID, String[] profile) throws Exception {
		// The last argument, 12, comes back as the callback's final field; the image is saved
		// under the data path as download/player/<userID>.png, and the callback reports that path
		// followed by true.
		GameJniHelper.JniDownloadHeadImage(userID, profile[2], profile[3], profile[7], 12);
		String file = GameJniHelper.JniGetDataPath() + "/download/player/" + userID + ".png";
		assertEquals("nativeDownloadHeadCallBack|" + file + "|true|12",
				ScriptLog.await(ScriptCallbackShadow.TAG, "nativeDownloadHeadCallBack|" + file));
		return BitmapFactory.decodeFile(file);
	}

	private void profileThenHeadImage(WeixinApiServer server) throws Exception {
		server.registerApp("wx5f2e", "s3cret");
		String[] ann = profile(server.authorize("wx5f2e", "Ann Lee\uE001", 2));
		// The nickname passed to authorize comes back at index 5 without its space and without the
		// private-use character U+E001; index 7 is the head image URL built from index 3.
		assertEquals("AnnLee", ann[5]);
		assertEquals("0", ann[6]);
		assertEquals("https://api.weixin.qq.com/headimg/" + ann[3] + ".png", ann[7]);
		String[] bo = profile(server.authorize("wx5f2e", "Bo", 1));

		// Each player's own head image, though Bo signed in last.
		new File(GameJniHelper.JniGetDataPath() + "download/player").mkdirs();
		// The first player's head image is 64 pixels wide, and the two heads differ in their first
		// pixel, so each download used its own profile.
		Bitmap annHead = headImage(77, ann);
		assertEquals(64, annHead.getWidth());
		assertNotEquals(annHead.getPixel(0, 0), headImage(78, bo).getPixel(0, 0));

		// The code is good once: a second exchange is refused, and the login fails.
		user.GetToken();
		assertEquals("UserWeiXin|1|", ScriptLog.await(UserWrapper.TAG, "UserWeiXin|1|"));
	}
}
