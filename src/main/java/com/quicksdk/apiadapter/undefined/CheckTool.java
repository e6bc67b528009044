/*
 * Records how a game calls the SDK and reports integration problems. Each check method runs when
 * the matching SDK call is made. It appends findings through setContent into one shared buffer,
 * and some checks show a toast. Flags and counters carry state between calls. onCreate and onStart
 * check that init ran first. checkLogin checks orientation once per init. checkExit adds hints for
 * steps that never happened and shows everything in a dialog that can copy it to the clipboard.
 */
package com.quicksdk.apiadapter.undefined;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接入检查工具
 */
public class CheckTool {
    /**
     * Created by the first getInstance call and kept until destroy. The Activity passed to later
     * calls is ignored.
     */
    private static CheckTool instance;

    Activity activity;
    private final String tag = "quicksdk " + "apiadapter.undefined";
    private boolean shown = false;
    private boolean personalCenterCalled;
    private boolean roleInfoSet;
    /**
     * Reset by checkLogin, so the count shown is per login. For example, a login followed by two
     * role reports shows 2.
     */
    private int roleInfoCount = 0;
    private boolean toastEnabled = true;
    /**
     * Raised by checkInit. checkExit flags a value above 1, and the first onStart after onCreate
     * flags 0.
     */
    private int initCount = 0;
    /**
     * Every finding is appended here and never removed. destroy does not clear it, but the next
     * getInstance builds a new object with an empty buffer.
     */
    StringBuilder contentBuilder;
    /**
     * Starts true in the constructor so the first checkOnStart runs its init check even if
     * checkOnCreate is never called.
     */
    private boolean onCreateCalled;
    /**
     * True initially and after each checkInit, so only the first checkLogin after an init compares
     * orientations.
     */
    private boolean loginCheckPending = true;

    public CheckTool(Activity activity) {
        this.personalCenterCalled = false;
        this.roleInfoSet = false;
        this.onCreateCalled = true;
        this.activity = activity;
        this.contentBuilder = new StringBuilder();
    }

    public static CheckTool getInstance(Activity context) {
        if (instance == null) {
            instance = new CheckTool(context);
        }
        return instance;
    }

    /**
     * 获取检查结果的内容
     * 
     * @return 检查结果
     */
    private String getContent() {
        return contentBuilder.toString();
    }

    /**
     * 递归设置字体的大小
     * 
     * @param view
     *            对象
     * @param size
     *            字体大小
     */
    private void setTextSizeRecursively(View view, int size) {
        // Walks children depth-first and sizes only leaf TextViews. Buttons are TextView
        // subclasses, so dialog buttons are resized too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                setTextSizeRecursively(child, size);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
    }

