/*
 * A ProgressBar set to indeterminate in both constructors; the call comes after super, so it
 * overrides whatever the XML attributes asked for.
 */
package com.calrofen.groupon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的旋转进度条
 */
public class SpinnerLoader extends ProgressBar {

    public SpinnerLoader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public SpinnerLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
