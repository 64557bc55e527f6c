/*
 * Password login screen that also leads to code login, merchant registration and password
 * recovery. On creation it asks UserApi for customer-service contact details, which onResponse
 * keeps for the call dialog. login checks the phone, the password and, while its row is shown, the
 * captcha, then calls UserApi.loginByPassword. A reply with result code 1030 or 1031 shows the
 * captcha row and loads an image. A child screen that returns RESULT_OK closes this one too.
 */
package com.calrofen.groupon.core.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.common.download.UserAccountManager;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.core.common.MainActivity;
import com.calrofen.groupon.core.model.ShopContactInfo;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.merchant.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_name)
    EditText mLoginPhone;
    @Bind(R.id.login_password)
    EditText mLoginPassword;
    @Bind(R.id.login_code)
    EditText mLoginCode;
    @Bind(R.id.login_code_image)
    ImageView mLoginCodeImage;
    @Bind(R.id.login_code_layout)
    RelativeLayout mLoginCodeLayout;

    /**
     * When true, a successful login starts no MainActivity; it posts an EventBus message and
     * finishes back to the screen that opened this one.
     */
    private boolean loginInvalid = false;//判断跳转是否登陆失效
    /**
     * Filled in by the requestId 514 reply in onResponse.
     */
    private String serviceWorkTime ;//客服在线时间
    String servicePhone;//客服电话

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        loginInvalid = getIntent().getBooleanExtra("isLoginInvalid", false);
        // The reply arrives in onResponse as requestId 514.
        UserApi.getInstance().requestContactInfo(this);
    }


    @OnClick({R.id.login_fast, R.id.login_code_image, R.id.login_but, R.id.login_merchant_enter_but,R.id.login_connet_service,R.id.login_forgent_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_fast:
                //快速登陆
                Intent intent = new Intent(this,FastLoginActivity.class);
                // Code login and password recovery both open FastLoginActivity; only the "type"
                // extra tells them apart. Request code 0 is shared and onActivityResult does not
                // check it.
                intent.putExtra("type",FastLoginActivity.TYPE_FAST_LOGIN);
                startActivityForResult(intent, 0);
                break;
            case R.id.login_code_image:
                refreshCaptcha();
                break;
            case R.id.login_but:
                //登陆
                login();
                break;
            case R.id.login_merchant_enter_but:
                //商户注册
                Intent registerIntent = new Intent(this, RegisterMerchantActivity.class);
                startActivityForResult(registerIntent, 0);
                break;
            case R.id.login_connet_service:
                //联系客服
                showServiceDialog();
                break;
            case R.id.login_forgent_password:
                //忘记密码
                Intent forgetPasswordIntent = new Intent(this,FastLoginActivity.class);
                // Same screen as code login, started in forget-password mode.
                forgetPasswordIntent.putExtra("type",FastLoginActivity.TYPE_FORGET_PASSWORD);
                startActivityForResult(forgetPasswordIntent,0);
                break;
        }
    }

    private void showServiceDialog() {
        // A centred dialog of 276 by 155 dp, converted to pixels. The cancel text and the phone
        // text each get a listener that is handed this dialog.
        CustomDialog dialog = new CustomDialog(this, Gravity.CENTER, 0, DimenUtils.dpToPx(this, 276.0F), DimenUtils.dpToPx(this, 155.0F));
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_call_service, null);
        ((TextView) view.findViewById(R.id.call_service_work_time)).setText(String.format(getResources().getString(R.string.call_service_time_text),serviceWorkTime));
        ((TextView) view.findViewById(R.id.call_service_phone)).setText(String.format(getResources().getString(R.string.call_service_phone_text),servicePhone));
        ((TextView) view.findViewById(R.id.call_service_cancel)).setOnClickListener(new LoginDismissDialogListener(this,dialog));
        ((TextView) view.findViewById(R.id.call_service_phone)).setOnClickListener(new LoginCallPhoneListener(this,dialog));
        // The dialog is made non-cancelable.
        dialog.setCancelable(false);
        dialog.showDialog(view, 0, 0);
    }

    /**
     * Checks run in order and stop at the first failure. The phone must be exactly 11 digits, and
     * spaces count here, so any space fails it. The password needs at least 6 characters once
     * spaces are removed, e.g. "ab c12" counts 5 and fails.
     */
    private void login() {
        String phone = mLoginPhone.getText().toString();
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(phone);
        if (phone.length() != 11 || !isNum.matches()) {
            Toast.makeText(this, getResources().getString(R.string.login_notify_text1), Toast.LENGTH_SHORT).show();
        } else {
            String passwordString = mLoginPassword.getText().toString();
            if (passwordString.replaceAll(" ", "").length() < 6) {
                Toast.makeText(this, getResources().getString(R.string.login_notify_text2), Toast.LENGTH_SHORT).show();
            } else {
                String code = mLoginCode.getText().toString();
                // The captcha is only checked while its row is visible, and then needs 4
                // characters without spaces. When the row is hidden, the field's text is passed to
                // loginByPassword unchecked.
                if ((mLoginCodeLayout.getVisibility() == View.VISIBLE) && (code == null || code.replaceAll(" ", "").length() != 4)) {
                    Toast.makeText(this, getResources().getString(R.string.notify_text_send_login_code_error_result), Toast.LENGTH_SHORT).show();
                } else {
                    // onResponse dismisses this dialog for every reply.
                    DialogUtils.showProgressDialog(this, "", "正在登录!", false, true);
                    UserApi.getInstance().loginByPassword(this, phone, passwordString, code);
                }
            }
        }
    }

    private void refreshCaptcha() {
        // The parameters, including the device id from AppConfig, are encoded by
        // ApiConfig.encodeParams into the query string. ImageLoader then fetches the resulting URL
        // and shows it in the captcha view.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("_c", "captcha");
        requestParams.addBodyParameter("type", "merchantLogin");
        requestParams.addBodyParameter("did", AppConfig.getInstanceAndRefresh(this).getDid());

        String url = "http://products-test.merchant.example/util/?" + ApiConfig.encodeParams(requestParams);
        ImageLoader.getInstance().displayImage(url, mLoginCodeImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from FastLoginActivity, after a code login or a finished reset, closes this
        // screen too.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onResponse(ResponseListener.ResponseResult responseResult) {
        super.onResponse(responseResult);
        DialogUtils.dismissProgressDialog();
        switch (responseResult.requestId) {
            case 4102:
                UserInfo userInfo = (UserInfo) responseResult.data;
                // On resultCode 0, the stored users are cleared before this one is inserted and
                // the session is saved, before the screen decides where to go.
                if (userInfo.resultCode == 0) {
                    //保存用户信息
                    UserDaoHelper.getInstance().deleteAll();
                    UserDaoHelper.getInstance().insert(userInfo);
                    AppConfig.getInstanceAndRefresh(this).saveUserSession(userInfo);
                    if (!loginInvalid) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK, null);
                    } else {
                        // With an expired session, EventBus listeners are told of the login and
                        // finish() returns to the previous screen.
                        EventBus.getInstance().post(new EventMessage("login_evetsource", 1793, null));
                    }
                    finish();
                } else {
                    // Codes 1030 and 1031 put the form into captcha mode. The row stays visible
                    // afterwards, so later attempts need the four-character code.
                    if (userInfo.resultCode == 1031 || userInfo.resultCode == 1030) {
                        mLoginCodeLayout.setVisibility(View.VISIBLE);
                        refreshCaptcha();
                        Toast.makeText(this, userInfo.message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, userInfo.message, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case 514:
                ShopContactInfo info = (ShopContactInfo) responseResult.data;
                // A null payload leaves the earlier contact values as they were.
                if(info != null){
                     serviceWorkTime = info.workTime;
                     servicePhone = info.phone;
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserApi.getInstance().releaseInstance();
        // Runs on every destroy, including the finish after a successful login.
        UserAccountManager.getInstance().clear();
    }
}
