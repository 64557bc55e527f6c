/*
 * Per-frame update for a picture animation: turns the animated x value into a progress fraction
 * and uses it to set the image's margins and size and the container's background in the owning
 * fragment.
 */
package com.calrofen.groupon.core.dishes;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

class PictureAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final MerchantPictureItemFragment fragment;
    final int offset;
    final LinearLayout.LayoutParams params;

    PictureAnimationListener(MerchantPictureItemFragment fragment, int offset, LinearLayout.LayoutParams params) {
        this.fragment = fragment;
        this.offset = offset;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int currentX = (int) animator.getAnimatedValue();
        // Progress is 0 when currentX equals fragment.startX and 1 when it reaches 0; e.g. startX
        // 200 and currentX 50 give 0.75, three quarters of the way toward expanded height and
        // screen width.
        float alpha = 1.0F - (float) currentX / fragment.startX;
        int y = (int) Math.abs(fragment.startY - (offset * alpha));
        params.setMargins(currentX, y, 0, 0);
        int height = (int) (fragment.collapsedHeight + alpha * (fragment.expandedHeight - fragment.collapsedHeight));
        int width = (int) (fragment.collapsedWidth + alpha * (fragment.screenWidth - fragment.collapsedWidth));
        params.height = height;
        params.width = width;
        fragment.mImageView.setLayoutParams(params);
        // The background is blended from 0 toward the fixed target colour by the same fraction.
        fragment.pictureContainer.setBackgroundColor((int) fragment.argbEvaluator.evaluate(alpha, 0, -939524096));
    }
}
