/*
 * Robolectric tests of the test channel's CheckTool and ToolBar, which write integration errors,
 * hints and call details into CheckTool's contentBuilder log. Each test starts on a CheckTool
 * fetched after destroying the previous one, and sets AppConfig's product code, key and portrait
 * flag. The tests call the check methods in various orders, then count lines in the log and
 * inspect toasts, the exit dialog and the clipboard. They also drag the floating tool bar and run
 * its menu items.
 */
package com.quicksdk.apiadapter.undefined;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckToolTest {
	private Activity activity;
	private CheckTool tool;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The old instance is destroyed and the tool fetched again, so the test works on a new
		// tool rather than one carrying an earlier test's log.
		CheckTool.getInstance(activity).destroy();
		tool = CheckTool.getInstance(activity);
		AppConfig.getInstance().setProductCode("p-01");
		AppConfig.getInstance().setProductKey("k-02");
		AppConfig.getInstance().setLandScape(false);
	}

	private String log() {
		return tool.contentBuilder.toString();
	}

	private static int count(String text, String part) {
		// Counts literal occurrences of part. With limit -1, split keeps trailing empty pieces, so
		// "a-b-" split on "-" gives three pieces, a count of 2. quote stops part being read as a
		// regex.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void exitDialogListsTheLogAndFinishes() {
		// Calling init twice must put the repeated-init error into the exit dialog's message.
		tool.checkInit();
		tool.checkInit();
		tool.checkExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message.contains("code:p-01") && message.contains("key:k-02"));
		assertTrue(message.contains("接入错误：初始化被调用了多次"));
		assertTrue(message.contains("提示：个人中心接口没有被调用"));
		assertTrue(message.contains("提示：setGameRoleInfo接口没有被调用"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String copied = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString();
		// The copied text must start with a timestamp line, then CRLF, and end with the whole log.
		assertTrue(copied.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\r\n.*"));
		assertTrue(copied.endsWith(log()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelFinishesToo() {
		tool.checkExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onStartBeforeInitIsReportedOnce() {
		// onStart before any init is reported, but only the first time.
		tool.checkOnStart();
		tool.checkOnStart();
		assertEquals(1, count(log(), "接入错误：init接口应在游戏的Activity的onCreate方法中被调用"));
	}

	@Test
	public void loginChecksOrientationOnceAfterEachInit() {
		// A landscape device with isLandScape false is reported on the first login after init
		// only. A new init lets the next login check again, this time against portrait with the
		// flag true.
		RuntimeEnvironment.setQualifiers("+land");
		tool.checkInit();
		tool.checkLogin();
		tool.checkLogin();
		assertEquals(1, count(log(), "接入错误:isLandScape应设置为true"));
		RuntimeEnvironment.setQualifiers("+port");
		AppConfig.getInstance().setLandScape(true);
		tool.checkLogin();
		assertFalse(log().contains("应设置为false"));
		tool.checkInit();
		tool.checkLogin();
		assertEquals(1, count(log(), "接入错误:isLandScape应设置为false"));
	}

	@Test
	public void payAndRoleInfoAreLogged() {
		OrderInfo order = new OrderInfo();
		order.setCpOrderID("cp-9");
		order.setGoodsName("元宝");
		order.setAmount(6.0);
		order.setCount(60);
		// The order is logged as orderId, amount, count and cpOrderId lines in that order, joined
		// by CRLF.
		tool.checkPay("o-1", "元宝", order, new GameRoleInfo());
		assertTrue(log().contains("orderId:o-1\r\namount:6.0\r\ncount:60\r\ncpOrderId:cp-9"));
		assertTrue(log().contains("goodsName:元宝"));

		GameRoleInfo role = new GameRoleInfo();
		role.setServerID("s1");
		// A blank server name counts as empty and is reported in the log. The toast shows only the
		// call count, createRole and ServerID.
		role.setServerName(" ");
		role.setGameRoleName("剑客");
		tool.checkSetGameRoleInfo(role, true);
		ShadowLooper.idleMainLooper();
		assertEquals("角色信息\r\n调用次数：1\r\ncreateRole:true\r\nServerID:s1\r\n",
				ShadowToast.getTextOfLatestToast());
		assertTrue(log().contains("GameRoleName:剑客") && log().contains("接入错误：serverName不能为空"));
	}

	@Test
	public void callFunctionToastsAndOffMainThreadCallsAreReported() throws Exception {
		tool.checkCallFunction(109);
		ShadowLooper.idleMainLooper();
		assertEquals("公告接口被调用", ShadowToast.getTextOfLatestToast());
		tool.checkCallFunction(102);
		ShadowLooper.idleMainLooper();
		assertEquals("个人中心接口被调用", ShadowToast.getTextOfLatestToast());
		// checkInit run on a worker thread must be reported as not called on the UI thread.
		Thread worker = new Thread(tool::checkInit);
		worker.start();
		worker.join();
		assertTrue(log().contains("接入错误：init接口应在UI线程上调用"));
		tool.checkExit();
		// Because function 102 was called earlier, the exit check no longer reports the
		// personal-centre call as missing.
		assertFalse(log().contains("个人中心接口没有被调用"));
	}

	@Test
	public void toolBarFloatsDragsAndRunsItsMenu() {
		ToolBar bar = ToolBar.getInstance(activity);
		bar.destroy();
		bar = ToolBar.getInstance(activity);
		bar.show();
		bar.show();
		ShadowLooper.idleMainLooper();
		assertTrue(bar.floatLayout.isAttachedToWindow());
		assertEquals("悬浮框", bar.floatButton.getText().toString());
		long now = SystemClock.uptimeMillis();
		// A move to (300, 400) centres the bar on the touch point and lifts it 25 more: x = 300 -
		// width/2, y = 400 - height/2 - 25.
		bar.floatButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 400, 0));
		assertEquals(300 - bar.floatLayout.getMeasuredWidth() / 2, bar.layoutParams.x);
		assertEquals(400 - bar.floatLayout.getMeasuredHeight() / 2 - 25, bar.layoutParams.y);

		final boolean[] loggedOut = { false };
		QuickSDK.getInstance().setLogoutNotifier(() -> loggedOut[0] = true);
		bar.floatButton.performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Menu items by index: 0 shows the log, 1 logs out through the notifier, 2 runs the
		// orientation check, 3 turns the channel exit dialog off.
		shadowOf(menu).clickOnItem(1);
		assertTrue(loggedOut[0]);
		AppConfig.getInstance().setShowExistDialog(true);
		shadowOf(menu).clickOnItem(3);
		ShadowLooper.idleMainLooper();
		assertFalse(AppConfig.getInstance().isShowExistDialog());
		assertEquals("设置为渠道没有退出框", ShadowToast.getTextOfLatestToast());
		AppConfig.getInstance().setLandScape(true);
		shadowOf(menu).clickOnItem(2);
		assertTrue(log().contains("接入错误:isLandScape应设置为false"));
		shadowOf(menu).clickOnItem(0);
		assertEquals(log(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The bar is detached from the window only after the looper runs.
		bar.close();
		ShadowLooper.idleMainLooper();
		assertFalse(bar.floatLayout.isAttachedToWindow());
	}
}
