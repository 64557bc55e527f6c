/*
 * Connects a SettingActivity to its layout: bind stores the cache-size and version-name text views
 * in the target and puts click listeners, each built from this binder and the target, on five rows
 * (back, clear cache, change password, check for a new version, log out). unbind nulls only the
 * two text fields.
 */
package com.calrofen.groupon.core.user.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup throws with its description if the id is missing from source, so
        // the layout must contain all seven ids.
        view = finder.findRequiredView(source, R.id.setting_cache_size, "field 'mSettingCacheSize'");
        target.mSettingCacheSize = finder.castView(view, R.id.setting_cache_size, "field 'mSettingCacheSize'");
        view = finder.findRequiredView(source, R.id.setting_version_name, "field 'mSettingVersionName'");
        target.mSettingVersionName = finder.castView(view, R.id.setting_version_name, "field 'mSettingVersionName'");
        // These rows have no field; the view variable is reused only to attach the listener.
        view = finder.findRequiredView(source, R.id.setting_back, "method 'onClick'");
        view.setOnClickListener(
                new SettingBackClickListener(this,target));
        view = finder.findRequiredView(source, R.id.setting_clear_cache, "method 'onClick'");
        view.setOnClickListener(
                new SettingClearCacheClickListener(this,target));
        view = finder.findRequiredView(source, R.id.setting_change_password, "method 'onClick'");
        view.setOnClickListener(
                new SettingChangePasswordClickListener(this,target));
        view = finder.findRequiredView(source, R.id.setting_check_new_app, "method 'onClick'");
        view.setOnClickListener(
                new SettingCheckNewAppClickListener(this,target));
        view = finder.findRequiredView(source, R.id.setting_login_out, "method 'onClick'");
        view.setOnClickListener(
                new SettingLoginOutClickListener(this,target));
    }

    @Override
    public void unbind(T target) {
        target.mSettingCacheSize = null;
        target.mSettingVersionName = null;
    }
}
