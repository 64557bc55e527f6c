/*
 * Row view that inflates a fixed layout of icon, main title, optional second title, right arrow
 * and right-side container into itself. Both constructors call initUI first so the child views
 * exist; the XML constructor then reads the CustomLinearItem styleable attributes to set the
 * initial icon, texts, size, color and arrow state. The public setters change those parts at run
 * time. addRightAreaView places one caller-supplied view in the right container, with a margin
 * that depends on whether the arrow is visible at that moment.
 */
package com.calrofen.groupon.ui;

import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.merchant.R;

/**
 *
 * 自定义简单Item布局
 *
 */
public class CustomLinearItem extends LinearLayout {

    private LayoutInflater mInflater;
    // 图标
    private ImageView mIconView;
    // 主标题
    private TextView mTitleView;
    // 次级标题
    private TextView mSecondTitleView;
    // 右侧箭头
    private ImageView mRightArrowView;
    // 右边容器
    private FrameLayout mRightAreaContainer;

    /**
     * This constructor reads no attributes, so every child keeps the visibility and text given by
     * the inflated layout.
     */
    public CustomLinearItem(Context context) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        initUI();
    }

    public CustomLinearItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        initUI();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomLinearItem);
        Drawable icon = a.getDrawable(R.styleable.CustomLinearItem_itemIcon);
        // A missing itemIcon hides the icon view entirely instead of leaving an empty slot.
        if (icon == null) {
            mIconView.setVisibility(View.GONE);
        } else {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageDrawable(icon);
        }
        mTitleView.setText(a.getString(R.styleable.CustomLinearItem_mainTitle));

        // titleSize is read as a plain float and applied in sp; without it the title is 18sp.
        float titleSize = a.getFloat(R.styleable.CustomLinearItem_titleSize, 18);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);

        int titleColor = a.getColor(R.styleable.CustomLinearItem_titleColor, 0);
        // A color of 0 counts as unset and keeps the layout's title color, so a fully transparent
        // color cannot be chosen through this attribute.
        if (titleColor != 0) {
            mTitleView.setTextColor(titleColor);
        }

        String second = a.getString(R.styleable.CustomLinearItem_secondTitle);
        if (second != null) {
            mSecondTitleView.setText(second);
            mSecondTitleView.setVisibility(View.VISIBLE);
        } else {
            mSecondTitleView.setVisibility(View.GONE);
        }

        // showArrow defaults to false, so the arrow stays hidden unless the attribute asks for it.
        boolean isLast = a.getBoolean(R.styleable.CustomLinearItem_showArrow, false);
        if (mRightArrowView != null) {
            if (isLast) {
                mRightArrowView.setVisibility(View.VISIBLE);
            } else {
                mRightArrowView.setVisibility(View.GONE);
            }
        }

        Drawable arrowIcon = a.getDrawable(R.styleable.CustomLinearItem_sideIcon);
        // sideIcon replaces the arrow image only when the arrow is shown; with showArrow false it
        // is ignored.
        if (mRightArrowView != null && mRightArrowView.getVisibility() == View.VISIBLE && arrowIcon != null) {
            mRightArrowView.setImageDrawable(arrowIcon);
        }
        // recycle must come after the last read from a, since the TypedArray is handed back for
        // reuse.
        a.recycle();
    }

    /**
     * 直接设置图标
     */
    public void setImageIcon(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
    }

    /**
     * 通过ImageLoader设置图标
     */
    public void setImageIcon(String imageUrl, int resId) {
        // Loading is delegated to the shared ImageLoader, which fills mIconView from the URL and
        // resId.
        ImageLoader.getInstance().displayImage(imageUrl, mIconView, resId);
    }

    /**
     * 设置主标题
     */
    public void setTitle(CharSequence text, boolean hasLine) {
        if (text != null) {
            if (hasLine) {
                // The strike-through flag stays on the title's Paint, and nothing in this class
                // clears it, so later calls with hasLine false keep the line.
                mTitleView.getPaint().setFlags(mTitleView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                mTitleView.getPaint().setStrikeThruText(true);
                mTitleView.getPaint().setStrokeWidth(32);
            }
            mTitleView.setText(text);
        }

        // A second title that is visible but empty is hidden so it takes no space; a null text
        // leaves the main title unchanged but still runs this check.
        if (mSecondTitleView != null && mSecondTitleView.getVisibility() != View.GONE &&
                (mSecondTitleView.getText() == null || mSecondTitleView.getText().length() < 1)) {
            mSecondTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置主标题大小
     */
    public void setTitleSize(int size) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 设置次级标题
     */
    public void setSecondTitle(String text) {
        // A null text is ignored; any non-null text, even an empty one, makes the second title
        // visible.
        if (mSecondTitleView != null && text != null) {
            mSecondTitleView.setVisibility(View.VISIBLE);
            mSecondTitleView.setText(text);
        }
    }

    /**
     * 设置主标题颜色
     */
    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * 设置是否显示箭头
     */
    public void setHasRightArrow(boolean hasRightArrow) {
        // Only visibility changes here; the right container's margin is recalculated on the next
        // addRightAreaView call.
        if (hasRightArrow) {
            mRightArrowView.setVisibility(View.VISIBLE);
        } else {
            mRightArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * 添加右侧区域布局
     */
    public void addRightAreaView(View rightView) {
        if (null == mRightAreaContainer) {
            return;
        }
        // The container is cleared first, so it holds at most one added view; passing null, or a
        // view that already has a parent, only empties it.
        mRightAreaContainer.removeAllViews();

        if (null != rightView && null == rightView.getParent()) {
            // The child needs FrameLayout params to lay out inside the container, so params of any
            // other kind are replaced with wrap-content on both axes.
            if (null == rightView.getLayoutParams() || !(rightView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                rightView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }

            // With the arrow visible, the container gets a right margin from a dimension resource
            // so the added view sits clear of the arrow; otherwise the margin is 0.
            if (mRightArrowView.getVisibility() == View.VISIBLE) {
                // Inside this LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams,
                // so this cast depends on the container's parent in the inflated layout being a
                // LinearLayout.
                LayoutParams layoutParams = (LayoutParams) mRightAreaContainer.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.custom_linear_item_right_container_right_margin);
                    mRightAreaContainer.setLayoutParams(layoutParams);
                }
            } else {
                LayoutParams layoutParams = (LayoutParams) mRightAreaContainer.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.rightMargin = 0;
                    mRightAreaContainer.setLayoutParams(layoutParams);
                }
            }
            mRightAreaContainer.addView(rightView);
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // attachToRoot true adds the layout's children under this view, which is why findViewById
        // on this view finds them.
        mInflater.inflate(R.layout.view_custom_linearitem, this, true);
        mIconView = (ImageView) findViewById(R.id.item_icon);
        mTitleView = (TextView) findViewById(R.id.contentText);
        mRightArrowView = (ImageView) findViewById(R.id.customArrowIcon);
        mRightAreaContainer = (FrameLayout) findViewById(R.id.right_area_container);
        mSecondTitleView = (TextView) findViewById(R.id.contentTextSecond);
    }

    /**
     * 获取item主标题
     */
    public String getMainTitle() {
        return mTitleView.getText().toString();
    }

}
