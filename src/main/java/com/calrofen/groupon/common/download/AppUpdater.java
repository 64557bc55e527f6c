/*
 * Checks a server for a newer app version, offers a download dialog when one applies, downloads
 * the APK on a background task and hands it to the package installer. checkUpdate or
 * checkUpdateWithOption enqueues a request with id 16. parse turns the reply into a VersionInfo,
 * and onResponse compares its versionCode with the installed one before calling
 * showDownloadDialog. The dialog's progress text is wired to DownloadClickListener, whose click
 * calls startDownload, which sets apkPath and runs DownloadTask. The task drives the dialog's
 * views and the downloading flag, which showDownloadDialog reads to decide whether to rebuild the
 * dialog, and it posts progress on the EventBus under "check_update_app_version".
 */
package com.calrofen.groupon.common.download;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.common.download.model.VersionInfo;
import com.calrofen.groupon.common.event.EventBus;
import com.calrofen.groupon.common.event.EventMessage;
import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.util.DeviceUtils;
import com.calrofen.groupon.common.util.DensityUtils;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.Request;
import com.calrofen.groupon.net.RequestCallback;
import com.calrofen.groupon.net.RequestDispatcher;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.merchant.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The class is both the parser and the result listener for its own requests, which is why each
 * Request is built with this passed twice.
 */
public class AppUpdater implements ResponseListener, RequestCallback {
	private static final String UPDATE_TAG = "check update";
	private static final String PROMPT_NEW_VERSION = "有最新的软件包哦，亲快下载吧~";
	private static final String PROMPT_NEED_DOWNLOAD = "亲，由于添加了新的功能，需要下载新的包才能使用哦~";
	
	/**
	 * Package-private so that UpdateHandler can switch on it.
	 */
	static final int MSG_START_DOWNLOAD = 0;
	private static final int MSG_DOWNLOAD_DONE = 1;
	/**
	 * Set in onResponse from the server reply; startDownload does nothing while it is still null.
	 */
	private String downloadUrl = null;
	/**
	 * Built by startDownload. The task writes the file here and onPostExecute points the installer
	 * intent at the same path.
	 */
	private String apkPath = null;
	
    /**
     * Set only by getInstance, so the first Activity passed there is the one kept until
     * clearInstance.
     */
    private static AppUpdater instance;
    Activity activity;
	private int screenWidth;
	private DownloadManager downloadManager;
	/**
	 * Relative to the external storage root, as joined in startDownload.
	 */
	private final String downloadFolder = "ZZMerchant/download";
	/**
	 * True from onPreExecute until the task reports 100 or onPostExecute runs; showDownloadDialog
	 * uses it to keep the live dialog instead of rebuilding it.
	 */
	private boolean downloading = false;
	/**
	 * DownloadReceiver compares this with the id carried by the finished-download broadcast.
	 */
	private long downloadId;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread.
	 */
	private Handler handler = new UpdateHandler(this, Looper.getMainLooper());
	private DownloadManager.Request downloadRequest;
	public  DownloadReceiver downloadReceiver;
	TextView downloadTitleView;
	
	private CustomDialog dialog;
	private View dialogView;
	private ImageView animationView;
	private ProgressBar progressBar;
	private TextView progressTextView;
	/**
	 * Last value seen by onProgressUpdate: -1 after a failure, 100 when complete. onPostExecute
	 * reads it to choose between installing and reporting failure.
	 */
	private int progress;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    /**
     * Later calls ignore their activity argument and return the existing instance.
     */
    public static AppUpdater getInstance(Activity activity){
        if(instance == null){
            synchronized (AppUpdater.class){
                if(instance == null){
                    instance  = new AppUpdater(activity);
                }
            }
        }
        return instance;
    }

    public void checkUpdate(){
        // Returns silently when the network check fails, so no request is made and no toast comes
        // from this class.
        if(!DeviceUtils.checkNetwork(activity, false)) {
            return;
        }
        requestVersionInfo();
    }
    
    public void checkUpdateWithOption(boolean manual){
        if(!DeviceUtils.checkNetwork(activity, false)) {
            return;
        }
        // Unlike checkUpdate, this queries the api/version action and can mark the check as
        // manual.
        requestApiVersionInfo(manual);
    }

