/*
 * Lets the user create a new activity, or edit one handed over by the list screen, and submits it
 * to the server. onCreate binds the views, and loadActivity picks the mode: an "activity" extra
 * means edit mode with its values copied in, otherwise a blank item dated today. Taps on the date
 * fields open a DatePickerDialog, and the commit button runs submit, which validates, shows a
 * progress dialog and calls ActivityApi.addActivity. onResponse closes the dialog; on success in
 * edit mode it posts the changed item on the EventBus for the list screen.
 */
package com.calrofen.groupon.core.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.core.model.ActivityListResponse;
import com.calrofen.groupon.core.user.DialogUtils;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.merchant.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityEditActivity extends BaseActivity {
    @Bind(R.id.activity_edit_name)
    EditText             mActivityEditName;   // 活动名称
    @Bind(R.id.actiivty_start_time)
    TextView             mActiivtyStartTime;  // 开始时间
    @Bind(R.id.actiivty_end_time)
    TextView             mActiivtyEndTime;    // 结束时间
    @Bind(R.id.activity_edit_content_describe)
    EditText             mActivityEditContentDescribe; // 活动描述

    /**
     * The item being edited or created. submit writes the entered values into it, and onResponse
     * posts it in edit mode.
     */
    private ActivityListResponse.ActivityItem activity;  // 活动数据对象
    /**
     * "0" is what submit sends for a new activity; loadActivity replaces it with the item's own id
     * in edit mode.
     */
    private String  activityId  = "0";   // 活动id
    private boolean editMode = false;    // 默认为false, 修改为true
    /**
     * Midnight of the chosen start and end days in the default time zone, from parseDateToMillis.
     * submit compares them, and 0 means the text did not parse.
     */
    long startMillis = 0;
    long endMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_actiivty);
        // Binding must come before loadActivity, which writes into the bound views.
        ButterKnife.bind(this);
        loadActivity();
    }

    // 加载所要编辑的活动
    private void loadActivity() {
        // The list screen puts the whole Serializable item under "activity"; without that extra
        // the screen starts in add mode.
        activity = (ActivityListResponse.ActivityItem)getIntent().getSerializableExtra("activity");
        if (activity != null) {
            // 修改活动
            mActivityEditName.setText(activity.title);
            mActiivtyStartTime.setText(activity.startDate);
            mActiivtyEndTime.setText(activity.endDate);
            mActivityEditContentDescribe.setText(activity.content);
            activityId = activity.activityId;
            // Each date is kept as field text, as a string and as millis, because submit sends the
            // strings and compares the millis.
            startDate = activity.startDate;
            endDate = activity.endDate;
            startMillis = parseDateToMillis(startDate);
            endMillis = parseDateToMillis(endDate);
            editMode = true;
        } else {
            // 添加活动
            editMode = false;
            ActivityListResponse response = new ActivityListResponse();
            // ActivityItem is created through an ActivityListResponse instance, as the
            // response.new syntax requires for an inner class.
            activity = response.new ActivityItem();
            Calendar calendar = Calendar.getInstance();
            String addMonth = "";
            String addDay = "";
            // Calendar.MONTH counts from 0, hence the +1. Month 3 gets the "0" prefix and becomes
            // "03", so the date keeps the 10-character yyyy-MM-dd form that showDatePicker and
            // parseDateToMillis read.
            int month = calendar.get(Calendar.MONTH) + 1;
            if(month < 10){
                addMonth = "0";
            }
            // addDay first holds the plain day and is then replaced by a padded one below 10, so 5
            // gives "05" while 17 stays "17".
            addDay += calendar.get(Calendar.DAY_OF_MONTH);
            if(calendar.get(Calendar.DAY_OF_MONTH)<10){
                addDay = "0" + calendar.get(Calendar.DAY_OF_MONTH);
            }
            String date = calendar.get(Calendar.YEAR) + "-" + addMonth + month + "-" + addDay;
            mActiivtyStartTime.setText(date);
            mActiivtyEndTime.setText(date);
            startMillis = parseDateToMillis(date);
            endMillis = parseDateToMillis(date);
            startDate = date;
            endDate = date;
            activityId = "0";
        }
    }

    // 获取开始日期
    String startDate ;
    // 获取结束日期
    String endDate ;

    /**
     * The binder's listeners route here, and the view id picks the action.
     */
    @OnClick({R.id.edit_activity_back, R.id.actiivty_start_time, R.id.actiivty_end_time,
            R.id.activity_edit_cancel_but, R.id.activity_edit_commit_but})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_activity_back:
                // 返回
                setResult(RESULT_OK, null);
                finish();
                break;
            case R.id.actiivty_start_time: {
                // 开始时间
                String startDate = mActiivtyStartTime.getText().toString();
                showDatePicker(true, startDate);
                break;
            }
            case R.id.actiivty_end_time: {
                // 结束时间
                String endDate = mActiivtyEndTime.getText().toString();
                showDatePicker(false, endDate);
                break;
            }
            case R.id.activity_edit_cancel_but:
                // 取消
                showCancelDialog();
                break;
            case R.id.activity_edit_commit_but:
                // 提交数据
                submit();
                break;
        }
    }

    /**
     * Checks run in order: content, then title, then both dates set, then start not after end, and
     * only the first failing check shows its message. Only spaces are stripped before the empty
     * test, so "   " counts as empty but other whitespace does not.
     */
    private void submit() {
        String title = mActivityEditName.getText().toString();
        String content = mActivityEditContentDescribe.getText().toString();
        if (content == null || content.replaceAll(" ", "").length() <= 0) {
            showTips(getResources().getString(R.string.notify_activity_content_text));
        } else if (title == null || title.replaceAll(" ", "").length() <= 0) {
            showTips(getResources().getString(R.string.notify_activity_name_text));
        } else if (startDate != null && endDate != null) {
            // Equal days pass, so a start and end on the same day give equal millis and a one-day
            // activity is accepted.
            if(startMillis>endMillis){
                showTips(getResources().getString(R.string.notify_date_out_text));
            }else{
                activity.title = title;
                activity.content = content;
                activity.startDate = startDate;
                activity.endDate = endDate;
                // In this branch startMillis <= endMillis already holds, so status is set to 1.
                activity.status = (startMillis <= endMillis) ? 1 : 0;
                // The progress dialog is closed in onResponse, on success and on failure alike.
                DialogUtils.showProgressDialog(this, null, getResources().getString(R.string.notify_commit_text), false, true);
                // Edits and new activities go through the same call and differ only in activityId.
                ActivityApi.getInstance().addActivity(this, activityId, title, content, startDate, endDate);
            }
        } else {
            showTips(getResources().getString(R.string.notify_activity_time_text));
        }
    }

    // 取消编辑
    private void showCancelDialog() {
        CustomDialog dialog;
        // The dialog is 276 by 133 dp, converted to pixels for this screen's density.
        int width = DimenUtils.dpToPx(this, 276);
        int height = DimenUtils.dpToPx(this, 133);
        dialog = new CustomDialog(this, Gravity.CENTER, 0, width, height);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_notify, null);
        TextView dialog_tv_notify_content = (TextView) mView.findViewById(R.id.dialog_notity_content);
        dialog_tv_notify_content.setText(getResources().getString(R.string.notify_activity_edit_cancle_text));
        TextView dialog_tv_notify_cancle = (TextView) mView.findViewById(R.id.dialog_notity_cancle);
        dialog_tv_notify_cancle.setOnClickListener(new EditActivityDialogDismissListener(this, dialog));
        TextView dialog_tv_notify_login_confirmation = (TextView) mView.findViewById(R.id.dialog_notity_login_confirmation);
        dialog_tv_notify_login_confirmation.setOnClickListener(new EditActivityDialogFinishListener(this, dialog));
        // With both cancel options off, neither the back key nor an outside tap closes the dialog,
        // so the user has to pick one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showDialog(mView, 0, 0);
    }

    // 提示
    private void showTips(String str) {
        // A Snackbar needs a view from which to find its parent layout; the end-time field serves
        // as that anchor.
        Snackbar.make(mActiivtyEndTime, str, Snackbar.LENGTH_SHORT).show();
    }

    //选择日期
    private void showDatePicker(final boolean isStart, String date) {
        Calendar cal = Calendar.getInstance();
        int year = 0;
        int month = 0;
        int day = 0;
        // Today's date is used only outside edit mode, when the field text is not 10 characters
        // long.
        if (editMode || date.length() == 10) {
            // The field's yyyy-MM-dd text, the date chosen so far: year at 0-4, month at 5-7, day
            // at 8-10.
            year = Integer.valueOf(date.substring(0, 4));
            month = Integer.valueOf(date.substring(5, 7));
            day = Integer.valueOf(date.substring(8, 10));
        } else {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DATE);
        }
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(ActivityEditActivity.this, new EditActivityDateSetListener(this, isStart) , year, month - 1, day).show();
    }

    /**
     * Parses yyyy-MM-dd with a new SimpleDateFormat in the default time zone and returns midnight
     * of that day in epoch millis. On ParseException it prints the trace and returns 0.
     */
    long parseDateToMillis(String date) {
        long values = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            values = formatter.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return values;
    }

    @Override
    public void onResponse(ResponseListener.ResponseResult result) {
        super.onResponse(result);
        // 提示结果
        DialogUtils.dismissProgressDialog();
        // A non-zero code shows the server message and keeps the screen open with the entered
        // values, so the user can submit again.
        if (result.code != 0) {
            Snackbar.make(mActivityEditContentDescribe, result.message, Snackbar.LENGTH_SHORT).show();
            return;
        }
        switch (result.requestId) {
            case 4867: {
                // 添加活动
                Toast.makeText(this, getResources().getString(R.string.notify_commit_successful_text), Toast.LENGTH_SHORT).show();
                // Only edits are posted, under the "activity_edit" name and the 257 code that
                // MerchantActivityCenterActivity registers; the item carries the values written in
                // submit. A newly added activity is not posted.
                if (editMode) {
                    EventBus.getInstance().post(new EventMessage("activity_edit", 257, activity));
                }
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared ActivityApi, so any later call gets a new instance.
        ActivityApi.getInstance().release();
    }
}
