/*
 * Screen for changing a password, or for setting a new one when type is 1. loadIntentExtras reads
 * type, phone and key from the intent and hides the old-password box for type 1. Submitting checks
 * the three inputs, keeps the new password in a field, shows a progress dialog and calls UserApi
 * with this activity. Responses are handled in onResponse, which dismisses the dialog and acts on
 * the request id. On success it either stores the user through UserDaoHelper, saves the session in
 * AppConfig, sets RESULT_OK and finishes, or logs in again with phone and the kept password.
 */
package com.calrofen.groupon.core.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.calrofen.groupon.common.download.DownloadConfigHolder;
import com.calrofen.groupon.common.download.model.UserActionResponse;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.calrofen.groupon.core.common.MainActivity;
import com.calrofen.groupon.core.user.DialogUtils;
import com.calrofen.groupon.core.user.UserApi;
import com.calrofen.groupon.db.helper.UserDaoHelper;
import com.calrofen.merchant.R;

/**
 * 修改/忘记密码界面
 */
public class ModificationPasswordActivity extends BaseActivity {

    @Bind(R.id.modification_password_back)
    ImageView mModificationPasswordBack;
    @Bind(R.id.modification_password_old_password)
    EditText modificationPasswordOldPassword;
    @Bind(R.id.modification_password_new_password)
    EditText modificationPasswordNewPassword;
    @Bind(R.id.modification_password_query_password)
    EditText modificationPasswordQueryPassword;
    @Bind(R.id.modification_password_but)
    TextView modificationPasswordBut;
    @Bind(R.id.modification_password_topbar)
    RelativeLayout modificationPasswordTopbar;

    private int type = -1;//修改密码类型:1为忘记密码
    /**
     * phone and key come from the intent and are null when absent; newPassword is set only after
     * the checks pass and is read again in onResponse for the follow-up login.
     */
    private String phone, key, newPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_password);
        ButterKnife.bind(this);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        // A missing extra leaves type at -1, which is handled like any other value except 1: the
        // old password is shown and required.
        type = getIntent().getIntExtra("type", -1);
        phone = getIntent().getStringExtra("phone");
        key = getIntent().getStringExtra("key");
        if (type != 1) {
            modificationPasswordOldPassword.setVisibility(View.VISIBLE);
        } else {
            modificationPasswordOldPassword.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.modification_password_back, R.id.modification_password_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modification_password_back: {
                this.finish();
            }
            break;
            case R.id.modification_password_but: {
                submitPasswordChange();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordChange() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(modificationPasswordQueryPassword.getWindowToken(), 0);
        String oldPassword = modificationPasswordOldPassword.getText().toString();
        String newPassword = modificationPasswordNewPassword.getText().toString();
        String queryPassword = modificationPasswordQueryPassword.getText().toString();
        // Spaces are stripped only for the length check, so "ab c de f" counts as 6 characters and
        // passes, while the sent password keeps its spaces; with type 1 the old password is not
        // checked at all.
        if (type != 1 && (oldPassword == null || oldPassword.replaceAll(" ", "").length() < 6)) {
            Snackbar.make(mModificationPasswordBack, getResources().getString(R.string.notify_text_old_password_error_text), Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (newPassword == null || newPassword.replaceAll(" ", "").length() < 6) {
            Snackbar.make(mModificationPasswordBack, getResources().getString(R.string.notify_text_new_password_error_text), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Compared as typed, spaces included, so two entries that differ only in spaces are
        // rejected here.
        if (!queryPassword.equals(newPassword)) {
            Snackbar.make(mModificationPasswordBack, getResources().getString(R.string.notify_text_password_different_text), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Kept on the field because the handler for request 32 logs in with it.
        this.newPassword = newPassword;
        DialogUtils.showProgressDialog(this, null, getResources().getString(R.string.notify_text_request_modification_text), false, true);
        // The reset call needs both phone and key; when type is 1 but either is missing, control
        // goes to modifyPassword with the hidden, unchecked old-password text.
        if (type == 1 && phone != null && key != null) {
            UserApi.getInstance().resetPassword(this, phone, key, newPassword);
        } else {
            UserApi.getInstance().modifyPassword(this, oldPassword, newPassword);
        }
    }

    @Override
    public void onResponse(ResponseResult res) {
        super.onResponse(res);
        DialogUtils.dismissProgressDialog();
        // Any nonzero code ends here with the server message before the request id is read, so
        // none of the cases below runs.
        if (res.code != 0) {
            Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (res.requestId) {
            case 4102: {
                UserInfo info = (UserInfo) res.data;
                // The payload has its own resultCode; when that is nonzero, only its message is
                // shown and the activity stays open.
                if (info.resultCode == 0) {
                    // The stored user records are cleared before the new one is inserted, and the
                    // same info then becomes the saved session.
                    UserDaoHelper.getInstance().deleteAll();
                    UserDaoHelper.getInstance().insert(info);
                    AppConfig config = AppConfig.getInstanceAndRefresh(this);
                    config.saveUserSession(info);

                    Intent it = new Intent(this, MainActivity.class);
                    startActivity(it);

                    setResult(RESULT_OK, null);
                    this.finish();
                } else
                    Toast.makeText(this, info.resultMessage, Toast.LENGTH_SHORT).show();
            }
            break;
            case 32: {
                UserActionResponse response = (UserActionResponse) res.data;
                if (response.resultCode == 0) {
                    Snackbar.make(mModificationPasswordBack, "修改成功", Snackbar.LENGTH_SHORT).show();
                    // Follows the change with a login that uses the intent's phone and the
                    // newPassword field kept at submit.
                    UserApi.getInstance().loginByPassword(this, phone, newPassword, null);
                } else
                    Snackbar.make(mModificationPasswordBack, response.resultMessage, Snackbar.LENGTH_SHORT).show();
            }
            break;
            case 23: {
                UserInfo info = (UserInfo) res.data;
                if (info != null) {
                    if (info.resultCode == 0) {
                        UserDaoHelper.getInstance().deleteAll();
                        // The saved user is the holder's default config, with only its id taken
                        // from the response.
                        UserInfo user = DownloadConfigHolder.getInstance().getDefaultConfig();
                        user.id = info.id;
                        UserDaoHelper.getInstance().insert(user);
                        AppConfig config = AppConfig.getInstanceAndRefresh(this);
                        config.saveUserSession(user);
                        // SettingActivity checks for RESULT_OK before it shows its success
                        // message.
                        setResult(RESULT_OK, null);
                        this.finish();
                    } else
                        Snackbar.make(mModificationPasswordBack, info.resultMessage, Snackbar.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserApi.getInstance().releaseInstance();
    }
}