	public void startDownload(){
        if (null != downloadUrl) {
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            File file = new File(Environment.getExternalStorageDirectory() + "/" + downloadFolder + "/");
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            apkPath = file + fileName;
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(downloadUrl);
        }
	}

    /**
     * Runs the HTTP download off the UI thread, reporting integer percentages, with -1 meaning
     * failure, back to the dialog views.
     */
    class DownloadTask extends AsyncTask<String, Integer, Void> {
        /**
         * Pixel distance the animation image may travel across the dialog, computed on the UI
         * thread before the download starts.
         */
        int progressStep;

        @Override
        protected Void doInBackground(String... params) {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30*1000);
                conn.setReadTimeout(30*1000);
                // The server-declared length, used below as the denominator of the percentage.
                int contentLength = conn.getContentLength();
                long countLength = 0;
                int updateLength = 0;
                // On any other status nothing is written and no progress is published, so progress
                // stays 0 and onPostExecute reports failure without installing.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    File file = new File(apkPath);
                    fos = new FileOutputStream(file);
                    byte[] b = new byte[1024 * 4];
                    int len = 0;
                    while ((len = is.read(b)) > 0) {
                        fos.write(b, 0, len);
                        countLength += len;
                        // Example: 1,200,000 of 4,000,000 bytes gives (1,200,000 * 100) /
                        // 4,000,000 = 30.
                        int process = (int)((countLength * 100) / contentLength);
                        // report progress in steps of roughly 5 percent
                        if(process - updateLength > 5) {
                            // Example: with updateLength 0 and process 6, it publishes 6 and
                            // updateLength becomes 5, so updateLength can trail the published
                            // value.
                            updateLength += 5;
                            publishProgress(process);
                        }
                    }
                    // Sent after the loop so that the completed state is reached even when the
                    // last step was skipped by the threshold.
                    publishProgress(100);
                }

            } catch (Exception e){
                e.printStackTrace();
                // -1 makes onProgressUpdate show the failure toast; returning here skips the final
                // 100.
                publishProgress(-1);
                return null;
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A close failure publishes -1 even after 100, which overwrites progress so
                    // onPostExecute will not launch the installer.
                    publishProgress(-1);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressTextView.setClickable(false);
            // Example: a 1080 px screen and a 60 px image give 1080 - 120 = 960 px of travel.
            progressStep = screenWidth - (animationView.getWidth() * 2);
            downloading = true;
            progress = 0;
            // A third value of 0 marks the start; onPostExecute later posts 1 or 2.
            EventBus.getInstance().post(new EventMessage("check_update_app_version",
                    769, 0));
        }

        @TargetApi(11)
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Values arrive on the UI thread in the order published, so a final -1 replaces an
            // earlier 100.
            progress = values[0];
            if (progress == -1) {
                Toast.makeText(activity, "下载失败，请重新尝试..", Toast.LENGTH_SHORT).show();
            } else if (progress > 0 && progress <= 100){
                progressBar.setProgress(progress);
                progressTextView.setText(progress + "%");
                // Example: progressStep 960 at 30 percent moves the image 960 * 0.3 = 288 px.
                int transantionLength = (int)(progressStep * (progress / 100f));
                animationView.setTranslationX(transantionLength);
                if (progress == 100) {
                    downloading = false;
                    progressTextView.setText(activity.getResources().getString(R.string.version_download_complete_text));
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Over whether it reached 100 percent or failed, so the dialog offers the download again.
            downloading = false;
            // The dialog is dismissed before the installer is launched.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only a whole download goes to the installer; a failed one shows no "complete" state.
            if (progress == 100) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
            // The progress text becomes clickable again, so the user can retry after a failure.
            progressTextView.setClickable(true);
            EventBus.getInstance().post(new EventMessage("check_update_app_version",
                    769, progress == 100 ? 1 : 2));
        }
    }

	// Installs the APK once the DownloadManager download with the matching id has finished.
    class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 is the default when the broadcast carries no id extra.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if(downloadId == id) {
				String path = queryDownloadedPath(id);

				if(path != null) {
					Uri apkUri = Uri.fromFile(new File(path));
					Intent apkInstallIntent = new Intent(Intent.ACTION_VIEW);
					apkInstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					apkInstallIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
					activity.startActivity(apkInstallIntent);
					// The receiver unregisters itself only after launching the installer and
					// clears the field, so later broadcasts are no longer seen.
					activity.unregisterReceiver(downloadReceiver);
					downloadReceiver = null;
				}
			}
		}
	}
	
	private String queryDownloadedPath(long downloadId) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		int nColumn = cursor.getColumnCount();
		String path = "";

		while(cursor.moveToNext()) {
			for(int i = 0; i < nColumn; i++) {
				String columnName = cursor.getColumnName(i);
				String columnValue = cursor.getString(i);

				if("local_uri".equals(columnName) && columnValue != null) {
					path = columnValue.replace("file://", "");
				}
			}
		}

		cursor.close();

		// A content URI is queried only to print its columns; the returned path is the content
		// string unchanged.
		if(path.startsWith("content:")) {
			cursor = activity.getContentResolver().query(Uri.parse(path), null, null, null, null);
	        nColumn = cursor.getColumnCount();

			while(cursor.moveToNext()) {
				for(int i = 0; i < nColumn; i++) {
					String columnName = cursor.getColumnName(i);
					String columnValue = cursor.getString(i);

					if(columnValue != null) {
						System.out.println(columnName + ": " + columnValue);
					} else {
						System.out.println(columnName + ": null");
					}
				}
			}

			cursor.close();
		}

		return path;
	}
	
	/**
	 * Example: 5,242,880 bytes gives 5120 KB and "5.00M", 2048 gives "2k", and 500 gives "500B".
	 * Exactly 1024 KB prints "1024k" because the test is strict.
	 */
	private String formatSize(long size) {
		int lengthKB = (int) (size / 1024);

		if(lengthKB > 1024) {
			return String.format("%.2fM", lengthKB / 1024f);
		} else if(lengthKB > 0) {
			return lengthKB + "k";
		} else {
			return size + "B";
		}
	}

    /**
     * Sends a GET to BASE_URL with _c=version, _a=index and type=adr. Id 16 routes the reply
     * through parse and then onResponse.
     */
    public void requestVersionInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "version");
        params.addBodyParameter("_a", "index");
        params.addBodyParameter("type", "adr");
        Request request = new Request(16, ApiConfig.BASE_URL,
                params, this, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }
    
    public void requestApiVersionInfo(boolean manual) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "version");
        params.addBodyParameter("type", "adr");
        Request request = new Request(16, ApiConfig.BASE_URL,
                params, this, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        if(manual){
            // retryCount 1 serves as the marker that parse turns into versionInfo.manual.
            request.retryCount = 1;
        }
        RequestDispatcher.getInstance().enqueue(request);
    }

    @Override
    public void parse(String response, Request request) {
        switch (request.requestId) {
            case 16:
                VersionInfo versionInfo = new VersionInfo();
                try {
                    versionInfo.parse(response);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                // The VersionInfo is delivered even when its parse threw, and onResponse's code
                // check decides what happens next.
                if(request.retryCount == 1){
                    versionInfo.manual = true;
                }
                request.deliverResult(versionInfo);
                break;
        }
    }

    @Override
    public void onResponse(ResponseResult result) {
    	
        switch (result.requestId) {
            case 16:
                VersionInfo versionInfo = (VersionInfo) result.data;
                if (null == versionInfo) {
                    return;
                }
            	// Only code 0 is handled as a version reply; any other code shows the server
            	// message as a toast.
            	if(versionInfo.code == 0){
            		int versionCode;
                    try {
                        versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // With a failed lookup the installed version counts as 0, so any positive
                        // server versionCode counts as newer.
                        versionCode = 0;
                    }
            		
            		AppConfig.appName = versionInfo.downloadUrl;
            		AppConfig.sdkVersion = versionInfo.sdkVersion;
            		
    				downloadUrl = versionInfo.downloadUrl;
    				// The dialog appears only when the server version is newer and the check was
    				// manual or forceFlag is "1"; an automatic check with any other forceFlag
    				// shows nothing.
    				if(versionCode < versionInfo.versionCode && 
    						(versionInfo.manual ||  "1".equals(versionInfo.forceFlag))){
                        if (activity == null || activity.isFinishing()) {
                            break;
                        }
                        if (activity.getParent() != null) {
                            // The field itself is replaced, so the dialog and all later toasts and
                            // intents use the parent activity.
                            activity = activity.getParent();
                        }
                        showDownloadDialog();
    				} else {
                        // A manual check that finds no newer version shows a toast and posts event
                        // value 3; an automatic check stays silent.
                        if(versionInfo.manual){
                            Toast.makeText(activity, "已是最新版本了", Toast.LENGTH_SHORT).show();
                            EventBus.getInstance().post(new EventMessage("check_update_app_version",
                                    769, 3));
                        }
                    }
    			}else{
    				Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
    			}
            	break;
        }
    }

    /**
     * Rebuilds the dialog and its views unless a download is running, because the running task
     * keeps updating the existing views.
     */
    public void showDownloadDialog() {
        screenWidth = DensityUtils.screenWidth;
        if(dialog == null || !downloading) {
	        dialog = new CustomDialog(activity, Gravity.CENTER, 0, 
	        		screenWidth - DimenUtils.dpToPx(activity, 48), DimenUtils.dpToPx(activity, 217));
	        dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_version_download, null);
	        animationView = (ImageView)dialogView.findViewById(R.id.download_animation);
	        animationView.setImageResource(R.drawable.download_anim_list);
			AnimationDrawable animationDrawable = (AnimationDrawable)animationView.getDrawable();
			animationDrawable.start();
			progressBar = (ProgressBar)dialogView.findViewById(R.id.download_progress);
			downloadTitleView = (TextView)dialogView.findViewById(R.id.downloadText);
	        progressTextView = (TextView)dialogView.findViewById(R.id.download_progress_text);
	        progressBar.setMax(100);
	    }
		// While downloading, the dialog is only reshown, with the progress text unclickable so
		// that a second download cannot start.
		if(downloading) {
			downloadTitleView.setText(activity.getResources().getString(R.string.version_download_title_text));
			progressTextView.setClickable(false);
			dialog.show();
		} else {
	        progressTextView.setOnClickListener(new DownloadClickListener(this));
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.setCancelable(true);
	        dialog.showDialog(dialogView, 0, 0);
        }
    }

    /**
     * Compares dotted versions part by part after dropping a leading v or V, and returns the first
     * nonzero difference. Example: "v1.2.10" against "1.2.9" returns 10 - 9 = 1, so callers should
     * test only the sign.
     */
    public static int compareVersion(String v1,String v2){
		if(v1 == null && v2 == null){
			return 0;
		} 
		if(v1 == null && v2 != null){
			return -1;
		} 
		if(v1 != null && v2 == null){
			return 1;
		}
		if(v1.startsWith("v") || v1.startsWith("V")){
			v1 = v1.substring(1);
		}
		if(v2.startsWith("v") || v2.startsWith("V")){
			v2 = v2.substring(1);
		}
		String[] vals1 = v1.split("\\.");
		String[] vals2= v2.split("\\.");
		int minLen = vals1.length < vals2.length ? vals1.length : vals2.length;
		int diff = 0;
		for(int i = 0; i < minLen; i++){
			try {
				diff = Integer.valueOf(vals1[i]) - Integer.valueOf(vals2[i]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// non-numeric parts are compared as text
				diff = vals1[i].compareTo(vals2[i]);
			}
			if(diff != 0){
				break;
			}
		}
		// When all shared parts are equal, the longer version is larger: "1.2" against "1.2.0"
		// returns -1.
		if(vals1.length != vals2.length && diff == 0){
			diff = vals1.length < vals2.length ? -1 : 1;
		}
		return diff;
	}
    
    public void clearInstance(){
        if(instance != null){
            // The next getInstance call builds a new instance around whatever activity it is
            // given.
            instance = null;
            System.gc();
        }
    }
}
