/*
 * Builds the login form inside the shared SDK dialog and runs one login request at a time. A login
 * click checks the fields, stores them in savedAccount and savedPassword, shows a progress dialog
 * and posts startLoginRunnable. startLogin starts a LoginTask and makes it the single current
 * task, cancelling any earlier one. TaskResultCallback passes the task's result to
 * onLoginTaskResult only while that task is still current, so reset, handleDismiss or a newer
 * attempt drops it. On success the credentials are saved, and then the dialog is either closed or
 * switched to a LoginNamePanel; on failure the progress dialog closes and a toast shows the error.
 */
package com.zz.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.common.util.StringUtil;
import com.zz.sdk.ParamChain;
import com.zz.sdk.SdkCore;
import com.zz.sdk.dialog.DialogManager;
import com.zz.sdk.dialog.SdkDialog;
import com.zz.sdk.entity.AccountHistory;
import com.zz.sdk.entity.UserAccount;
import com.zz.sdk.entity.result.BaseResult;
import com.zz.sdk.util.AccountCheck;
import com.zz.sdk.util.AccountService;
import com.zz.sdk.util.DimensionUtil;
import com.zz.sdk.util.DrawableRes;
import com.zz.sdk.util.Logger;
import com.zz.sdk.util.LogoConfig;

public class LoginPanel extends LinearLayout implements LoginHost {
	LoginFlow flowEnv;
	Context context;
	/**
	 * The one login task being tracked. setCurrentTask cancels any previous task, and
	 * getCurrentTask reports a cancelled task as null.
	 */
	private AsyncTask currentTask;

	/**
	 * Credentials of the latest attempt. The constructor loads them from AccountService,
	 * LoginClickListener overwrites them, and they are read from the store again after a
	 * successful login on an account that StringUtil.isDouquAccount matches.
	 */
	String savedAccount;
	String savedPassword;
	/**
	 * Bound to the looper of the thread that builds the panel, so startLoginRunnable runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
	private Runnable startLoginRunnable = new StartLoginRunnable(this);

	/**
	 * Set on each showLoginProgress. Both result paths cancel it inside try/catch, so an exception
	 * there is only logged.
	 */
	LoginProgressDialog progressDialog;
	/**
	 * Never null once buildLayout has run, because an empty adapter is made when there is no
	 * history; fillAccount depends on this.
	 */
	AccountAdapter accountAdapter;

	/**
	 * True while the password shows as plain text; setPasswordVisible keeps it in step with the
	 * input type.
	 */
	boolean passwordVisible = false;
	MultiAutoCompleteTextView accountInput;
	EditText passwordInput;
	ImageView accountIcon;
	ImageView passwordLockIcon;
	ImageView accountLine;
	ImageView passwordLine;
	private AccountService accountStore;
	/**
	 * Starts at 0 and is reloaded from the store only after a successful login on an account that
	 * isDouquAccount matches; every later startLogin passes it on.
	 */
	private int accountType;

	/**
	 * The stored credentials must be loaded before buildLayout, because the layout fills both
	 * fields from them.
	 */
	public LoginPanel(Context context, boolean isFocusChanged, LoginFlow env) {
		super(context);
		this.context = context;
		accountStore = AccountService.getInstance(context);
		savedAccount = accountStore.getAccountName();
		savedPassword = accountStore.getPassword();
		flowEnv = env;
		buildLayout(context, isFocusChanged);// 登录UI
		DialogManager.getInstance(context).panelType = 1;
	}

	public void onPause() {
	}

	/**
	 * Always false: this panel does not offer account switching.
	 */
	public boolean canSwitchAccount() {
		return false;
	}

	public void onStatusChanged(Context context, int status) {
	}

	/**
	 * A cancelled task never counts as current, because getCurrentTask reports it as null.
	 */
	protected boolean isCurrentTask(AsyncTask task) {
		return task == getCurrentTask();
	}

	protected AsyncTask getCurrentTask() {
		return ((currentTask == null) || (currentTask.isCancelled())) ? null
				: currentTask;
	}

