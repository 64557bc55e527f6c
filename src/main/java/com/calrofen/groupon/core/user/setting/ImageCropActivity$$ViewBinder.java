/*
 * Connects an ImageCropActivity to its layout: bind looks up the crop view, the rotate icon and
 * the ratio radio group by id in source and stores them in the target's fields, then puts click
 * listeners, each built from this binder and the target, on the cancel and done buttons; unbind
 * clears the three fields again.
 */
package com.calrofen.groupon.core.user.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.calrofen.groupon.ui.CropImageView;
import com.calrofen.merchant.R;

public class ImageCropActivity$$ViewBinder<T extends ImageCropActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, and the description string
        // names the field in that error; castView likewise reports a view of the wrong type.
        view = finder.findRequiredView(source, R.id.cropImageView, "field 'cropImageView'");
        target.cropImageView = finder.castView(view, R.id.cropImageView, "field 'cropImageView'");
        view = finder.findRequiredView(source, R.id.id_crop_rotate, "field 'cropRotate'");
        target.cropRotate = finder.castView(view, R.id.id_crop_rotate, "field 'cropRotate'");
        view = finder.findRequiredView(source, R.id.id_crop_main_rg, "field 'cropTools'");
        target.cropTools = finder.castView(view, R.id.id_crop_main_rg, "field 'cropTools'");
        view = finder.findRequiredView(source, R.id.ic_crop_btn_cancel, "method 'onCropCancel'");
        view.setOnClickListener(
                new CropCancelClickListener(this,target)
        );
        view = finder.findRequiredView(source, R.id.ic_crop_btn_done, "method 'onCropDone'");
        view.setOnClickListener(
                new CropDoneClickListener(this,target)
        );
    }

    @Override
    public void unbind(T target) {
        target.cropImageView = null;
        target.cropRotate = null;
        target.cropTools = null;
    }
}
