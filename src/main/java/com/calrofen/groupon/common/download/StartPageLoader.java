/*
 * Fetches a device id and a start-page image URL from the API, stores the id in the app config,
 * and downloads the image into the start-page directory unless a file of that name is already
 * there. requestStartPage enqueues a GET with request id 17 whose reply comes back to parse
 * through RequestCallback. parse unwraps and reads the JSON, then starts a DownloadTask that reads
 * the shared startPage field on a background thread. isCached and downloadFile both derive the
 * local file name from the URL's last path segment. parse hands context to AppConfig, so
 * setContext should be called before a reply arrives.
 */
package com.calrofen.groupon.common.download;

import android.content.Context;
import android.os.AsyncTask;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.IoUtils;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.Request;
import com.calrofen.groupon.net.RequestCallback;
import com.calrofen.groupon.net.RequestDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartPageLoader implements RequestCallback {

    /**
     * Lazily created single instance shared by every caller of getInstance.
     */
    private static StartPageLoader instance;

    private Context context;

    /**
     * Claimed by getAndSet in requestStartPage and released in parse's finally block once a
     * non-empty reply has been handled.
     */
    public static AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static StartPageLoader getInstance() {
        if (instance == null) {
            synchronized (StartPageLoader.class) {
                if (instance == null) {
                    instance = new StartPageLoader();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void parse(String result, Request request) {
        // Only id 17, the id requestStartPage uses, is handled here.
        switch (request.requestId) {
            case 17:
                if (result != null && !"".equals(result)) {
                    String jsonStr = null;
                    // 去掉 "_(...)" 包裹
                    if (result.startsWith("_(")) {
                        // The leading "_(" and the final character are dropped, e.g. `_({"a":1})`
                        // (10 chars) gives substring(2, 9) = `{"a":1}`.
                        jsonStr = result.substring(2, result.length() - 1);
                    } else {
                        jsonStr = result;
                    }

                    try {
                        // Any failure in reading "data" or "did", or in storing the did, goes to
                        // the catch below, so no download starts.
                        JsonReader jsonReader = new JsonReader(jsonStr).getObject("data");
                        String did = jsonReader.getString("did");
                        AppConfig.getInstanceAndRefresh(context).setDid(did);
                        // Kept in a field because DownloadTask reads it later on its background
                        // thread.
                        startPage = jsonReader.optString("startPage");
                        // Removing spaces makes a URL of only spaces count as blank; thanks to
                        // short-circuiting, isCached, which may empty the directory, runs only for
                        // a non-blank URL.
                        if (startPage != null && startPage.replaceAll(" ", "").length() > 0 && !isCached(startPage)) {
                            new DownloadTask().execute();
                        }
                    } catch(Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when parsing throws, so a later requestStartPage is not
                        // blocked.
                        isLoading.set(false);
                    }
                }

            default:
                break;
        }
    }

    public void requestStartPage() {
        // Each request asks for the did again, so only one start-page request may be in flight.
        if (isLoading.getAndSet(true)) {
            return;
        }
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("_c", "api");
        rp.addBodyParameter("_a", "on");

        // Passing null for the listener leaves parse as the only consumer of the reply.
        Request request = new Request(17,
                ApiConfig.BASE_URL,
                rp,
                null,
                this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    private String startPage;

    /**
     * Runs downloadFile off the main thread; it publishes no progress and returns null.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Void> {

        protected Void downloadFile(Void...params) {
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            File file = null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(startPage);
                urlConnection = (HttpURLConnection) url.openConnection();
                // 10 * 1000 ms gives a ten-second connect timeout.
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.connect();

                inputStream = urlConnection.getInputStream();
                int index = startPage.lastIndexOf("/");
                String name = startPage.substring(index, startPage.length());
                file = new File(DimenUtils.getStartPageDir() + name);
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[10240];
                int size;
                // Copies in 10240-byte chunks until read returns -1 at end of stream.
                while ((size = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, size);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                urlConnection.disconnect();

            } catch (IOException e) {
                e.printStackTrace();
                // A part-written file would pass isCached later, so it is closed and deleted.
                IoUtils.closeQuietly(fileOutputStream);
                IoUtils.closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (file != null) {
                    file.delete();
                }
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return downloadFile(params);
        }
    }

    /**
     * Returns true when the file for this URL exists; otherwise it deletes every entry in the
     * start-page directory and returns false, so the next download lands in an emptied directory.
     */
    private boolean isCached(String url) {
        boolean isExists = false;
        String dir = DimenUtils.getStartPageDir();
        int index = url.lastIndexOf("/");
        String name = url.substring(index, url.length());
        File file = new File(dir + name);
        if (file.exists()) {
            isExists = true;
        } else {
            // 未缓存时清空目录中的旧文件
            for (File delFile : new File(dir).listFiles()) {
                delFile.delete();
            }
        }
        return isExists;
    }
}