	/**
	 * Cancelling first means only one login task is tracked at a time, and the replaced task's
	 * result then fails clearIfCurrent.
	 */
	protected void setCurrentTask(AsyncTask task) {
		cancelCurrentTask();
		currentTask = task;
	}

	/**
	 * cancel(true) may interrupt the running login. The field is cleared whether or not the task
	 * was already cancelled.
	 */
	protected void cancelCurrentTask() {
		if (currentTask != null) {
			if (!currentTask.isCancelled()) {
				currentTask.cancel(true);
			}
			currentTask = null;
		}
	}

	/**
	 * Forgets the task and returns true only when it is the live current task. TaskResultCallback
	 * uses this so the result of a stale or cancelled task is dropped, and it is delivered at most
	 * once.
	 */
	public boolean clearIfCurrent(AsyncTask task) {
		boolean result;
		if (isCurrentTask(task)) {
			currentTask = null;
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/** Active while the panel is shown. */
	public boolean isActive() {
		return isShown();
	}

	/**
	 * Used together with reload by CheckAndRetryRunnable to retry: the running task is cancelled,
	 * then a fresh one is started with the saved credentials.
	 */
	public void reset() {
		cancelCurrentTask();
	}

	public void reload() {
		startLogin(savedAccount, savedPassword);
	}

	/**
	 * Once the current task is cancelled here, its result can no longer pass clearIfCurrent, so
	 * closing the dialog discards a pending login.
	 */
	public void handleDismiss() {
		cancelCurrentTask();
	}

	/**
	 * Chooses between the two given drawables by focus state.
	 */
	public void setViewBackgroundByFocus(View view, boolean focused,
			Context context, Drawable focusedDrawable, Drawable normalDrawable) {
		if (focused)
			view.setBackgroundDrawable(focusedDrawable);
		else
			view.setBackgroundDrawable(normalDrawable);
	}

	/**
	 * A focused row gets the pressed text background, and any other row gets the default one.
	 */
	public void setLayoutBackgroundByFocus(LinearLayout layout,
			Context context, boolean focused) {
		if (focused) {
			layout.setBackgroundDrawable(DrawableRes.LOGIN_TEXT_BACK_PRESS
					.getDrawable(context));
		} else {
			layout.setBackgroundDrawable(DrawableRes.LOGIN_TEXT_BACK_DEFAULT
					.getDrawable(context));
		}

	}

	/**
	 * Hint colours are packed colour ints; -6184543 is the same value that buildLayout sets as the
	 * unfocused hint.
	 */
	public void setHintColorByFocus(TextView view, boolean focused) {
		if (focused)
			view.setHintTextColor(-9869208);
		else
			view.setHintTextColor(-6184543);
	}

	// View 和 数据的刷新
	private void buildLayout(Context context, boolean isFocusChanged) {

		// Outer container is WRAP_CONTENT in both directions; the child rows size it.
		LinearLayout layout = new LinearLayout(context);// 所有登录UI的容器
		layout.setOrientation(LinearLayout.VERTICAL);
		addView(layout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout logoContainer = new LinearLayout(context);
		logoContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		// The logo row is a fixed box of 300 by 72 dp with a 5dp top margin.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				DimensionUtil.dp2px(context, 300.0F), DimensionUtil.dp2px(
						context, 72.0F));
		lp1.topMargin = DimensionUtil.dp2px(context, 5.0F);
		layout.addView(logoContainer, lp1);

		ImageView logoView = new ImageView(context);

		// LogoConfig.usePublicLogo chooses between the public logo and the default logo drawable.
		logoView.setImageDrawable(LogoConfig
				.usePublicLogo() ? DrawableRes.PUBLIC_LOGO
				.getDrawable(context) : DrawableRes.DL_LOGO.getDrawable(context));
		logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		logoContainer.addView(logoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout formContainer = new LinearLayout(context);
		formContainer.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lpml = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 15dp margins on each side inset the whole form from the panel edges.
		lpml.setMargins(DimensionUtil.dp2px(context, 15.0F), 0,
				DimensionUtil.dp2px(context, 15.0F), 0);

		formContainer.setLayoutParams(lpml);
		layout.addView(formContainer, lpml);

		LinearLayout accountContainer = new LinearLayout(context);
		accountContainer.setOrientation(LinearLayout.VERTICAL);
		// Each field row is 55dp tall: a 5dp top margin, a 45dp input line and a 1dp underline,
		// which leaves 4dp spare.
		formContainer.addView(accountContainer,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						DimensionUtil.dp2px(context, 55.0F)));

		LinearLayout accountInputLayout = new LinearLayout(context);
		accountInputLayout.setGravity(Gravity.CENTER_VERTICAL);
		accountInputLayout.setClickable(true);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DimensionUtil.dp2px(context, 45.0F));
		lps.topMargin = DimensionUtil.dp2px(context, 5.0F);
		accountContainer.addView(accountInputLayout, lps);

		accountIcon = new ImageView(context);
		int accountImageLeftMargin = DimensionUtil.dp2px(context, 10.0F);
		// The icon is 18 by 20 dp, with 10dp on each side.
		LinearLayout.LayoutParams accIconlp = new LinearLayout.LayoutParams(DimensionUtil
				.dp2px(context, 18.0F), DimensionUtil.dp2px(context, 20.0F));
		accIconlp.setMargins(accountImageLeftMargin, 0, accountImageLeftMargin,
				0);

		accountIcon.setBackgroundDrawable(DrawableRes.YX_DL_USER_DEFAULT
				.getDrawable(context));

		accountInputLayout.addView(accountIcon, accIconlp);

		accountInput = new MultiAutoCompleteTextView(context);
		accountInput.setHint("请输入帐号");

		accountInput.setHintTextColor(-6184543);
		// Only a non-empty stored account is filled in, so that an empty one keeps the hint
		// visible.
		if ((savedAccount != null) && (0 < savedAccount.length()))
			accountInput.setText(savedAccount);

		// A delete key in the account field also clears the password, so an edited account does
		// not keep the remembered password.
		accountInput.setOnKeyListener(new ClearPasswordKeyListener(this));

		// The 1dp underline ImageView added below takes the place of the usual field background.
		accountInput.setBackgroundDrawable(null);

		accountInput.setSingleLine(true);
		accountInput.setAutoLinkMask(Linkify.WEB_URLS);
		accountInput.requestFocus();
		accountInput.setPadding(DimensionUtil.dp2px(context, 2.0F), 0,
				0, DimensionUtil.dp2px(context, 2.0F));
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		accountInput.clearListSelection();
		// CommaTokenizer makes completion act on each comma-separated token instead of on the
		// whole text.
		accountInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

		accountInput.setOnEditorActionListener(new AccountEditorActionListener(this));

		accountInput.setOnFocusChangeListener(new AccountFocusListener(this, context));

		// Width 0 with weight 1 gives the field whatever width is left after the icon and the 30dp
		// arrow column.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
				1.0F);

