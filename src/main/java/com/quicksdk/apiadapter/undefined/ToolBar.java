/*
 * Shows a draggable floating button in a separate window that opens a menu of test actions.
 * getInstance creates the singleton and builds its view once. show and close add or remove that
 * view from the WindowManager, guarded by the shown flag. Dragging the button moves the window. A
 * click opens a reused dialog that can show CheckTool's record, fire the logout notifier, call
 * login again, or flip the exit-dialog setting.
 */
package com.quicksdk.apiadapter.undefined;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quicksdk.QuickSDK;
import com.quicksdk.utility.AppConfig;

public class ToolBar{
	private static ToolBar instance;
	Activity activity;
	private final String tag = "quicksdk " + "apiadapter.undefined";
	private boolean shown = false;
	LinearLayout floatLayout;
	Button floatButton;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	/**
	 * Built on first use and reused for later clicks.
	 */
	AlertDialog operationDialog;
	public ToolBar(Activity activity){
		this.activity = activity;
	}
	
	private void showOperationDialog(){
		// The builder chain ends in show(), so the dialog already appears on first creation. The
		// isShowing check below then avoids a second show.
		if(operationDialog == null){
			final String [] operations = new String[]{"测试记录","注销账号","切换账号","退出切换"};
			operationDialog = new AlertDialog.Builder(activity)
			.setTitle("选择操作")
			.setItems(operations, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index into operations, in array order.
					switch (which) {
					case 0:
						Log.d(tag,"显示测试记录");
						// Passing null means neither dialog button finishes the activity.
						CheckTool.getInstance(activity).showDialog(null);
						break;
					case 1:
						Log.d(tag,"发送了注销账号的通知");
						if(QuickSDK.getInstance().getLogoutNotifier() != null){
							QuickSDK.getInstance().getLogoutNotifier().onSuccess();
						}
						break;
					case 2:
						Log.d(tag,"重新调用了登录");
						UserAdapter.getInstance().login(activity);
						break;
					case 3:
						Log.d(tag,"退出对话框切换");
						// Sets the opposite of the value AppConfig currently reports.
						if(AppConfig.getInstance().isShowExistDialog()){
							showToast("设置为渠道没有退出框");
							QuickSDK.getInstance().setShowExitDialog(false);
						}else{
							showToast("设置为渠道有退出框");
							QuickSDK.getInstance().setShowExitDialog(true);
						}
						break;
					default:
						break;
					}
				}
			})
			.show();
		}
		if(!operationDialog.isShowing()){
			operationDialog.show();
		}
	}
	
	private void showToast(final String text){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity,text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * The float view is built only when the singleton is created. It stays off screen until show()
	 * adds it.
	 */
	public static ToolBar getInstance(Activity activity) {
		if(instance == null) {
			instance = new ToolBar(activity);
			instance.createFloatView();
			 
		}
		
		return instance;
	}
	
	/**
	 * Removes the view only if show() added it, so a repeat call is harmless.
	 */
	public void close(){
		if(shown){
			windowManager.removeView(floatLayout);
			shown = false;
		}
	}
			
	public void createFloatView(){
		layoutParams = new WindowManager.LayoutParams(); 
		// Gets the WindowManager from the Application context, so the float window is not tied to
		// this activity's window.
		windowManager = (WindowManager) activity.getApplication().getSystemService(Application.WINDOW_SERVICE);
		
		//设置window type
		layoutParams.type = LayoutParams.TYPE_PHONE;
		//设置像素格式
		layoutParams.format = PixelFormat.RGBA_8888;
		//设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		//调整悬浮窗口至左上角
		layoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		//以屏幕左上角为原点，设置x、y初始值
		layoutParams.x = 0;
		layoutParams.y = 0;	
		
		//设置悬浮窗口长宽数据    
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		floatLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams floatLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		floatLayout.setLayoutParams(floatLayoutParams);
		floatLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		floatButton = new Button(activity);
		floatButton.setText("悬浮框");
		LinearLayout.LayoutParams floatButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		floatLayout.addView(floatButton, floatButtonParams);
		
		// Measuring with UNSPECIFIED gives the natural size before the view is attached. The drag
		// handler uses it to center the button under the finger.
		floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		
		floatButton.setOnTouchListener(new OnTouchListener() {	

			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				//获取相对屏幕的坐标，即以屏幕左上角为原点
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						//更新浮动窗口位置参数
						layoutParams.x = x - floatLayout.getMeasuredWidth() / 2;
						//减25为状态栏的高度
						layoutParams.y = y - floatLayout.getMeasuredHeight() / 2 - 25;  
						windowManager.updateViewLayout(floatLayout, layoutParams);  //刷新显示
						break;
					case MotionEvent.ACTION_UP:
						break;
				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after a tap.
				return false;
			}
		});

		floatButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOperationDialog();
			}
		});
	}
	
	public void destroy(){
		// Clears only the static reference, so the next getInstance builds a fresh toolbar and
		// view.
		instance = null;
	}
	
	public void show(){
		if(!shown){
			// Needs windowManager and layoutParams from createFloatView, which getInstance runs.
			// An instance made with the constructor alone would throw here.
			windowManager.addView(floatLayout, layoutParams);
			shown = true;
		}
	}
}
