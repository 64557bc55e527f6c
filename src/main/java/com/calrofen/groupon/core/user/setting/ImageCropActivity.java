/*
 * Lets the user crop an image whose path arrives in the srcImg intent extra, then saves the result
 * off the main thread. onCreate binds views, loads the path into the crop view, sets up a square
 * crop frame and attaches the ratio and rotate listeners. Pressing done takes the cropped bitmap
 * on the UI thread, shows a progress dialog and hands the bitmap to SaveCroppedImageTask. That
 * task saves it to a .jpg path in the background and then, back on the UI thread, posts the path
 * on the event bus, recycles the bitmap, closes the dialog and finishes the activity.
 */
package com.calrofen.groupon.core.user.setting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calrofen.groupon.common.BitmapUtils;
import com.calrofen.groupon.common.FilePathManager;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.core.user.DialogUtils;
import com.calrofen.groupon.ui.CropImageView;
import com.calrofen.merchant.R;

// 裁剪图片界面
public class ImageCropActivity extends AppCompatActivity {

    @Bind(R.id.cropImageView)
    CropImageView cropImageView;

    @Bind(R.id.id_crop_rotate)
    ImageView cropRotate;

    @Bind(R.id.id_crop_main_rg)
    RadioGroup cropTools;

    private String imagePath;

    @OnClick(R.id.ic_crop_btn_cancel)
    void onCropCancel() {
        // Takes the default back action, so the activity is left without any crop being saved.
        super.onBackPressed();
    }

    @OnClick(R.id.ic_crop_btn_done)
    void onCropDone() {
        // The bitmap is taken here on the UI thread, before the task starts, so the background
        // thread only has to save it.
        Bitmap cropped = cropImageView.getCroppedBitmap();
        DialogUtils.showProgressDialog(this, "", "保存切图中...", false, true);
        new SaveCroppedImageTask().execute(cropped);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);

        // Null if the extra is absent; the value is passed to Glide unchanged.
        imagePath = getIntent().getStringExtra("srcImg");
        setupCropView();
        bindListeners();
    }

    private void setupCropView() {
        Glide.with(this).load(imagePath).into(cropImageView);
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        cropImageView.setInitialFrameScale(0.5F);
        cropImageView.setOverlayColor(Color.parseColor("#A6000000"));
        cropImageView.setFrameColor(Color.parseColor("#009ff0"));
        cropImageView.setHandleColor(Color.parseColor("#009ff0"));
        cropImageView.setFrameStrokeWeightInDp(3);
        cropImageView.setHandleSizeInDp(6);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
    }

    private void bindListeners() {
        cropTools.setOnCheckedChangeListener(new CropRatioCheckedListener(this));
        cropRotate.setOnClickListener(new CropRotateClickListener(this));
    }

    private class SaveCroppedImageTask extends AsyncTask<Bitmap, Void, String> {

        /**
         * Holds the bitmap from the background save until onSaveComplete recycles it on the UI
         * thread.
         */
        Bitmap bitmap;

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            return saveBitmap(bitmaps);
        }

        @Override
        protected void onPostExecute(String s) {
            onSaveComplete(s);
        }

        protected String saveBitmap(Bitmap... bitmaps) {
            String path = null;
            try {
                bitmap = bitmaps[0];
                // The file name is the millisecond clock value plus .jpg, in the directory
                // FilePathManager reports for stickers.
                String newFileName = FilePathManager.getInstance().getStickerSavedDir() + "/"
                        + System.currentTimeMillis() + ".jpg";
                path = BitmapUtils.saveBitmap(newFileName, false, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                // 后台线程不能直接弹出Toast
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImageCropActivity.this, "图片处理错误，请退出相机并重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Stays null when saving throws, and that null still reaches onSaveComplete and the
            // posted event.
            return path;
        }

        protected void onSaveComplete(String path) {
            super.onPostExecute(path);
            // The event carries only the path, so the bitmap can be recycled right after posting.
            EventBus.getInstance().post(new EventMessage("publish_eventsource", 1542, path));
            bitmap.recycle();
            bitmap = null;
            DialogUtils.dismissProgressDialog();
            finish();
            cropImageView.releseBitmap();
        }
    }
}