		accountInputLayout.addView(accountInput, lp2);

		// The adapter is attached and the item listener set only when there is history. Otherwise
		// an empty adapter is kept but not attached, so fillAccount can still call putAccount.
		UserAccount[] accounts = AccountHistory.getInstance(context)
				.getAccounts();
		if (accounts != null) {
			AccountAdapter adapter = new AccountAdapter(
					context, accounts, isFocusChanged);
			accountInput.setAdapter(adapter);
			accountInput.setOnItemClickListener(new AccountItemClickListener(
					this));
			accountAdapter = adapter;
		} else {
			accountAdapter = new AccountAdapter(context,
					new UserAccount[0], isFocusChanged);
		}

		LinearLayout rightImageContainer = new LinearLayout(context);
		// Keeps the arrow centred in its 30dp column.
		rightImageContainer.setGravity(Gravity.CENTER);
		// The 30dp column and the arrow inside it each have their own click listener, so a tap
		// anywhere in the column is handled.
		rightImageContainer.setOnClickListener(new DropDownContainerClickListener(
				this));

		accountInputLayout.addView(rightImageContainer,
				new LinearLayout.LayoutParams(DimensionUtil
						.dp2px(context, 30.0F), LayoutParams.MATCH_PARENT));

		ImageButton rightImageButton = new ImageButton(context);
		rightImageButton.setBackgroundColor(Color.TRANSPARENT);
		rightImageButton.setBackgroundDrawable(DrawableRes.DL_SELECT_DEFAULT
				.getDrawable(context));
		rightImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		rightImageButton
				.setOnClickListener(new DropDownClickListener(this));

