/*
 * Shows one dish enlarged inside a fragment. onCreateView inflates the layout, binds the views and
 * calls loadDish, which reads the dish, its position and a start location from the arguments and
 * fills in the image, name, price and taste. When the "stute" argument is 1, the image starts at a
 * collapsed size at that location and a 250 ms animator runs from startX down to 0, with each
 * update handled by PictureAnimationListener. The size and position fields are package-visible so
 * that this listener and the container's touch listener can read them. Clicking the container
 * triggers the activity's back press.
 */
package com.calrofen.groupon.core.dishes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ValueAnimator;
import com.calrofen.groupon.base.BaseFragment;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.util.DensityUtils;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.core.model.DishListResponse.DishItem;
import com.calrofen.merchant.R;

/**
 * 商户的菜品大图展示
 * 
 */
public class MerchantPictureItemFragment extends BaseFragment {

    @Bind(R.id.id_pic_view)
    ImageView     mImageView;
    @Bind(R.id.id_pic_name)
    TextView      mName;
    @Bind(R.id.id_pic_price)
    TextView      mPrice;
    @Bind(R.id.id_pic_taste)
    TextView      mTaste;
    /**
     * Target height of 240 dp converted to pixels, set in startExpandAnimation.
     */
    int           expandedHeight;
    /**
     * Start position in pixels: startY is the location's y minus 25 dp, and startX is the
     * location's x.
     */
    int           startY;
    int           startX;
    float         touchX;
    float         touchY;

    // 位置
    private int   position;
    //图片容器，点击返回
    @Bind(R.id.id_pic_container)
    LinearLayout  pictureContainer;

    // 动画
    com.nineoldandroids.animation.ArgbEvaluator   argbEvaluator;
    private ValueAnimator expandAnimator;

    // 起始位置坐标
    private int[]       location;
    // 宽，高，屏幕宽
    int                 collapsedWidth;
    int                 collapsedHeight;
    int                 screenWidth;

    // 菜品信息
    private DishItem     dish;
    // 父布局
    private LinearLayout rootLayout;

    long                  startTime;
    long                  endTime;

    @OnClick(R.id.id_pic_container)
    void onBackPressed() {
        // Hands off to the activity's back handling, so a container click acts like the back key.
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //父布局加载图片的布局
        rootLayout = (LinearLayout) inflater.inflate(R.layout.adapter_dish_picture_view, container, false);
        //绑定Butterknife绑定
        ButterKnife.bind(this, rootLayout);
        //加载菜品
        loadDish();
        //返回父布局
        return rootLayout;

    }

    /**
     * 加载菜品
     */
    public void loadDish() {

        Bundle extras = getArguments();
        if (extras != null) {
            // Without arguments, no dish is loaded and no animation starts. The price and taste
            // lines below use the layout's current text as the format pattern, so a second
            // loadDish on the same views would format text that is already filled in.
            position = extras.getInt("user_arg_position");
            //读取菜品
            dish = (DishItem) extras.getSerializable("dish");
            //加载图片
            ImageLoader.getInstance().displayImage(dish.imageUrl, mImageView, 0);
            //菜品名称
            mName.setText(dish.dishName);
            //价格
            mPrice.setText(String.format(mPrice.getText().toString(), dish.avgPrice));
            //口味
            mTaste.setText(String.format(mTaste.getText().toString(), dish.tasteDesc));

            // 接受传值
            location = getArguments().getIntArray("location");

            // 初始化动画
            startExpandAnimation();
        }
        
        // Set on every call, even when there are no arguments.
        pictureContainer.setOnTouchListener(new MerchantPictureTouchListener(this));
    }

    /**
     * 初始化动画
     */
    private void startExpandAnimation() {
        // location must hold at least two ints, x then y, or this throws. For example, with
        // location (50, 400) and 25 dp equal to 50 px, startX is 50 and startY is 350.
        startX = location[0];
        startY = location[1] - DimenUtils.dpToPx(getActivity(), 25.0f);
        collapsedHeight = DimenUtils.dpToPx(getActivity(), 80.0f);
        collapsedWidth = DimenUtils.dpToPx(getActivity(), 100.0f);
        screenWidth = DensityUtils.screenWidth;
        expandedHeight = DimenUtils.dpToPx(getActivity(), 240.0f);

        argbEvaluator = new com.nineoldandroids.animation.ArgbEvaluator();
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                collapsedWidth, collapsedHeight);
        // Handed to the listener as startY minus 100 dp. With startY at 350 and 100 dp equal to
        // 200 px, it is 150.
        final int startStatusHeight = startY - DimenUtils.dpToPx(getActivity(), 100.0f);
        // The animator is built once per fragment instance and reused on later calls; the listener
        // of an earlier view is dropped, so only the current view is animated.
        if (expandAnimator == null) {
            // The animated value runs from startX to 0; for example, from 50 down to 0 over 250
            // ms.
            expandAnimator = ValueAnimator.ofInt(startX, 0);
            expandAnimator.setDuration(250L);
            expandAnimator.setInterpolator(new DecelerateInterpolator());
        }
        expandAnimator.removeAllUpdateListeners();
        expandAnimator.addUpdateListener(new PictureAnimationListener(this, startStatusHeight, params));

        // 开始动画
        if (getArguments().getInt("stute") == 1) {
            // Only a "stute" value of 1 places the image at its start spot and runs the animation.
            // With any other value the image keeps its layout size and nothing animates.
            params.setMargins(startX, startY, 0, 0);
            mImageView.setLayoutParams(params);
            expandAnimator.start();
        }
    }

}
