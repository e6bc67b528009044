/*
 * Robolectric tests that drive LoginPanel and the panels it leads to inside the SDK's shared
 * dialog, checking results through toasts, dialogs and view contents. setUp sends every
 * AsyncTask's background work into the pending list. A test can therefore look at the progress
 * dialog and the number of queued login tasks before answer() runs them and idles the main looper
 * to deliver their results. Views are found by a depth-first search of the dialog's decor view, by
 * type and optionally by visible text, so buttons are clicked by their labels. Each test starts
 * with one registered account and a freshly shown panel.
 */
package com.zz.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.sdk.dialog.DialogManager;
import com.zz.sdk.util.AccountService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest {
	private Activity activity;
	private LoginFlow flow;
	private Dialog dialog;
	private AccountService service;
	/** Login tasks wait here until the test lets them run. */
	private final List<Runnable> pending = new ArrayList<>();

	@Before
	public void setUp() {
		// Background work is queued rather than run, so the state between a click and the task's
		// result can be checked; nothing runs until answer().
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The account every test relies on is registered in the AccountService singleton before
		// any panel is built.
		service = AccountService.getInstance(activity);
		service.register("lily01", "pass123");
		flow = new LoginFlow(activity);
		// reopen() reuses this one dialog, so each reopen replaces its content view rather than
		// opening a second dialog.
		dialog = DialogManager.getInstance(activity).getDialog();
		reopen();
	}

	/** The host shows a new login panel in the SDK's dialog. */
	private void reopen() {
		dialog.setContentView(new LoginPanel(activity, false, flow));
		dialog.show();
	}

	private LoginPanel panel() {
		// Searches afresh on each call, because reopen() and panel switches replace the dialog's
		// content; gives null when no LoginPanel is in the view tree.
		return find(dialog.getWindow().getDecorView(), LoginPanel.class, null);
	}

	/**
	 * Depth-first, parent before children, returning the first match in child order or null. When
	 * text is given, the matching view is cast to TextView, so type must then be TextView or a
	 * subclass, or the cast throws ClassCastException.
	 */
	private static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	private void click(String text) {
		// A label that matches no view makes find return null and performClick throw
		// NullPointerException, failing the test; idling afterwards lets work the click posted to
		// the main thread run before the next assertion.
		find(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Writes into whichever LoginPanel is showing now; a panel reference kept from before a
	 * reopen() would not receive the text.
	 */
	private void type(String account, String password) {
		panel().accountInput.setText(account);
		panel().passwordInput.setText(password);
	}

	/** Runs the waiting login tasks and hands their answers back on the main thread. */
	private void answer() {
		// Iterating a copy keeps the loop clear of ConcurrentModificationException should a task
		// add to pending while it runs; the idle afterwards delivers each task's result on the
		// main thread.
		for (Runnable task : new ArrayList<>(pending))
			task.run();
		pending.clear();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void loginSavesTheAccountAndShowsTheLoginName() {
		type("lily01", "pass123");
		click("登录");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof LoginProgressDialog && progress.isShowing());
		// Exactly one task is queued per login click, and the progress dialog stays up until that
		// task is answered.
		assertEquals(1, pending.size());
		answer();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		assertEquals(0, flow.loginState);
		LoginNamePanel name = find(dialog.getWindow().getDecorView(), LoginNamePanel.class, null);
		assertEquals("登录帐号：lily01", ((TextView) name.getChildAt(0)).getText().toString());
		click("进入游戏");
		assertFalse(dialog.isShowing());

		// A panel built afterwards, without being shown, comes up filled with the saved account
		// and its password, with that account first in the history adapter.
		LoginPanel next = new LoginPanel(activity, false, flow);
		assertEquals("lily01", next.getAccount());
		assertEquals("pass123", next.getPassWord());
		assertEquals("lily01", next.accountAdapter.getItem(0));
	}

	@Test
	public void partnerAccountClosesTheDialog() {
		// An account with an @ part ends the login by closing the dialog, whereas the account in
		// the first test stays in the dialog on the login-name panel until 进入游戏 is clicked.
		service.register("ann@douqu", "pw0001");
		type("ann@douqu", "pw0001");
		click("登录");
		answer();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void refusedAndEmptyLogins() {
		type("lily01", "wrong");
		click("登录");
		answer();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// An empty account or password is refused with a toast before any task is queued, which
		// the final check of pending confirms.
		type("", "pass123");
		click("登录");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type("lily01", "");
		click("登录");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(pending.isEmpty());
	}

	@Test
	public void onlyTheLatestLoginIsTaken() {
		// Both logins are queued before either is answered; the first, wrong-password result is
		// dropped and only the latest is reported.
		type("lily01", "wrong");
		click("登录");
		type("lily01", "pass123");
		click("登录");
		answer();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("密码错误"));
	}

	@Test
	public void cancellingTheProgressCancelsTheLogin() {
		type("lily01", "pass123");
		click("登录");
		// The progress dialog is cancelled before the task runs: answer() still runs it, but no
		// success toast appears and the panel is active again.
		ShadowDialog.getLatestDialog().cancel();
		answer();
		assertFalse(ShadowToast.showedToast("登录成功"));
		assertTrue(panel().isActive());
	}

	@Test
	public void closingThePanelBeforeTheLoginStartsSendsNothing() {
		type("lily01", "pass123");
		// No idle follows the click, and the dialog is dismissed first, so whatever the click
		// posted runs only after the panel is closed and queues no task.
		find(dialog.getWindow().getDecorView(), TextView.class, "登录").performClick();
		dialog.dismiss();
		ShadowLooper.idleMainLooper();
		assertTrue(pending.isEmpty());
	}

	@Test
	public void registerThenLogIn() {
		type("neo2025", "pw9999");
		// Registering the typed account also logs it in: one answer() yields both the register and
		// the login toasts.
		click("新用户注册");
		answer();
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		reopen();
		type("neo2025", "other");
		click("新用户注册");
		// A name that is already registered is refused at once, without any answer().
		assertEquals("该帐号已被注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		type("lily01", "pass123");
		// The change-password panel opens filled with the account and password typed on the login
		// panel.
		click("修改密码");
		ChangePasswordPanel change = find(dialog.getWindow().getDecorView(), ChangePasswordPanel.class, null);
		assertEquals("lily01", change.accountInput.getText().toString());
		assertEquals("pass123", change.oldPasswordInput.getText().toString());
		change.oldPasswordInput.setText("bad");
		change.newPasswordInput.setText("newpass");
		click("确定");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		change.oldPasswordInput.setText("pass123");
		// With the right old password the login panel returns holding the new password, which then
		// logs in.
		click("确定");
		assertEquals("newpass", panel().getPassWord());
		click("登录");
		answer();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

		reopen();
		click("修改密码");
		// Cancelling the change returns to a login panel.
		click("取消");
		assertTrue(panel() != null);
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		type("", "");
		// An empty account and an unknown account are refused; a known account gets a new
		// password, shown in a toast and filled into the panel, and that password logs in.
		click("忘记密码？");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type("nobody", "");
		click("忘记密码？");
		assertEquals("帐号不存在", ShadowToast.getTextOfLatestToast());
		type("lily01", "");
		click("忘记密码？");
		String password = panel().getPassWord();
		assertEquals("新密码：" + password, ShadowToast.getTextOfLatestToast());
		click("登录");
		answer();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyDeleteKeyAndEyeButton() {
		service.register("bob002", "bobpw1");
		// Two logins, with a reopen after each, leave both accounts in the history, the latest
		// first.
		for (String[] account : new String[][] { { "lily01", "pass123" }, { "bob002", "bobpw1" } }) {
			type(account[0], account[1]);
			click("登录");
			answer();
			reopen();
		}
		LoginPanel panel = panel();
		((ViewGroup) panel.accountInput.getParent()).getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(panel.accountInput.isPopupShowing());
		assertEquals(2, panel.accountInput.getAdapter().getCount());
		assertEquals("bob002", panel.accountInput.getAdapter().getItem(0));
		// Choosing the older entry also fills in its saved password.
		panel.accountInput.setListSelection(1);
		panel.accountInput.performCompletion();
		assertEquals("lily01", panel.getAccount());
		assertEquals("pass123", panel.getPassWord());

		// A delete key in the account field clears the password.
		panel.accountInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("", panel.getPassWord());

		View eye = ((ViewGroup) ((ViewGroup) panel.passwordInput.getParent()).getChildAt(2)).getChildAt(0);
		eye.performClick();
		// Input type 1 is TYPE_CLASS_TEXT, shown in clear; 129 is TYPE_CLASS_TEXT (1) plus
		// TYPE_TEXT_VARIATION_PASSWORD (128), hidden again.
		assertEquals(1, panel.passwordInput.getInputType());
		eye.performClick();
		assertEquals(129, panel.passwordInput.getInputType());
	}
}
