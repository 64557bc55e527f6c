/*
 * Dialog that shows a given view in a title-less, transparent window, placed by gravity, an x/y
 * offset and optional margins, with a configurable window animation. The constructors only record
 * settings and take the Window. showDialog sets the content, calls windowDeploy to apply the
 * settings to the window attributes, and shows the dialog, so settings take effect on the next
 * showDialog or windowDeploy call.
 */
package com.calrofen.groupon.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrofen.merchant.R;

/**
 *
 * 自定义弹框
 *
 */
public class CustomDialog extends Dialog {

    private Window window = null;
    // 弹窗的高和宽; without a given size the dialog wraps its content
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    // 默认在顶部
    private int mGravity = Gravity.TOP;
    // 默认顶部动画
    private int mAnimaStyle = R.style.CustomDialogTopAnim;
    // 水平方向上的边距
    private int horizontalMargin = 0;
    // 垂直方向上的边距
    private int verticalMargin = 0;
    private Context mContext = null;

    public CustomDialog(Context context) {
        super(context);
        this.mContext = context;
        window = getWindow();
    }

    public CustomDialog(Context context, int gravity) {
        super(context);
        this.mContext = context;
        this.mGravity = gravity;
        window = getWindow();
    }

    public CustomDialog(Context context, int gravity, int animaStyle) {
        super(context);
        this.mContext = context;
        this.mGravity = gravity;
        this.mAnimaStyle = animaStyle;
        window = getWindow();
    }

    /**
     * width and height go straight into the window LayoutParams, so they may be pixel sizes or the
     * MATCH_PARENT/WRAP_CONTENT constants.
     */
    public CustomDialog(Context context, int gravity, int animaStyle, int width, int height) {
        super(context);
        this.mContext = context;
        this.mGravity = gravity;
        this.mAnimaStyle = animaStyle;
        window = getWindow();
        this.width = width;
        this.height = height;
    }

    /**
     * 禁用默认显示动画效果
     */
    public void disableAnim() {
        // A value of 0 makes windowDeploy skip setWindowAnimations, so the window keeps whatever
        // animation it already has.
        mAnimaStyle = 0;
    }

    /**
     * 显示弹窗
     */
    public void showDialog(View dropView, int dropX, int dropY) {
        // A feature can only be requested before the first content, so a second call skips it.
        if (!window.hasFeature(Window.FEATURE_NO_TITLE)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(dropView);
        // showDialog always passes zero margins, so margins set by an earlier direct windowDeploy
        // call are reset to 0.
        windowDeploy(dropX, dropY, 0, 0);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * 自定义弹窗位置和大小
     */
    public void windowDeploy(int dropX, int dropY, int horiMargin, int vertiMargin) {

        // 设置边距
        this.horizontalMargin = horiMargin;
        this.verticalMargin = vertiMargin;

        // 设置窗口弹出动画
        if (mAnimaStyle != 0) {
            window.setWindowAnimations(mAnimaStyle);
        }

        // 设置对话框背景为透明
        window.setBackgroundDrawableResource(R.color.color_transparent);

        // 设置DecorView背景透明并去掉内边距
        View view = window.getDecorView();
        // Clearing the decor background and padding makes the content view's own bounds the
        // visible area of the dialog.
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setPadding(0, 0, 0, 0);

        // 获得window窗口的属性
        WindowManager.LayoutParams wl = window.getAttributes();

        // 对dialog根布局宽高设置
        wl.width = width;
        wl.height = height;
        // 设置窗口的坐标
        wl.x = dropX;
        wl.y = dropY;
        wl.gravity = mGravity;

        // The LayoutParams margin fields are floats measured as a fraction of the container size,
        // not pixels.
        wl.horizontalMargin = horiMargin;
        wl.verticalMargin = vertiMargin;

        // Zero weights keep the window at the width and height set above instead of stretching it
        // into spare space.
        wl.horizontalWeight = 0f;
        wl.verticalWeight = 0f;
        // 设置对话框透明度
        wl.alpha = 1.0f;
        window.setAttributes(wl);
    }
}
