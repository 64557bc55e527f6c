/*
 * Merchant registration form. submitRegister checks the fields in order and sends them through
 * UserApi.registerMerchant. onResponse handles the 4103 reply by storing the new user and session
 * and closing the screen. A clickable link under the form opens LoginActivity for a result, and a
 * RESULT_OK from it closes this screen as well.
 */
package com.calrofen.groupon.core.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.common.download.DownloadConfigHolder;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.merchant.R;

public class RegisterMerchantActivity extends BaseActivity {

    @Bind(R.id.register_phone)
    EditText mRegisterPhone;
    @Bind(R.id.register_password)
    EditText mRegisterPassword;
    @Bind(R.id.register_password_again)
    EditText mRegisterPasswordAgain;
    @Bind(R.id.register_merchnat_name)
    EditText mRegisterMerchnatName;
    @Bind(R.id.register_merchant_sub_name)
    EditText mRegisterMerchantSubName;
    @Bind(R.id.register_merchant_has)
    TextView registerMerchantHas;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_merchant);
        ButterKnife.bind(this);
        initLoginLink();
    }

    @OnClick(R.id.register_commit_but)
    public void onClick() {
        submitRegister();
    }

    /**
     * Stops at the first failed check, with a toast. The repeated password must equal the password
     * exactly as typed, so "abc123 " and "abc123" differ even though both pass the length check.
     * The sub-name is optional and is sent as typed.
     */
    private void submitRegister() {
        String phone = mRegisterPhone.getText().toString();
        String password = mRegisterPassword.getText().toString();
        String password_again = mRegisterPasswordAgain.getText().toString();
        String merchantName = mRegisterMerchnatName.getText().toString();
        String merchantSubName = mRegisterMerchantSubName.getText().toString();
        // Only the length is checked, counted after removing spaces, so "138 0013 8000" counts 11
        // and passes.
        if (phone == null || phone.replaceAll(" ", "").length() != 11) {
            Toast.makeText(this, getResources().getString(R.string.login_notify_text1), Toast.LENGTH_SHORT).show();
        } else if (password == null || password.replaceAll(" ", "").length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.login_notify_text2), Toast.LENGTH_SHORT).show();
        } else if (password_again == null || !password.equals(password_again)) {
            Toast.makeText(this, getResources().getString(R.string.notify_text_password_different), Toast.LENGTH_SHORT).show();
        } else if (merchantName == null || merchantName.replaceAll(" ", "").length() <= 0) {
            // Reached for a name made only of spaces, e.g. "   " shrinks to length 0.
            Toast.makeText(this, getResources().getString(R.string.notify_text_merchant_name), Toast.LENGTH_SHORT).show();
        } else {
            UserApi.getInstance().registerMerchant(this, phone, password, merchantName, merchantSubName);
        }
    }

    /**
     * Does nothing for null. It puts the user into DownloadConfigHolder and copies the session id
     * and user id into AppConfig; onResponse calls it before saveUserSession.
     */
    protected void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            DownloadConfigHolder.getInstance().setConfig(userInfo);
            AppConfig.getInstanceAndRefresh(this).setSessionId(userInfo.sessionId);
            AppConfig.getInstanceAndRefresh(this).setUserId(userInfo.userId);
        }
    }

    private void initLoginLink() {
        // The prompt is set as plain text and the link text is appended as a span that covers all
        // of it.
        String promptText = getResources().getString(R.string.register_merchant_bottom_login_parent_text);
        String linkText = getResources().getString(R.string.register_merchant_bottom_login_text2);
        SpannableString spannableString = new SpannableString(linkText);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the span.
        spannableString.setSpan(new LoginLinkSpan(), 0, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerMerchantHas.setText(promptText);
        registerMerchantHas.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        registerMerchantHas.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Opens login from the registration form. updateDrawState replaces ClickableSpan's default
     * styling, so only the main app colour is applied and no underline is set.
     */
    private class LoginLinkSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Started for a result, so that a login that returns RESULT_OK also closes
            // registration through onActivityResult.
            startActivityForResult(new Intent(RegisterMerchantActivity.this, LoginActivity.class), 0);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_app_main));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();

        }

    }

    @Override
    public void onResponse(ResponseListener.ResponseResult responseResult) {
        super.onResponse(responseResult);
        switch (responseResult.requestId) {
            // Replies with requestId 4103 carry a UserInfo.
            case 4103: {
                UserInfo userInfo = (UserInfo) responseResult.data;
                // On success the stored users are cleared before this one is inserted, the config
                // and session are saved, and the screen finishes without setting a result.
                if (userInfo.resultCode == 0) {
                    UserDaoHelper.getInstance().deleteAll();
                    UserDaoHelper.getInstance().insert(userInfo);
                    saveUserInfo(userInfo);
                    AppConfig.getInstanceAndRefresh(this).saveUserSession(userInfo);
                    finish();
                    Toast.makeText(this, getResources().getString(R.string.notify_text_register_success), Toast.LENGTH_SHORT).show();

                } else {
                    // Every nonzero result code shows the server's message.
                    if (userInfo.resultCode == 2015) {
                        Toast.makeText(this, userInfo.message, Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(this, userInfo.message, Toast.LENGTH_SHORT).show();

                }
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
