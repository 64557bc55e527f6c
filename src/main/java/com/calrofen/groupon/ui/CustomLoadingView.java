/*
 * Inflates a layout holding one image and one text, and switches it between a looping frame
 * animation and several fixed empty or error states. The animation is shown as the image's
 * drawable, while each state icon is shown as its background. So every state method stops the
 * cached animation, clears the drawable and sets a new background, and showLoadingAnim clears the
 * background instead. isLoading is true only from showLoadingAnim until one of the other public
 * show or hide methods runs. Taps on the image go to a listener that can be set at any time.
 */
package com.calrofen.groupon.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrofen.groupon.common.util.DensityUtils;
import com.calrofen.merchant.R;

/**
 * 自定义加载界面
 */
public class CustomLoadingView extends FrameLayout {
    private ImageView mStateImage;
    private TextView  mStateText;

    /**
     * Frame animation cached by showLoadingAnim; it stays null until the first call, which is why
     * each state method checks it before stopping it.
     */
    private AnimationDrawable mDrawable;

    private RotateAnimation mRotateImageAnimation;
    private boolean         isLoading = false;
    /**
     * Refresh callback stored by setLoadingAnimRefreshListener.
     */
    View.OnClickListener mClickListener;

    private Context mContext;

    public CustomLoadingView(Context context) {
        super(context);
        mContext = context;
        // Attaches the inflated layout to this view so initUI can find the image and text by id;
        // every constructor must inflate before calling initUI.
        LayoutInflater.from(context).inflate(R.layout.custom_loading_view, this, true);
        initUI();
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.custom_loading_view, this, true);
        initUI();
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.custom_loading_view, this, true);
        initUI();
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        mStateText  = (TextView) findViewById(R.id.custom_load_result_text);
        mStateImage = (ImageView) findViewById(R.id.custom_loading_image);
        // The wrapper reads mClickListener at tap time, so a listener set or replaced later needs
        // no re-registration, and a null listener makes taps do nothing.
        mStateImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 判断是否在加载状态，true为是，false为否
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 显示加载动画
     */
    public void showLoadingAnim() {
        setVisibility(View.VISIBLE);
        if (mStateImage != null) {
            mStateImage.clearAnimation();
            // Removes any state icon left as background by an earlier state method, so only the
            // animation frames show.
            mStateImage.setBackgroundResource(0);
        }
        isLoading = true;
        // Loads the frame list as the image's drawable; the cast below relies on this resource
        // being an animation list.
        mStateImage.setImageResource(R.drawable.loading_animator_list);
        mStateText.setVisibility(View.INVISIBLE);

        // setImageResource made a new drawable, so the cache is replaced and it is started each time.
        mDrawable = (AnimationDrawable) mStateImage.getDrawable();
        mDrawable.start();
    }

    /**
     * 展示无法加载
     */
    public void showLoadingNoNetwork() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        // Stopping the animation and clearing the drawable keeps the last frame from covering the
        // icon that is set as background below; the other state methods repeat this same sequence.
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        mStateImage.setBackgroundResource(R.drawable.ic_no_network);
        mStateText.setVisibility(View.VISIBLE);
        SpannableString sp = new SpannableString("获取数据失败\n\n请检查网络后点击重新加载");
        // Span ends follow this string: indices 0 to 5 are the six-character title, 6 and 7 the
        // two line breaks, and 8 to 19 the twelve-character hint. So 0..6 makes the title 15dp and
        // black, and 7..20 makes the hint block 12dp; changing the text means recounting these
        // ends.
        sp.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(15.0F)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_normal_text_color_black)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(12.0F)), 7, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStateText.setText(sp);
    }

    /**
     * 展示无相关内容
     */
    public void showLoadingNoResult() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无相关内容");
    }

    /**
     * 展示消息无内容
     */
    public void showLoadingNoMessageResult() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("还没有消息哦");
    }

    /**
     * 展示评论无内容
     */
    public void showLoadingNoComment() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        mStateImage.setBackgroundResource(R.drawable.icon_common_no_comments);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂时无人评论\n快来抢沙发");
    }

    /**
     * 展示订单无内容
     */
    public void showLoadingNoOrder() {
        // hideLoadingAnim already stops the animation and clears the image and background; the
        // steps after it make the view visible again with the order icon.
        hideLoadingAnim();
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        mStateImage.setBackgroundResource(R.drawable.ic_no_order);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("没有找到相关订单");
    }

    /**
     * 展示无收藏结果
     */
    public void showLoadingNoFollowing() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        mStateImage.setBackgroundResource(R.drawable.icon_no_following);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无收藏内容");
    }
    /**
     * 展示无推广结果
     */
    public void showLoadingNoSpread() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无相关推广内容");
    }
    /**
     * 隐藏加载动画
     */
    public void hideLoadingAnim() {
        isLoading = false;
        // GONE rather than INVISIBLE, so the view takes no space in its parent's layout.
        setVisibility(View.GONE);
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        // Clears the state icon too, so the next state method or showLoadingAnim starts from a
        // blank image.
        mStateImage.setBackgroundResource(0);
    }

    /**
     * 显示加载web出现问题的界面
     */
    public void showWebLoadingFail() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        if (mDrawable != null) {
            mDrawable.stop();
            mStateImage.setImageResource(0);
        }
        mStateImage.setBackgroundResource(R.drawable.icon_fail_loading_web);
        mStateText.setVisibility(View.VISIBLE);
        // This state takes its text from a string resource, unlike the inline text of the other
        // states.
        mStateText.setText(mContext.getResources().getString(R.string.loading_notify_loading_web_fail));
    }

    /**
     * 设置点击监听，重写刷新界面
     */
    public void setLoadingAnimRefreshListener(View.OnClickListener clickListener) {
        // Replaces any earlier listener; passing null turns tap handling off.
        mClickListener = clickListener;
    }


}
