/*
 * Screen for logging in, or for starting a password reset, with a code sent to the phone; the
 * "type" intent extra picks the mode. Asking for a code sends a UserApi request and starts a
 * countdown on the get-code button, and submitting sends the phone and code to UserApi. Replies
 * arrive later in onResponse. A successful code login stores the user and opens MainActivity,
 * while a successful reset check opens ModificationPasswordActivity and finishes with RESULT_OK
 * once that screen does. The phone is kept in a field so the reset screen receives the number that
 * was checked.
 */
package com.calrofen.groupon.core.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.core.common.MainActivity;
import com.calrofen.groupon.core.model.UserAuthInfo;
import com.calrofen.groupon.core.user.setting.ModificationPasswordActivity;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.merchant.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录 --> 忘记密码
 * 登录 --> 快速登陆
 */
public class FastLoginActivity extends BaseActivity {

    /**
     * 忘记密码
     */
    public final static int TYPE_FORGET_PASSWORD = 1;
    /**
     * 快速登陆
     */
    public final static int TYPE_FAST_LOGIN = 2;
    /**
     * Stays -1 until initType reads the extra; a value matching neither constant makes the
     * switches in sendCode and login send no request.
     */
    private int type = -1;

    @Bind(R.id.fast_login_tile)
    TextView mTitle;
    @Bind(R.id.fast_login_phone)
    EditText mFastLoginPhone;
    @Bind(R.id.fast_login_num)
    EditText mFastLoginNum;
    @Bind(R.id.fast_login_get_num)
    TextView mFastLoginGet;
    private String phone;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        // bind must run after setContentView so the views exist, and before initType, which writes
        // to mTitle.
        ButterKnife.bind(this);
        initType();
    }

    private void initType() {
        // Only the forget-password mode changes the title; fast login keeps the title from the
        // layout.
        type = getIntent().getIntExtra("type", -1);
        if(type == TYPE_FORGET_PASSWORD){
            mTitle.setText(getResources().getString(R.string.find_forget_password_title_text));
        }
    }

    @OnClick({R.id.fast_login_back, R.id.fast_login_get_num, R.id.fast_login_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fast_login_back:
                finish();
                break;
            case R.id.fast_login_get_num:
                sendCode();
                break;
            case R.id.fast_login_but:
                login();
                break;
        }
    }

    private void sendCode() {
        phone = mFastLoginPhone.getText().toString();
        if (phone == null) {
            Toast.makeText(this, getResources().getString(R.string.fast_login_hint_text1), Toast.LENGTH_SHORT).show();
        } else {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(phone);
            // Needs exactly 11 digits: the length test ignores spaces, but the pattern must match
            // the whole text. For example, "138 0013 8000" passes the length test, fails the digit
            // test and shows the format toast.
            if (phone.replaceAll(" ", "").length() != 11 || !isNum.matches()) {
                Toast.makeText(this, getResources().getString(R.string.login_notify_text1), Toast.LENGTH_SHORT).show();
            } else {
                switch (type){
                    case TYPE_FORGET_PASSWORD:
                        //忘记密码获取登陆码
                        UserApi.getInstance().requestForgetCode(this,phone);
                        break;
                    case TYPE_FAST_LOGIN:
                        //快速登陆获取登陆码
                        UserApi.getInstance().requestLoginCode(this,phone);
                        break;
                }
                // The confirmation toast and countdown start as soon as the request is issued,
                // without waiting for the server's reply.
                Toast.makeText(this, getResources().getString(R.string.notify_text_send_login_code_requester), Toast.LENGTH_SHORT).show();
                startCountdown();
            }
        }
    }

    /**
     * Seconds formatted into the retry label; each countdown starts from 60.
     */
    int countdownSeconds = 60;
    private void startCountdown() {
        countdownSeconds = 60;
        // Making the button unclickable blocks further code requests while the countdown runs; the
        // label shows the seconds through the format string.
        mFastLoginGet.setClickable(false);
        mFastLoginGet.setText(String.format(getResources().getString(R.string.notify_text_get_code_again), countdownSeconds));
        scheduleCountdownTick();
    }

    /**
     * Each call posts one FastLoginCountdownTask one second ahead, on the screen's main-thread
     * handler, whose posts BaseActivity removes when the screen is destroyed.
     */
    final void scheduleCountdownTick() {
        handler.postDelayed(new FastLoginCountdownTask(this), 1000);
    }
    private void login() {
        // The phone is read again so that a reset reply in onResponse uses the number sent with
        // this request.
        phone = mFastLoginPhone.getText().toString();
        String code = mFastLoginNum.getText().toString();
        // The code must be four characters once spaces are removed, e.g. "12 34" passes and "123"
        // shows the error toast.
        if(code.replaceAll(" ","").length() != 4){
            Toast.makeText(this,getResources().getString(R.string.notify_text_send_login_code_error),Toast.LENGTH_SHORT).show();
        }else if(phone != null){
            switch (type){
                case TYPE_FORGET_PASSWORD:
                    //验证忘记密码的验证码
                    UserApi.getInstance().checkForgetCode(this,phone,code);
                    break;
                case TYPE_FAST_LOGIN:
                    //快速登陆
                    UserApi.getInstance().loginByCode(this,phone,code);
                    break;
            }
            // The progress dialog is dismissed at the top of onResponse, which does this for every
            // reply whatever its requestId.
            DialogUtils.showProgressDialog(this, null, "正在验证...", false, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the reset screen is passed on to the caller, so LoginActivity, which
        // finishes on RESULT_OK, closes as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    @Override
    public void onResponse(ResponseListener.ResponseResult responseResult) {
        super.onResponse(responseResult);
        DialogUtils.dismissProgressDialog();
        switch (responseResult.requestId) {
            // Replies with requestId 4102 carry a UserInfo. On resultCode 0, the stored users are
            // cleared before this one is inserted, the session is saved, MainActivity starts, and
            // RESULT_OK is set for the caller.
            case 4102:
                UserInfo userInfo = (UserInfo) responseResult.data;
                if (userInfo.resultCode == 0) {
                    //保存用户信息
                    UserDaoHelper.getInstance().deleteAll();
                    UserDaoHelper.getInstance().insert(userInfo);
                    AppConfig.getInstanceAndRefresh(this).saveUserSession(userInfo);
                    Intent intent = new Intent(this,MainActivity.class);
                    startActivity(intent);
                    setResult(RESULT_OK, null);
                    finish();
                    Toast.makeText(this, getResources().getString(R.string.login_notify_text3), Toast.LENGTH_SHORT).show();

                } else {
                    // Every nonzero result code shows the server's message.
                    if (2015 == userInfo.resultCode) {
                        Toast.makeText(this, userInfo.message, Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(this, userInfo.message, Toast.LENGTH_SHORT).show();
                }
                break;
            // Replies with requestId 24 carry a UserAuthInfo.
            case 24:
                UserAuthInfo userAuthInfo = (UserAuthInfo) responseResult.data;
                // On success the reset screen gets type 1, the checked phone and the returned key.
                // It is started for a result so onActivityResult can close this screen after it.
                if (userAuthInfo.resultCode == 0) {
                  Intent resetIntent =  new Intent(FastLoginActivity.this,ModificationPasswordActivity.class);
                    resetIntent.putExtra("type",1);
                    resetIntent.putExtra("phone",phone);
                    resetIntent.putExtra("key",userAuthInfo.key);
                    startActivityForResult(resetIntent,0);
                } else {
                    Toast.makeText(this, userAuthInfo.message, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserApi.getInstance().releaseInstance();
    }

}