		LinearLayout.LayoutParams ilp1 = new LinearLayout.LayoutParams(DimensionUtil.dp2px(
				context, 17.0F), DimensionUtil.dp2px(context,
				10.0F));
		// The arrow is 17 by 10 dp with a 15dp right margin inside its column.
		ilp1.setMargins(0, 0, DimensionUtil.dp2px(context, 15.0F), 0);
		rightImageContainer.addView(rightImageButton, ilp1);

		accountLine = new ImageView(context);
		accountLine.setBackgroundDrawable(DrawableRes.YX_DL_LINE_DEFAULT
				.getDrawable(context));
		LinearLayout.LayoutParams pllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DimensionUtil.dp2px(context, 1.0F));
		accountContainer.addView(accountLine, pllp);

		// The password row repeats the account row's 55dp layout: 5dp margin, 45dp line, 1dp
		// underline.
		LinearLayout passwordContainer = new LinearLayout(context);
		passwordContainer.setOrientation(LinearLayout.VERTICAL);
		formContainer.addView(passwordContainer,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						DimensionUtil.dp2px(context, 55.0F)));
		LinearLayout editContainer = new LinearLayout(context);
		editContainer.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams edlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DimensionUtil.dp2px(context, 45.0F));
		edlp.topMargin = DimensionUtil.dp2px(context, 5.0F);
		passwordContainer.addView(editContainer, edlp);

		passwordLockIcon = new ImageView(context);
		int passwordImageLeftMargin = DimensionUtil.dp2px(
				context, 10.0F);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(DimensionUtil.dp2px(
				context, 18.0F), DimensionUtil.dp2px(context,
				20.0F));
		iconLp.setMargins(passwordImageLeftMargin, 0,
				passwordImageLeftMargin, 0);

		passwordLockIcon.setBackgroundDrawable(DrawableRes.YX_DL_LOCK_DEFAULT
				.getDrawable(context));

		editContainer.addView(passwordLockIcon, iconLp);

		int passwordLeftMargin = DimensionUtil.dp2px(context,
				10.0F);

		passwordInput = new EditText(context);// 密码输入框与hint
		passwordInput.setHint("请输入密码");
		// As with the account, only a non-empty stored password is filled in.
		if ((savedPassword != null) && (0 < savedPassword.length())) {
			passwordInput.setText(savedPassword);
		}

		passwordInput.setSingleLine(true);
		// The field starts masked; setPasswordVisible switches between this type and plain text.
		passwordInput.setInputType(EditTextHelper.PASSWORD_INPUT_TYPE);// 密码隐藏输入

		passwordInput.setHintTextColor(-6184543);
		passwordInput.setBackgroundDrawable(null);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		passwordInput.setPadding(DimensionUtil.dp2px(context, 2.0F), 0,
				0, DimensionUtil.dp2px(context, 2.0F));

		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this, context));
		EditTextHelper.setup(passwordInput);

		LinearLayout.LayoutParams pwd = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
				1.0F);
		// passwordLeftMargin / 2 uses integer division, so for example a 15px margin gives 7px on
		// the top, right and bottom.
		pwd.setMargins(0, passwordLeftMargin / 2, passwordLeftMargin / 2,
				passwordLeftMargin / 2);
		editContainer.addView(passwordInput, pwd);// 无清除按钮，直接添加密码输入框

		// The 37dp column and the button inside it both toggle password visibility through their
		// own listeners.
		LinearLayout rightButtonContainer = new LinearLayout(context);
		rightButtonContainer.setGravity(Gravity.CENTER);
		rightButtonContainer.setOnClickListener(new PasswordToggleContainerClickListener(
				this));

		editContainer.addView(rightButtonContainer,
				new LinearLayout.LayoutParams(
						DimensionUtil.dp2px(context, 37.0F), LayoutParams.MATCH_PARENT));

		ImageButton rightButton = new ImageButton(context);
		rightButton.setBackgroundColor(Color.TRANSPARENT);
		rightButton.setBackgroundDrawable(DrawableRes.createSelector(context,
				DrawableRes.DL_LOGIN_OBSERVE_BTN_NORMAL,
				DrawableRes.DL_LOGIN_OBSERVE_BTN_PRESSED));

		rightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		rightButton.setOnClickListener(new PasswordToggleClickListener(this));
		// The eye button is 25 by 11 dp with a 12dp right margin.
		LinearLayout.LayoutParams ilp2 = new LinearLayout.LayoutParams(DimensionUtil.dp2px(context, 25.0F),DimensionUtil.dp2px(context, 11.0F));
		ilp2.setMargins(0, 0, DimensionUtil.dp2px(context, 12.0F), 0);
		rightButtonContainer.addView(rightButton, ilp2);

		passwordLine = new ImageView(context);
		passwordLine.setBackgroundDrawable(DrawableRes.YX_DL_LINE_DEFAULT
				.getDrawable(context));
		pllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtil.dp2px(context, 1.0F));
		passwordContainer.addView(passwordLine, pllp);

		// The login button is 48dp high with a 10dp top margin, and it sits directly under the
		// password row.
		Button btn = new Button(context);
		btn.setTextColor(Color.WHITE);
		btn.setText("登录");
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
		btn.setBackgroundDrawable(DrawableRes.createSelector(context,
				DrawableRes.YX_DL_BTN_DEFAULT, DrawableRes.YX_DL_BTN_PRESSED,
				DrawableRes.YX_DL_BTN_FOCUSED));
		btn.setOnClickListener(new LoginClickListener(this, context));

		LinearLayout.LayoutParams blp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DimensionUtil.dp2px(context, 48.0F));

		blp2.topMargin = DimensionUtil.dp2px(context, 10.0F);
		formContainer.addView(btn, blp2);

		// A 40dp row of three text buttons: change password and forgot password wrap their text,
		// while register takes the remaining width through MATCH_PARENT.
		LinearLayout operContainer = new LinearLayout(context);
		operContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DimensionUtil.dp2px(context, 40.0F));
		olp.topMargin = DimensionUtil.dp2px(context, 5.0F);
		formContainer.addView(operContainer, olp);
		Button editPWButton = new Button(context);
		editPWButton.setText("修改密码");
		editPWButton.setGravity(Gravity.CENTER);

		editPWButton.setTextColor(-8421505);

		editPWButton.setBackgroundDrawable(DrawableRes.createSelector(context,
				null, null, DrawableRes.YX_DL_TEXT_FOCUSED));

		editPWButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
		editPWButton.setOnClickListener(new ChangePasswordClickListener(this,context));

		operContainer.addView(editPWButton,
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		Button getpwbutton = new Button(context);
		getpwbutton.setText("忘记密码？");

		getpwbutton.setTextColor(-8421505);

		getpwbutton.setGravity(Gravity.CENTER);

		getpwbutton.setBackgroundDrawable(DrawableRes.createSelector(context,
				null, null, DrawableRes.YX_DL_TEXT_FOCUSED));

		getpwbutton
				.setOnClickListener(new ForgetPasswordClickListener(this, context));

		LinearLayout.LayoutParams btnlp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		getpwbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
		// A 9dp gap separates the forgot-password button from the change-password one.
		btnlp3.leftMargin = DimensionUtil.dp2px(context, 9.0F);
		operContainer.addView(getpwbutton, btnlp3);

		Button registerButton = new Button(context);
		registerButton.setText("新用户注册");

		registerButton.setTextColor(-14437792);

		registerButton.setGravity(Gravity.CENTER);
		registerButton
				.setBackgroundDrawable(DrawableRes.createSelector(context, null, null,
						DrawableRes.YX_DL_TEXT_FOCUSED));

		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
		registerButton
				.setOnClickListener(new RegisterClickListener(this,context));

		operContainer.addView(registerButton,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Reached through TaskResultCallback only for the current task, once LoginTask has delivered
	 * its result.
	 */
	public void onLoginTaskResult(BaseResult loginresult) {
		// 当后台登录请求有消息返回时执行
		if (loginresult.isSuccess()) {// 当返回信息表明登录成功时
			// accountType is refreshed before finishLogin so that recordLogin and saved state get
			// the type from the store.
			if (StringUtil.isDouquAccount(savedAccount)) {
				accountType = accountStore.getAccountType();

			}
			finishLogin();
		} else {

			try {
				// The progress dialog is closed in both branches; any exception from cancel is
				// only logged, so the error toast still shows.
				progressDialog.cancel();
			} catch (Exception e) {
				Logger.log(e.getClass().getName());
			}

			if (loginresult.hasErrorMessage()) {
				// The server message is preferred, and the generic connection text is used only
				// when none is present.
				Toast.makeText(context, loginresult.getErrorMessage(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "连接服务器失败，请稍候重试", Toast.LENGTH_LONG).show();
			}

		}

	}

	// 登录验证业务
	private void startLogin(String accountName, String password) {
		// The callback holds this panel so that clearIfCurrent can drop the results of a replaced
		// task.
		ResultCallback rc = new TaskResultCallback(this);
		// The task starts running inside start before setCurrentTask records it. When this runs on
		// the UI thread, onPostExecute cannot be delivered before this method returns.
		AsyncTask task = LoginTask.start(accountStore, rc, this, accountName, password, accountType);
		setCurrentTask(task);
	}

	// 修改显示密码与隐藏密码
	void setPasswordVisible(boolean isVisible) {
		// true masks the text and sets passwordVisible to false; false shows plain text and sets it
		// to true.
		if (isVisible) {
			passwordInput.setInputType(EditTextHelper.PASSWORD_INPUT_TYPE);// 密码隐藏
			passwordVisible = false;
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);// 文本内容显示
			passwordVisible = true;
		}
	}

	// 当登录成功以后进行页面的跳转
	private void onLoginSuccess(boolean isShowToast, String toastString) {// 登陆成功
		try {
			progressDialog.cancel();
		} catch (Exception e) {
			Logger.log(e.getClass().getName());
		}
		flowEnv.loginState = 0;

		Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();

		// The flow environment's parent stored under the SdkCore class name is passed with the
		// credentials and accountType.
		accountStore.recordLogin(
				flowEnv
						.getEnv().getParent(
				SdkCore.class.getName()), true, savedAccount,
				savedPassword, accountType);

		// The store's login name wins when it is present; a null getLoginName falls back to the
		// typed savedAccount.
		String account = accountStore.getLoginName();
		if (account == null) {
			account = savedAccount;
		}
		accountStore.saveAccount(account, savedPassword);
		// isRequest false hides the account-type radio group and skips onStatusChanged.
		fillAccount(account, savedPassword, false);

		// For accounts that isDouquAccount matches, the saved fields are reloaded from the store
		// after saveAccount, so a later reload uses the stored values.
		if (StringUtil.isDouquAccount(savedAccount)) {
			savedAccount = accountStore.getAccountName();
			savedPassword = accountStore.getPassword();
		}

		DialogManager.getInstance(context).loginName = account;
		
		
		// Next screen: a non-empty toolbar type closes the dialog. Otherwise the name step runs
		// when the toolbar is open or AccountCheck.check passes, and the dialog closes in every
		// other case.
		String toolBarType = accountStore.getToolBarType();

		if ((toolBarType != null) && (0 < toolBarType.length())) {
			DialogManager.getInstance(context).getDialog().dismiss();
		} else {
			boolean isOpenToolBar = accountStore.isToolBarOpen();
			boolean showNameStep;
			if (!isOpenToolBar) {
				showNameStep = AccountCheck
						.check(context, account);
			} else {
				showNameStep = true;
			}
			if (showNameStep) {
				// Name lookup: a stored global.user.login_name is shown unless StringUtil.isEmpty
				// says it is empty. With none stored, an account that isDouquAccount does not
				// match is shown and saved under that key, and one it matches shows nothing.
				ParamChain env = flowEnv.getEnvForChild();
				String loginName = env.get(
						"global.user.login_name", String.class);
				String shownName;
				if (loginName == null) {
					if (!StringUtil.isDouquAccount(savedAccount)) {
						shownName = savedAccount;
						env.add("global.user.login_name", savedAccount);
					} else {
						shownName = null;
					}
				} else {
					if (!StringUtil.isEmpty(loginName)) {
						shownName = loginName;
					} else {
						shownName = null;
					}
				}
				// With no name to show, the dialog just closes; otherwise its content is replaced
				// by a LoginNamePanel.
				if (shownName == null) {
					DialogManager.getInstance(context).getDialog().dismiss();
				} else {
					LoginNamePanel panel = new LoginNamePanel(
							context);
					SdkDialog dialog = DialogManager.getInstance(context).getDialog();
					dialog.show();
					dialog.setContentView(panel);
					// Clearing FLAG_ALT_FOCUSABLE_IM lets the panel's text fields use the input method.
					// With setCancelable(false), back cannot close the dialog.
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					dialog.setCancelable(false);
				}
			} else {
				DialogManager.getInstance(context).getDialog().dismiss();
			}
		}

	}

	/**
	 * Called only from the success branch of onLoginTaskResult.
	 */
	private void finishLogin() {
		onLoginSuccess(true, null);
	}

	/**
	 * Called by LoginClickListener after both fields pass; each call creates a new progress dialog
	 * tied to the flow's activity.
	 */
	final void showLoginProgress() {
		progressDialog = new LoginProgressDialog(this, flowEnv.getActivity());
		progressDialog.show();
		// A zero delay still defers startLoginRunnable until this call returns and the dialog is
		// showing.
		handler.postDelayed(startLoginRunnable, 0L);
	}

	/**
	 * The account-type RadioGroup is found by id; if it is missing, or another kind of view has
	 * that id, only the text is set. An account that isDouquAccount matches is shown trimmed with
	 * its radio button checked, and state decides whether the group is visible.
	 */
	public void setAccountText(String account, boolean state) {
		int groupId = AccountTypeElement.RG_ACCOUNT_TYPE.getId();

		View groupView = findViewById(groupId);
		RadioGroup accountRadioGroup;
		if ((groupView instanceof RadioGroup)) {
			accountRadioGroup = (RadioGroup) groupView;
		} else {
			accountRadioGroup = null;
		}

		boolean isDouqu = false;
		String shownAccount;
		if (StringUtil.isDouquAccount(account)) {
			isDouqu = true;
			shownAccount = StringUtil.trimDouquAccount(account);
		} else {
			shownAccount = account;
		}

		if (accountRadioGroup != null) {
			accountRadioGroup.setVisibility(state ? View.VISIBLE : View.GONE);
			accountRadioGroup.check(isDouqu ? AccountTypeElement.RB_ACCOUNT_TYPE_DOUQU
					.getId() : AccountTypeElement.RB_ACCOUNT_TYPE_NORMAL.getId());
		}

		accountInput.setText(shownAccount);
	}

	/**
	 * Returns the trimmed text of the password field; getAccount does the same for the account
	 * field.
	 */
	public String getPassWord() {
		String password = passwordInput.getText()
				.toString().trim();

		return (password == null) ? "" : password;
	}

	public String getAccount() {
		String account = accountInput.getText().toString().trim();
		return (account == null) ? "" : account;
	}

	/**
	 * Adds the pair to the drop-down history first, then fills both fields. With isRequest true it
	 * also passes status 0 to onStatusChanged for accounts that isDouquAccount matches and 1 for
	 * others, and shows the radio group.
	 */
	public void fillAccount(String account, String password,
			boolean isRequest) {

		accountAdapter.putAccount(account, password);

		if (isRequest) {
			boolean isDouqu = StringUtil.isDouquAccount(account);
			onStatusChanged(getContext(), isDouqu ? 0 : 1);
		}
		setAccountText(account, isRequest);

		setPassWord(password);
	}

	public void setPassWord(String password) {
		passwordInput.setText(password);
	}

}
