/*
 * Form screen for adding a new dish or editing an existing one, chosen by the type extra. Edit
 * mode fills the form from a DishItem extra, and both modes ask DishRequestManager for the
 * category list, then fill the category label when that reply arrives. The picture comes from the
 * album, the camera or the dish's cached image, and is kept as a local file in imageFile.
 * commitDish validates the fields, shows a progress dialog and sends everything through addDish. A
 * 4611 reply either returns the edited dish as the result or offers to add another, and onDestroy
 * deletes any picture file still held.
 */
package com.calrofen.groupon.core.dishes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.common.BitmapUtils;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.util.AppLog;
import com.calrofen.groupon.common.util.DensityUtils;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.core.model.CategoryListResponse;
import com.calrofen.groupon.core.model.DishListResponse;
import com.calrofen.groupon.core.user.DialogUtils;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.merchant.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DishAddActivity extends BaseActivity implements View.OnClickListener,net.yazeed44.imagepicker.util.d.b{

    public static final int TYPE_ADD = 0;

    public static final int TYPE_EDIT = 1;

    /**
     * Camera photos are written under this external-storage folder, and takePhoto creates the
     * folder when it is missing.
     */
    public static String picturePath = Environment.getExternalStorageDirectory() + "/ZZMerchant/picture/";

    /**
     * Full path of the file the camera was asked to write. It is saved in onSaveInstanceState and
     * read back in onCreate, so a recreated activity can still load the photo.
     */
    private String cameraPath;

    /**
     * Replaced on each showPhotoDialog call, and the album and camera handlers close this latest
     * dialog.
     */
    private Dialog photoDialog;

    @Bind(R.id.dish_add_image)
    ImageView mDishAddImage;

    @Bind(R.id.dish_add_name)
    EditText mDishAddName;

    @Bind(R.id.dish_add_category)
    TextView mDishAddCategory;

    @Bind(R.id.dish_add_price)
    EditText mDishAddPrice;

    @Bind(R.id.dish_add_describe)
    EditText mDishAddDescribe;

    @Bind(R.id.dish_add_setting_but)
    TextView mDishAddSettingBut;

    /**
     * Local picture file sent with the dish. commitDish rejects a missing or empty file, and
     * onDestroy deletes whatever this still points to.
     */
    private File imageFile;

    /**
     * Non-null only in edit mode when the dish extra is present. commitDish writes the form values
     * back into it before sending.
     */
    private DishListResponse.DishItem dish;

    /**
     * Sign setting, 0 or 1. The settings button flips it and updateSettingIcon shows it.
     */
    private int settingFlag = 0;

    private int type = -1;

    /**
     * 0 when adding. Editing first sets 1, and loadDish then replaces it with the dish's own id
     * when the extra is present.
     */
    private int dishId = -1;

    PopupSelectCategoryAdapter categoryAdapter;

    ArrayList<CategoryListResponse.CategoryType> categories;

    /**
     * Passed to the category popup adapter. -1 means no row is selected, and rows past index 2 are
     * scrolled into view.
     */
    int categoryPosition = -1;

    /**
     * Category id sent with the dish. Its label is categories.get(categoryTypeId - 1), so 3 shows
     * the third name. 0 sets no label.
     */
    int categoryTypeId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dish);
        ButterKnife.bind(this);
        initData();
        // Recreated while the camera app was open: the photo's path comes back with the state.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    /**
     * type defaults to -1 when the extra is absent, so anything other than TYPE_ADD, -1 included,
     * takes the edit path. loadDish runs before fetchDishTypes, so categoryTypeId is already set
     * when the category reply fills in the label.
     */
    public void initData(){
        ImageLoader.getInstance().displayImage("",mDishAddImage,R.drawable.icon_add);
        type = getIntent().getIntExtra("type",-1);
        if(type == TYPE_ADD)
            dishId = 0;
        else {
            dishId = 1;
            loadDish();
        }
        //类型加载
        DishRequestManager.getInstance().fetchDishTypes(this,0);
    }

    private void loadDish(){
        dish = (DishListResponse.DishItem) getIntent().getSerializableExtra("dish");
        if(dish != null){
            // Integer.valueOf throws NumberFormatException if dishId, dishTypeId or isSign is not
            // a plain integer string. The #666666 label color replaces the #999999 that resetForm
            // uses with the hint text.
            dishId = Integer.valueOf(dish.dishId);
            mDishAddName.setText(dish.dishName);
            ImageLoader.getInstance().displayImage(dish.imageUrl,mDishAddImage,R.drawable.icon_add);
            mDishAddPrice.setText(dish.avgPrice);
            mDishAddDescribe.setText(dish.tasteDesc);
            mDishAddCategory.setTextColor(Color.parseColor("#666666"));
            categoryTypeId = Integer.valueOf(dish.dishTypeId);
            settingFlag = Integer.valueOf(dish.isSign);
            updateSettingIcon(settingFlag);

            // The picture comes from the image loader's cache and goes through
            // BitmapUtils.compressImageFile. The returned path becomes imageFile, so an edited
            // dish can be resent without picking a new picture.
            String path = ImageLoader.getInstance().getCachePath(dish.imageUrl);
            path = path == null ? "" : BitmapUtils.compressImageFile(path); // not cached: no file, so commit asks for a picture
            imageFile = new File(path);
            System.gc();
        }
    }

    @Override
    @OnClick({R.id.dish_add_back,R.id.dish_add_image,R.id.dish_add_setting_but,
            R.id.dish_add_cancel_but,R.id.dish_add_commit_but,R.id.dish_add_category})
    public void onClick(View v) {
        // Handles both the ButterKnife-bound views and the album and camera buttons of the photo
        // dialog, because showPhotoDialog registers them with this listener.
        switch (v.getId()){
            case R.id.dish_add_back:
                finish();
                break;
            case R.id.dish_add_image:
                showPhotoDialog();
                break;
            case R.id.dish_add_category:
                showCategoryPopup();
                break;
            case R.id.dish_add_setting_but:
                // Toggle: 0 becomes 1, and 1 or any other value becomes 0.
                if(settingFlag == 0) {
                    settingFlag = 1;
                    updateSettingIcon(settingFlag);
                }else {
                    settingFlag = 0;
                    updateSettingIcon(settingFlag);
                }
                break;
            case R.id.dish_add_cancel_but:
                finish();
                break;
            case R.id.dish_add_commit_but:
                commitDish();
                break;
            case R.id.choose_photo_album:
                photoDialog.dismiss();
                pickFromAlbum();
                break;
            case R.id.choose_photo_camera:
                takePhoto();
                break;
        }
    }

    /**
     * Builds a fresh dialog from item_choose_photo on every tap and keeps it in photoDialog, so
     * the album and camera handlers can close it.
     */
    private void showPhotoDialog(){
        View view = getLayoutInflater().inflate(R.layout.item_choose_photo, null);
        Button lookButton = (Button) view.findViewById(R.id.choose_photo_look);
        Button albumButton = (Button) view.findViewById(R.id.choose_photo_album);
        Button takePhotoButton = (Button) view.findViewById(R.id.choose_photo_camera);
        lookButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        photoDialog = new Dialog(this);
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoDialog.setContentView(view);
        photoDialog.setCancelable(true);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
    }

    /**
     * The output file is picturePath + "yyyyMMdd_HHmmss.png". HH is the 24-hour field, so 14:05:09
     * gives "_140509".
     */
    private void takePhoto(){
        photoDialog.cancel();
        // 照相机拍照
        Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If building the path throws, the stack trace is printed and the capture intent is still
        // started with a null EXTRA_OUTPUT.
        Uri uri = null;
        try {
            Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
            CharSequence timeString = DateFormat.format("yyyyMMdd_HHmmss",mCalendar);
            String fileName = timeString + ".png";
            String dirPath = picturePath;
            File pictureDir = new File(dirPath);
            if (!pictureDir.isDirectory())
                pictureDir.mkdirs();
            if (!dirPath.endsWith("/"))
                dirPath = dirPath + "/";
            cameraPath = dirPath + fileName;
            File filePath = new File(cameraPath);
            uri = Uri.fromFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The camera writes to cameraPath, and onActivityResult reads it back from there under
        // REQUEST_CAMERA.
        iCamera.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        this.startActivityForResult(iCamera, REQUEST_CAMERA);
    }

    private void pickFromAlbum(){
        photoDialog.cancel();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Request codes that let onActivityResult tell the album result from the camera result.
     */
    public static final int REQUEST_ALBUM = 0x108;
    public static final int REQUEST_CAMERA = 0x109;

    private void commitDish(){
        String name = mDishAddName.getText().toString();
        String desc = mDishAddDescribe.getText().toString();
        String price = mDishAddPrice.getText().toString();
        // Only spaces are stripped before the length check, so a name of "   " is rejected while
        // tabs or line breaks count as content. The checks run in order: name, description, price,
        // picture. The first failure shows its toast and stops the commit.
        if(name == null || (name.replaceAll(" ","")).length() <= 0){
            Toast.makeText(this,this.getResources().getString(R.string.notify_dish_add_name_text),Toast.LENGTH_SHORT).show();
            return;
        }
        if(desc == null || (desc.replaceAll(" ","")).length() <= 0){
            Toast.makeText(this,this.getResources().getString(R.string.notify_dish_add_describe_text),Toast.LENGTH_SHORT).show();
            return;
        }
        if(price == null || (price.replaceAll(" ","")).length() <= 0){
            Toast.makeText(this,this.getResources().getString(R.string.notify_dish_add_price_text),Toast.LENGTH_SHORT).show();
            return;
        }
        if(imageFile == null || imageFile.length() <= 0){
            Toast.makeText(this,this.getResources().getString(R.string.notify_dish_add_image_text),Toast.LENGTH_SHORT).show();
            return;
        }
        // In edit mode the new values are written into dish now, so the same object can be
        // returned as the result after the reply. Its imageUrl becomes the local file path.
        if(dish != null){
            dish.isSign = settingFlag+"";
            dish.dishTypeId = categoryTypeId+"";
            dish.avgPrice = price;
            dish.dishName = name;
            dish.imageUrl = imageFile.getAbsolutePath();
            dish.tasteDesc = desc;
        }
        // onResponse dismisses this dialog for every reply.
        DialogUtils.showProgressDialog(this,null,this.getResources().getString(R.string.notify_dish_commit_text),false,true);
        DishRequestManager.getInstance().addDish(this,dishId,name,price,desc,categoryTypeId,imageFile,settingFlag);
    }

    /**
     * 1 shows icon_select and any other value shows icon_not_select. Bounds are set from the
     * drawable's minimum size because setCompoundDrawables draws nothing without bounds.
     */
    private void updateSettingIcon(int flag){
        int resId;
        if (flag == 1)
            resId = R.drawable.icon_select;
        else
            resId = R.drawable.icon_not_select;
        Drawable signSelect = this.getResources().getDrawable(resId);
        signSelect.setBounds(0, 0, signSelect.getMinimumWidth(), signSelect.getMinimumHeight());
        mDishAddSettingBut.setCompoundDrawables(signSelect,null,null,null);
    }

    private void showCategoryPopup(){
        // Hides the soft keyboard before the popup drops down under the category label.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDishAddCategory.getWindowToken(), 0);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_category_select_popou, null);
        // The popup spans the screen width and is 195dp tall. It is focusable, so it takes
        // touches, and with outside touch enabled and a background set, tapping outside closes it.
        PopupWindow popupWindow = new PopupWindow(contentView,
                DensityUtils.screenWidth, DimenUtils.dpToPx(this,195.0F), true);
        setupCategoryList(contentView, popupWindow);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
        popupWindow.setOnDismissListener(new DishAddCategoryDismissListener(this));
        popupWindow.showAsDropDown(mDishAddCategory,0,0);
    }

    private void setupCategoryList(View view,PopupWindow popupWindow){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.dish_select_category_recyclerview);
        list.setLayoutManager(layoutManager);
        categoryAdapter = new PopupSelectCategoryAdapter(popupWindow,categoryPosition);
        list.setAdapter(categoryAdapter);
        // Categories are set only once a 4609 reply has arrived; before that the list opens empty.
        if(categories != null && categories.size() > 0)
            categoryAdapter.setCategories(categories);
        // Only positions beyond 2 scroll. Position 5, for example, is scrolled to, while positions
        // 0 to 2 are left at the top.
        if(categoryPosition != -1 && categoryPosition > 2){
            layoutManager.scrollToPosition(categoryPosition);
        }
    }

    @Override
    public void a(ArrayList<net.yazeed44.imagepicker.b.b> imagesUrl) {
        setImage(imagesUrl.get(0).b_3);
    }

    @Override
    public void h() {

    }

    /**
     * Shows the original file at once, then saves a thumbnail copy as PNG and shows that.
     * imageFile moves to the copy only when saving returned a path; otherwise it keeps its
     * previous value.
     */
    private void setImage(String cameraPath){
        ImageLoader.getInstance().displayImage(cameraPath,mDishAddImage);
        Uri uri = Uri.fromFile(new File(cameraPath));
        Bitmap bitmap = BitmapUtils.loadThumbnail(uri, 360, 268);
        String newPath = BitmapUtils.saveBitmapAsPng(bitmap);
        ImageLoader.getInstance().displayImage(newPath,mDishAddImage);
        if(newPath != null)
            imageFile = new File(newPath);
        bitmap.recycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_ALBUM:
                // nothing was picked
                if (resultCode != RESULT_OK || data == null)
                    break;
                //设置上面显示的图片
                Uri uri = data.getData();
                // Same thumbnail-and-save steps as setImage, but starting from the content Uri the
                // picker returned.
                Bitmap bitmap = BitmapUtils.loadThumbnail(uri, 360, 268);
                String newPath = BitmapUtils.saveBitmapAsPng(bitmap);
                ImageLoader.getInstance().displayImage(newPath,mDishAddImage);
                if(newPath != null)
                    imageFile = new File(newPath);
                bitmap.recycle();
                break;
            case REQUEST_CAMERA:
                if (requestCode == REQUEST_CAMERA) {
                    if (resultCode == RESULT_OK) {
                        // The previous picture file is deleted before the new photo loads. If
                        // external storage is not mounted, the method returns with imageFile null,
                        // so commit will ask for a picture again.
                        if(imageFile != null){
                            imageFile.delete();
                            imageFile = null;
                        }
                        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                            AppLog.e("TestFile", "SD card is not avaiable/writeable right now.");
                            return;
                        }
                        setImage(cameraPath);
                    }
                }
                break;
        }
    }

    @Override
    public void onResponse(ResponseListener.ResponseResult result) {
        super.onResponse(result);
        DialogUtils.dismissProgressDialog();
        // A nonzero code shows the server message and runs no request-specific handling.
        if(result.code != 0){
            Toast.makeText(this,result.message,Toast.LENGTH_SHORT).show();
        }else{
            switch (result.requestId){
                case 4609:
                    // Each 4609 reply replaces categories. With categoryTypeId 0, temp is -1 and
                    // the label is left unchanged.
                    CategoryListResponse typeListResponse = (CategoryListResponse) result.data;
                    categories = typeListResponse.types;
                    // categoryTypeId is one-based against the list: 1 shows categories.get(0).
                    int temp = categoryTypeId - 1;
                    if(temp >= 0)
                        mDishAddCategory.setText(categories.get(temp).typeName);
                    break;
                case 4611:
                    // dish is non-null only in edit mode. A successful edit returns the updated
                    // dish and closes after 200 ms, while a successful add offers to add another
                    // and discards the sent picture.
                    if(dish != null){
                        Snackbar.make(mDishAddCategory,this.getResources().getString(R.string.notify_text_edit_dish_successful), Snackbar.LENGTH_SHORT).show();
                        resetForm();
                        Intent intent = new Intent();
                        intent.putExtra("dish",dish);
                        setResult(RESULT_OK,intent);
                        // The returned dish shows this picture, so onDestroy must not delete it.
                        imageFile = null;
                        new Handler().postDelayed(new DishAddFinishRunnable(this),200);
                    }else{
                        //设置提示
                        showSuccessDialog();
                        //取消存储
                        if(imageFile != null){
                            imageFile.delete();
                            imageFile = null;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Non-cancelable dialog, 276dp by 133dp. Its two buttons get listeners built from this
     * activity and the dialog.
     */
    private void showSuccessDialog(){
        CustomDialog dialog = new CustomDialog(this, Gravity.CENTER,0, DimenUtils.dpToPx(this,276.0F), DimenUtils.dpToPx(this,133.0F));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notify, null);
        TextView content = ((TextView)view.findViewById(R.id.dialog_notity_content));
        content.setText(this.getResources().getString(R.string.notify_dish_add_successful_content_text));

        TextView back = (TextView) view.findViewById(R.id.dialog_notity_cancle);
        back.setOnClickListener(new DishAddCancelClickListener(this, dialog));

        TextView next = (TextView) view.findViewById(R.id.dialog_notity_login_confirmation);
        next.setText(this.getResources().getString(R.string.notify_dish_add_next_dish_text));
        next.setOnClickListener(new DishAddConfirmClickListener(this, dialog));

        dialog.setCancelable(false);

        dialog.showDialog(view, 0, 0);
    }

    /**
     * Only the views and settingFlag are reset. categoryTypeId and imageFile keep their values.
     */
    final void resetForm(){
        ImageLoader.getInstance().displayImage("",mDishAddImage,R.drawable.icon_add);
        mDishAddPrice.setText("");
        mDishAddName.setText("");
        mDishAddDescribe.setText("");
        mDishAddCategory.setText(this.getResources().getString(R.string.dish_add_category_hinit_text));
        mDishAddCategory.setTextColor(Color.parseColor("#999999"));
        settingFlag = 0;
        Drawable signSelect = this.getResources().getDrawable(R.drawable.icon_not_select);
        signSelect.setBounds(0, 0, signSelect.getMinimumWidth(), signSelect.getMinimumHeight());
        mDishAddSettingBut.setCompoundDrawables(signSelect,null,null,null);
    }

    @Override
    protected void onDestroy() {
        // Any picture still referenced here is deleted, such as one picked and never committed.
        // release is then called on the shared DishRequestManager.
        super.onDestroy();
        if(imageFile != null){
            imageFile.delete();
            imageFile = null;
        }
        DishRequestManager.getInstance().release();
    }


}
