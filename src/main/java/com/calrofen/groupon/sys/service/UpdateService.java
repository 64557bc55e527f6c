/*
 * Downloads a file from the URL passed in the start intent into a download folder on external
 * storage, shows progress in a single custom notification, and then opens the file with the
 * package-archive viewer. onStartCommand works out the target path and starts DownloadTask. The
 * task builds the notification on the main thread, streams the body on a worker thread, reports
 * percentages back through publishProgress, and in onPostExecute either launches the installer or
 * stops the service. The url, filePath and notification fields are shared between the service and
 * the task, and the notification must exist before any progress update touches it.
 */
package com.calrofen.groupon.sys.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.calrofen.merchant.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: 程序更新服务
 */
public class UpdateService extends Service {

    private String url = null;
    /**
     * Set for each start command and read by the task: the response body is written here, and the
     * same path is later handed to the installer.
     */
    private String filePath = null;
    /**
     * Created in onPreExecute and reused by every progress update, so every change goes to the
     * same notification id 101.
     */
    private NotificationManager notificationManager = null;
    private Notification notification = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent.
        url = intent == null ? null : intent.getStringExtra("url");
        if (url != null) {
            // The substring keeps the leading slash, so a URL ending in /app.apk gives "/app.apk",
            // which is appended directly to the folder path to form filePath.
            String filename = url.substring(url.lastIndexOf("/"));
            File path = new File(Environment.getExternalStorageDirectory() + "/ZZMerchant/download/");
            if (!path.exists() || !path.isDirectory()) {
                // mkdirs also creates any missing parent folders; its result is not checked, so a
                // failed create only shows up when the output stream is opened.
                path.mkdirs();
            }
            this.filePath = path + filename;

            // The download runs on an AsyncTask worker thread, so onStartCommand returns at once.
            new DownloadTask().execute(url);
        }

        return super.onStartCommand(intent, 0, 0);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class DownloadTask extends AsyncTask<String, Integer, Void> {

        /**
         * True while the last progress reported is 100; a failure (-1) clears it.
         */
        boolean downloaded;

        @Override
        protected void onPreExecute() {

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            notification.contentView = new RemoteViews(getPackageName(), R.layout.view_notification_download);
            notification.contentView.setProgressBar(R.id.notify_progress, 100, 0, false);
            notification.contentView.setTextViewText(R.id.notify_title, "示例应用已下载:0%");
            notification.contentIntent =
                    PendingIntent.getActivity(UpdateService.this.getApplicationContext(), 0, new Intent(), 0);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(101, notification);

        }

        @Override
        protected Void doInBackground(String... params) {
            HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream output = null;

            // tempPrecent is the last threshold passed and increase is the step; a chunk publishes
            // only when the percentage is more than 5 points above tempPrecent, so the
            // notification is not rebuilt for every 4 KB chunk.
            int tempPrecent = 0;
            int precent = 0;
            long end = 0;
            int increase = 5;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);

                long totalSize = connection.getContentLength();
                int code = connection.getResponseCode();

                // Any other status publishes nothing, so downloaded stays false and onPostExecute
                // only stops the service.
                if (code == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                    output = new FileOutputStream(new File(filePath));
                    byte[] tmpByte = new byte[4096];
                    int count = -1;
                    while ((count = input.read(tmpByte)) > 0) {
                        output.write(tmpByte, 0, count);
                        end += count;

                        // Example: 30000 of 200000 bytes gives 15; with tempPrecent at 0 that is
                        // more than 5, so 15 is published but tempPrecent moves only to 5, and the
                        // following chunks keep publishing until tempPrecent catches up.
                        precent = (int) (100 * end / totalSize);
                        if (precent - tempPrecent > increase) {
                            tempPrecent += increase;
                            publishProgress(precent);
                        }
                    }

                    // Sent after the loop however the percentages rounded, so a stream read to its
                    // end reports 100 and lets onPostExecute install.
                    publishProgress(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // -1 is the failure marker that onProgressUpdate turns into the error text.
                publishProgress(-1);
            } finally {
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    publishProgress(-1);
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            downloaded = values[0] >= 100;
            if (values[0] != -1) {
                notification.contentView
                        .setTextViewText(R.id.notify_title, values[0] >= 100 ? "示例应用已完成下载" : "示例应用已下载:" + values[0] + "%");
                notification.contentView
                        .setProgressBar(R.id.notify_progress, 100, values[0] >= 100 ? 100 : values[0], false);
            } else {
                notification.contentView.setTextViewText(R.id.notify_title, "网络连接不正常,下载失败!");
            }

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Reposting with id 101 replaces the notification shown in onPreExecute instead of
            // adding a new one.
            notificationManager.notify(101, notification);

        }

        @Override
        protected void onPostExecute(Void result) {
            // Only a whole download is installed; after a failure the service just stops.
            if (downloaded) {
                installApk(result);
            } else {
                UpdateService.this.stopSelf();
            }
        }

        protected void installApk(Void result) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from a Service context rather
            // than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            startActivity(intent);
            // The service stops itself once the file has been handed to the installer.
            UpdateService.this.stopSelf();
        }
    }

}
