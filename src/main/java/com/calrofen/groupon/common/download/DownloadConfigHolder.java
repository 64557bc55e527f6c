/*
 * Holds one process-wide UserInfo set through setConfig, along with a Context. getConfig returns
 * the stored object, or a new UserInfo when none is set, and it never reads its init flag.
 */
package com.calrofen.groupon.common.download;

import android.content.Context;

import com.calrofen.groupon.common.download.model.UserInfo;

public class DownloadConfigHolder {
	private Context context;
	private static DownloadConfigHolder instance = new DownloadConfigHolder();
	private UserInfo config;

	public static DownloadConfigHolder getInstance(){
		return instance;
	}

	public void setContext(Context context){
		this.context = context;
	}

	public UserInfo getConfig(boolean init){
		if(config != null){
			return config;
		}
		// The new object is not stored, so every call before setConfig returns a different
		// instance.
		return new UserInfo();
	}
	
	 public UserInfo getDefaultConfig(){
		 return getConfig(false);
	 }

	public void setConfig(UserInfo config){
		this.config = config;
	}
	
}
