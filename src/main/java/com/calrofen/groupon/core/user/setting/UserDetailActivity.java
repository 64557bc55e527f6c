/*
 * Shows a merchant's profile screen with the head image and shop name passed in by the caller, and
 * lets the user replace the head image. Tapping the header opens a dialog whose album and camera
 * buttons start a picker or the camera for a result. onActivityResult then hands the chosen image
 * to ImageCropActivity. A later bus event carrying a file path uploads that file, shows it, and
 * sets the result for the caller.
 */
package com.calrofen.groupon.core.user.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventListener;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.common.util.AppLog;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.core.user.UserApi;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.merchant.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 用户详细信息界面
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener,
        EventListener {

    /**
     * Passed to startActivityForResult and matched in onActivityResult, these codes tell an album
     * pick apart from a camera capture.
     */
    public static final int REQUEST_ALBUM = 8; //从相册获取
    public static final int REQUEST_CAMERA = 9; // 从相机获取
    // 头像存放路径
    public static String PICTURE_DIR = Environment.getExternalStorageDirectory() +
            "/ZZMerchant/picture/";

    @Bind(R.id.user_detail_header_img)
    ImageView mUserDetailHeaderImg;
    @Bind(R.id.user_detail_shop_name)
    TextView mUserDetailShopName;

    /**
     * Set in takePhoto and read in onActivityResult, because the camera result is read from this
     * path rather than from the returned intent.
     */
    private String imagePath; // 拍照后存放的照片路径
    private Dialog photoDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Binding must happen before loadUserInfo, which writes to the bound image and text views.
        ButterKnife.bind(this);
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Registers for source "publish_eventsource" with code 1542; onEvent acts only on
        // that same pair, so both places must change together.
        EventBus.getInstance().register(this, "publish_eventsource", 1542);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"),
                mUserDetailHeaderImg, R.drawable.ic_default_head_icon, 200); // 头像
        mUserDetailShopName.setText(getIntent().getStringExtra("name")); // 商铺名
    }

    @OnClick({R.id.user_detail_back, R.id.user_detail_header, R.id.user_detail_name})
    @Override
    public void onClick(View v) {
        // Handles both the ButterKnife-bound views and the dialog buttons, which register this
        // activity directly as their listener without debouncing.
        switch (v.getId()) {
            case R.id.user_detail_back:
                finish();
                break;
            case R.id.user_detail_header:
                showPhotoDialog();
                break;
            case R.id.choose_photo_album:
                pickFromAlbum();
                break;
            case R.id.choose_photo_camera:
                takePhoto();
                break;
        }
    }

    /**
     * 显示更换头像对话框
     */
    private void showPhotoDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.item_choose_photo, null);
        Button choose_photo_look = (Button) inflate.findViewById(R.id.choose_photo_look);
        Button choose_photo_album = (Button) inflate.findViewById(R.id.choose_photo_album);
        Button choose_photo_camera = (Button) inflate.findViewById(R.id.choose_photo_camera);

        choose_photo_look.setOnClickListener(this);
        choose_photo_album.setOnClickListener(this);
        choose_photo_camera.setOnClickListener(this);

        photoDialog = new Dialog(this); // 头像对话框
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoDialog.setContentView(inflate);
        photoDialog.setCancelable(true);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
    }

    /**
     * 从相册选择
     */
    private void pickFromAlbum() {
        photoDialog.cancel();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_ALBUM);
    }


    /***
     * 使用系统当前日期加以调整作为照片的名称
     */
    private void takePhoto() {
        photoDialog.cancel();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        try {
            new DateFormat();
            // Names the file from the current date and time using a calendar in the China locale,
            // with a .png suffix.
            String filename = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
            String fullDir = PICTURE_DIR;
            File file = new File(fullDir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            // PICTURE_DIR is public and not final, so the slash is added here in case it has been
            // changed to a value without one.
            if (!fullDir.endsWith("/")) {
                fullDir += "/";
            }
            imagePath = fullDir + filename;
            file = new File(imagePath);
            uri = Uri.fromFile(file);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // EXTRA_OUTPUT asks the camera app to save the full image at imagePath. That file is what
        // onActivityResult passes on for cropping.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_ALBUM:
            case REQUEST_CAMERA:
                // An album pick must return an intent, since its data uri is the chosen image. The
                // camera case needs no intent, because the image is already at imagePath.
                if (requestCode == REQUEST_ALBUM && intent != null && resultCode == RESULT_OK) {
                    Uri originalUri = intent.getData();
                    Intent cropIntent = new Intent(this, ImageCropActivity.class);
                    cropIntent.putExtra("srcImg", originalUri.toString());
                    // Cropping is started with startActivity rather than for a result, so its
                    // outcome never reaches onActivityResult.
                    startActivity(cropIntent);
                } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
                    // The captured file lives on external storage, so it is passed on only while
                    // that storage is mounted. Otherwise the problem is only logged.
                    boolean hasSDCard = Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);
                    if (hasSDCard) {
                        Intent cropIntent = new Intent(this, ImageCropActivity.class);
                        cropIntent.putExtra("srcImg", imagePath);
                        startActivity(cropIntent);
                    } else {
                        AppLog.e("TestFile", "SD card is not avaiable/writeable right now.");
                    }
                }
                break;
        }
    }

    @Override
    public void onResponse(ResponseListener.ResponseResult result) {
        super.onResponse(result);
        // A non-zero code counts as failure, and its message is shown in a Snackbar. Code 0 needs
        // nothing here beyond the base class handling.
        if (result.code != 0) {
            Snackbar.make(mUserDetailHeaderImg, result.message, Snackbar.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        if (message.name.equals("publish_eventsource")) {
            switch (message.code) {
                case 1542:
                    String picPath = (String) message.data;
                    // A null payload is ignored without feedback, while a path to a missing file
                    // shows an error Snackbar.
                    if (picPath == null) {
                        return;
                    }
                    if (new File(picPath).exists()) {
                        UserApi.getInstance().uploadHeadPic(this, picPath);
                        // The local file is shown right after the upload starts, without waiting
                        // for the server's response.
                        ImageLoader.getInstance().displayImage(picPath, mUserDetailHeaderImg,
                                R.drawable.ic_default_head_icon, 150);
                        Intent intent = new Intent();
                        intent.putExtra("url", picPath);
                        intent.putExtra("name",
                                getIntent().getStringExtra("name"));
                        // The result carries the new local path as url plus the unchanged name.
                        // These are the same extras loadUserInfo reads, so the caller can show the
                        // new image.
                        setResult(RESULT_OK, intent);
                    } else {
                        Snackbar.make(mUserDetailHeaderImg, "获取图片失败", Snackbar.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserApi.getInstance().releaseInstance();
        // Must match the register call in loadUserInfo.
        EventBus.getInstance().unregister(this, "publish_eventsource", 1542);
    }
}