    /**
     * 调用了某个接口后显示Toast
     * 
     * @param text
     *            要显示的信息
     */
    private void showToast(final String text) {
        if (toastEnabled) {
            // Posting through runOnUiThread lets checks made from a background thread still show a
            // toast.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 检查callFunction接口
     * 
     * @param eventType
     */
    public void checkCallFunction(int eventType) {
        // A wrong thread is only recorded. The check still goes on.
        isRunOnUiThread("callFunction");
        // Only 102 (personal center) and 109 (announcement) are recognized; other event types
        // record nothing.
        switch (eventType) {
        case 102: // 个人中心
            Log.d(tag, "callFunction:调用个人中心");
            personalCenterCalled = true;
            showToast("个人中心接口被调用");
            break;
        case 109: // 公告
            Log.d(tag, "callFunction:调用公告");
            showToast("公告接口被调用");
            break;
        }
    }

    /**
     * 检查exit
     */
    public void checkExit() {
        isRunOnUiThread("exit");
        // Each missing step becomes its own entry before the dialog opens.
        if (!personalCenterCalled) {
            setContent("提示：个人中心接口没有被调用");
        }
        if (!roleInfoSet) {
            setContent("提示：setGameRoleInfo接口没有被调用");
        }
        if (initCount > 1) {
            setContent("接入错误：初始化被调用了多次");
        }

        // Both dialog buttons end up calling this listener, so either one finishes the activity.
        // The copy button copies first.
        showDialog(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    /**
     * 检查login接口
     */
    public void checkLogin() {
        isRunOnUiThread("login");
        if (loginCheckPending) {
            // Compares the current resource orientation with the configured flag. For example, a
            // portrait screen with isLandScape true records that it should be false.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!AppConfig.getInstance().isLandScape()) {
                    setContent("接入错误:isLandScape应设置为true");
                }
            } else if (AppConfig.getInstance().isLandScape()) {
                setContent("接入错误:isLandScape应设置为false");
            }
        }
        // Runs on every login, checked or not, so the next role report counts from 1.
        roleInfoCount = 0;
        loginCheckPending = false;
    }

    /**
     * 检查init接口
     */
    public void checkInit() {
        isRunOnUiThread("init");
        initCount++;
        Log.d(tag, "isLandScape:" + AppConfig.getInstance().isLandScape());
        Log.d(tag,
                "isShowExistDialog:" + AppConfig.getInstance().isShowExistDialog());
        // Code and key are appended again on every init call.
        setContent("code:" + AppConfig.getInstance().getProductCode());
        setContent("key:" + AppConfig.getInstance().getProductKey());
        // Turns the orientation check back on for the next login.
        loginCheckPending = true;
    }

    /**
     * 检查onCreate接口
     */
    public void checkOnCreate() {

        this.onCreateCalled = true;
    }

    /**
     * 检查onStart接口
     */
    public void checkOnStart() {

        // Only the first onStart after an onCreate is checked. Clearing the flag skips later
        // onStart calls, such as after returning from the background.
        if (onCreateCalled) {
            if (initCount == 0) {
                setContent("接入错误：init接口应在游戏的Activity的onCreate方法中被调用");
            }
            onCreateCalled = false;
        }
    }

    /**
     * 检查pay接口
     * 
     * @param orderID
     *            订单号
     * @param productName
     *            产品名称
     * @param param
     *            pay的参数
     * @param roleInfo
     *            角色信息
     */
    public void checkPay(String orderID, String productName, OrderInfo param,
            GameRoleInfo roleInfo) {
        // param must be non-null, since its getters are called directly. Lines are joined with
        // CRLF, and the last one has none.
        isRunOnUiThread("pay");
        StringBuilder sb = new StringBuilder();

        sb.append("支付信息参数\r\n");
        sb.append("orderId:").append(orderID).append("\r\n");
        sb.append("amount:").append(param.getAmount()).append("\r\n");
        sb.append("count:").append(param.getCount()).append("\r\n");
        sb.append("cpOrderId:").append(param.getCpOrderID()).append("\r\n");
        sb.append("goodsDes:").append(param.getGoodsDesc()).append("\r\n");
        sb.append("goodsId:").append(param.getGoodsID()).append("\r\n");
        sb.append("goodsName:").append(param.getGoodsName()).append("\r\n");
        sb.append("price:").append(param.getPrice()).append("\r\n");
        sb.append("quantifier:").append(param.getQuantifier());
        Log.d(tag, sb.toString());
        setContent(sb.toString());
    }

    /**
     * 检查setGameRoleInfo接口
     * 
     * @param roleInfo
     *            角色信息
     * @param flag
     *            如果上报的不是创建角色事件传入的是false，如果上报的是创建角色事件传入的是true
     */
    public void checkSetGameRoleInfo(GameRoleInfo roleInfo, boolean flag) {
        // Marks that role info was reported, which silences the hint in checkExit.
        roleInfoSet = true;
        roleInfoCount++;
        StringBuilder sb = new StringBuilder();

        sb.append("角色信息\r\n");
        sb.append("调用次数：").append(roleInfoCount).append("\r\n");
        sb.append("createRole:").append(flag).append("\r\n");
        sb.append("ServerID:").append(roleInfo.getServerID()).append("\r\n");
        // The toast is taken before the remaining fields are appended, so it shows only the count,
        // createRole and ServerID. The log and the result get the full text.
        showToast(sb.toString());
        sb.append("GameBalance:").append(roleInfo.getGameBalance())
                .append("\r\n");
        sb.append("GameRoleID:").append(roleInfo.getGameRoleID())
                .append("\r\n");
        sb.append("GameRoleLevel:").append(roleInfo.getGameRoleLevel())
                .append("\r\n");
        sb.append("GameRoleName:").append(roleInfo.getGameRoleName())
                .append("\r\n");
        sb.append("PartyName:").append(roleInfo.getPartyName()).append("\r\n");
        sb.append("VipLevel:").append(roleInfo.getVipLevel()).append("\r\n");
        sb.append("ServerName:").append(roleInfo.getServerName())
                .append("\r\n");

        // A null or whitespace-only server name is flagged. The error entry lands before the role
        // entry, which shows the name as written, for example "null".
        if (roleInfo.getServerName() == null
                || "".equals(roleInfo.getServerName().trim())) {
            setContent("接入错误：serverName不能为空");
        }
        setContent(sb.toString());
        Log.d(tag, sb.toString());
    }

    /**
     * 释放单例并重置检查状态
     */
    public void destroy() {
        // Clearing the static reference makes the next getInstance build a new object. Only these
        // flags are reset on this one; roleInfoCount, loginCheckPending and the buffer keep their
        // values.
        instance = null;
        personalCenterCalled = false;
        roleInfoSet = false;
        initCount = 0;
    }

    /**
     * 判断当前接口时候运行在UI线程上
     * 
     * @param apiMethodName
     *            接口的名称
     * @return 在UI线程上返回true否则返回false
     */
    public boolean isRunOnUiThread(String apiMethodName) {
        // The call is on the UI thread exactly when the current thread is the main looper's
        // thread.
        boolean isRun = Thread.currentThread() == Looper.getMainLooper()
                .getThread();
        if (!isRun)
            setContent("接入错误：" + apiMethodName + "接口应在UI线程上调用");
        return isRun;
    }

    /**
     * 判断检查结果是否弹出来了
     * 
     * @return 如果已经弹出来了返回true否则返回false
     */
    public boolean isShow() {
        return shown;
    }

    /**
     * 添加检查结果的内容
     * 
     * @param content
     */
    public void setContent(String content) {
        // For example, setContent("x") appends "----\r\nx\r\n", so entries are separated by dashed
        // lines.
        contentBuilder.append("----\r\n").append(content).append("\r\n");
    }

    /**
     * 弹出对话框显示检查结果
     * 
     * @param cancelListener
     */
    public void showDialog(final DialogInterface.OnClickListener cancelListener) {
        // The message is the buffer at the moment the dialog opens; later setContent calls do not
        // update an open dialog. With a null listener, as ToolBar passes, the negative button just
        // dismisses.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage(contentBuilder.toString())
                .setPositiveButton("复制",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                copy(getContent());
                                if (null != cancelListener)
                                    cancelListener.onClick(dialog, which);
                            }
                        }).setNegativeButton("取消", cancelListener).show();
        // Shrinking the text runs after show() so the dialog's views are in place to visit.
        View decorView = alertDialog.getWindow().getDecorView();
        setTextSizeRecursively(decorView, 12);
    }

    /**
     * 复制内容到剪切板
     * 
     * @param content
     *            内容
     */
    public void copy(String content) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String now = simpleDateFormat.format(new Date());

        ClipboardManager clip = (ClipboardManager) activity
                .getApplicationContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
        // The copied text begins with a local timestamp line, then the full check result.
        String copied = now + "\r\n" + content;
        clip.setPrimaryClip(ClipData.newPlainText("test", copied));
    }
}
