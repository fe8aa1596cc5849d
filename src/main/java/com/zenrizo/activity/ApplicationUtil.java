/*
 * Application subclass that holds process-wide static helpers. onCreate stores the application
 * context and initialises RequestManager, and every static method below relies on that context.
 * Avatar uploads go through a lazily built Volley queue, and each registered UploadPicListener
 * receives the result with a 1/0 flag. Music and APK downloads share one AsyncHttpClient: the
 * library writes a temporary file, then a background thread copies it to its destination and
 * deletes the temporary copy. For the APK, progress, failure and finished-download notifications
 * all share one notification id, so each replaces the one before.
 */
package com.zenrizo.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zenrizo.asynchttp.MultiPartStack;
import com.zenrizo.asynchttp.MultiPartStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UploadPicListener;
import com.zenrizo.tools.UrlConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("SdCardPath")
public class ApplicationUtil extends Application {
    /**
     * Set in init during onCreate; the request queue, the download handlers and all the
     * notification builders use it, so none of them may run before onCreate.
     */
    public static Context applicationContext = null;

    // 主Activity是否存在
    public static boolean mainexit = true;

    /**
     * Created on the first getInstance call and then reused for every upload.
     */
    private static RequestQueue mSingleQueue;

    // 上传图片的监听器们
    private static ArrayList<UploadPicListener> uploadPicListeners = new ArrayList<UploadPicListener>();

    /**
     * One client shared by downloadMusic and httpDownload, created by whichever runs first.
     */
    private static AsyncHttpClient client;

    /**
     * Holds only the most recently created download handler; each download call overwrites it.
     */
    private static FileAsyncHttpResponseHandler downloadHandler;

    private static NotificationCompat.Builder mBuilder;
    static NotificationManager manager;
    static RemoteViews remoteView;
    static Notification notification;

    static String ApkName = "zenrizo.apk";
    /**
     * Last progress percentage that refreshed the notification; -1 initially and reset to 0 when a
     * download starts.
     */
    static int mycount = -1;
    static int notifyId = 102;
    /**
     * Every notify call in this class uses this id, so progress, error and install notifications
     * replace one another.
     */
    static int downlodApkNotifyId = 102;

    /**
     * Pixel size of R.dimen.videoRadius, truncated by the int cast; for example 12.75px becomes
     * 12.
     */
    public static int round;

    @Override
    public void onCreate() {
        super.onCreate();
        round = (int) getResources().getDimension(R.dimen.videoRadius);

        init();
    }

    private void init() {
        // Assigned before RequestManager.init so any static helper reached from there already sees
        // a context.
        applicationContext = this;
        RequestManager.init(this);

    }

    /**
     * 给上传图片成功，增加监听器
     */
    public static void addUploadPicListener(UploadPicListener uploadPicListener) {
        // Listeners accumulate in registration order, duplicates included, and every later upload
        // notifies all of them.
        uploadPicListeners.add(uploadPicListener);
    }

    /**
     * Looks up a content type from the file name's extension in the JDK's built-in table; returns
     * null when the extension is unknown.
     */
    public static String getMimeType(String fileUrl) throws IOException {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(fileUrl);
        return type;
    }

    public static RequestQueue getInstance() {

        // Built with MultiPartStack so that multipart requests such as uploadFile can be sent;
        // requires applicationContext to be set already.
        if (mSingleQueue == null) {
            mSingleQueue = Volley.newRequestQueue(
                    ApplicationUtil.applicationContext, new MultiPartStack());
        }
        return mSingleQueue;
    }

    // 单个文件上传
    public static void uploadFile(final String path) {

        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
                Request.Method.POST, UrlConstant.getHttpUrl(""),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The reply's "data" string is saved as the user's face; if parsing or
                            // saving throws, the listeners are still notified below.
                            JSONObject ob = new JSONObject(response);

                            UserInfoEntity userInfoEntity = Tools
                                    .getUserInfo();
                            userInfoEntity.setFace(ob.getString("data"));
                            Tools.saveUserInfo(userInfoEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // On success each listener receives the raw response with flag 1; on a
                        // Volley error, the branch below passes "" with flag 0.
                        for (int j = 0; j < uploadPicListeners.size(); j++) {
                            if (uploadPicListeners != null) {

                                uploadPicListeners.get(j).UploadPicResult(response,1);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                for (int j = 0; j < uploadPicListeners.size(); j++) {
                    if (uploadPicListeners != null) {
                        uploadPicListeners.get(j).UploadPicResult("",0);
                    }
                }
            }
        }) {
            @Override
            public Map<String, File> getFileUploads() {
                Map<String, File> files = new HashMap<String, File>();

                // The file goes out as the multipart part "image"; this method does not check that
                // the path exists.
                files.put("image", new File(path));
                return files;
            }

            @Override
            public Map<String, String> getStringUploads() {

                JSONObject ob = new JSONObject();

                try {

                    // Names the UserInfo class and the ModifyHead method, which are sent encoded
                    // as "params" alongside the CSRF token.
                    ob.put("class", "UserInfo");
                    ob.put("method", "ModifyHead");

                } catch (Exception e) {

                }
                HeaderInfo headerInfo = Tools.getHeaderInfo();

                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("params", DESCoder.getParameter(ob.toString()));
                    params.put("YII_CSRF_TOKEN", headerInfo.getTokean());
                } catch (IOException e) {

                }

                return params;
            }
        };

        // Volley can cancel requests that share this tag.
        multiPartRequest.setTag("dsadsa");

        getInstance().add(multiPartRequest);
    }

    /**
     * URLs whose download has started; a URL already in the list is skipped, a failure removes it
     * so it can be retried, and after a success it stays, so the same URL is not fetched again in
     * this process.
     */
    private static ArrayList<String> downlodHistory = new ArrayList<String>();

    /**
     * 下载音乐
     *
     * @param url
     *            音乐的url
     * @param filepath
     *            保存文件的路径
     */
    public static void downloadMusic(final String url, final String filepath) {

        if (client == null) {
            client = new AsyncHttpClient();
        }

        if (!downlodHistory.contains(url)) {
            downlodHistory.add(url);

            // Resets the shared percentage counter that httpDownload also uses.
            mycount = 0;
            downloadHandler = new FileAsyncHttpResponseHandler(applicationContext) {
                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(5);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      final File file) {

                    // The copy runs on a new thread instead of the handler's callback thread.
                    Thread thread = new Thread(new Runnable() {

                        public void run() {
                            final String path = filepath;
                            File newfile;

                            try {
                                newfile = new File(path);
                            } catch (Exception e) {
                                return;
                            }

                            FileInputStream fi = null;
                            FileOutputStream fo = null;
                            FileChannel in = null;
                            FileChannel out = null;
                            try {
                                fi = new FileInputStream(file);
                                fo = new FileOutputStream(newfile);
                                in = fi.getChannel();// 得到对应的文件通道
                                out = fo.getChannel();// 得到对应的文件通道
                                // transferTo copies the whole temporary file, from byte 0 to
                                // in.size(), into the destination channel.
                                in.transferTo(0, in.size(), out);// 连接两个通道，并且从
                                // in通道读取，然后写入out通道

                            } catch (IOException e) {
                                e.printStackTrace();
                                // On an I/O error the partly written destination is deleted, so no
                                // truncated file is left behind.
                                newfile.delete();
                            } finally {
                                try {
                                    if (fi != null) fi.close();
                                    if (in != null) in.close();
                                    if (fo != null) fo.close();
                                    if (out != null) out.close();
                                    // The temporary file is deleted whether or not the copy
                                    // succeeded.
                                    file.delete();
                                } catch (IOException e) {
                                }
                            }

                        }
                    });
                    thread.start();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, File file) {
                    // Dropping the URL from the history allows a later call to try again.
                    downlodHistory.remove(url);
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                }
            };
            client.get(url, downloadHandler);

        }

    }

    /**
     * Downloads the APK from UrlConstant.dowloadApk to ApkName in the external storage root,
     * showing progress notifications, then an error or an install notification.
     */
    public static void httpDownload() {

        showDownloadNotify();
        String url = UrlConstant.dowloadApk;
        if (client == null) {
            client = new AsyncHttpClient();
        }
        mycount = 0;
        downloadHandler = new FileAsyncHttpResponseHandler(applicationContext) {
            @Override
            public void onRetry(int retryNo) {
                super.onRetry(5);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  final File file) {

                Thread thread = new Thread(new Runnable() {

                    public void run() {
                        final String path = Environment
                                .getExternalStorageDirectory().getPath()
                                + "/"
                                + ApkName;
                        File newfile;

                        try {
                            newfile = new File(path);

                        } catch (Exception e) {
                            showDownloadErrorNotify();
                            return;
                        }

                        FileInputStream fi = null;
                        FileOutputStream fo = null;
                        FileChannel in = null;
                        FileChannel out = null;
                        try {
                            fi = new FileInputStream(file);
                            fo = new FileOutputStream(newfile);

                            in = fi.getChannel();// 得到对应的文件通道
                            out = fo.getChannel();// 得到对应的文件通道
                            // After a successful copy, message 1 is posted to handler, whose
                            // handleMessage posts the install notification; the error branch below
                            // posts the failure notification directly.
                            in.transferTo(0, in.size(), out);// 连接两个通道，并且从
                            // in通道读取，然后写入out通道
                            handler.sendEmptyMessage(1);

                        } catch (IOException e) {

                            showDownloadErrorNotify();
                        } finally {
                            try {
                                if (fi != null) fi.close();
                                if (in != null) in.close();
                                if (fo != null) fo.close();
                                if (out != null) out.close();
                                file.delete();

                            } catch (IOException e) {
                            }
                        }

                    }
                });
                thread.start();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                // A network failure replaces the progress notification with the failure one.
                showDownloadErrorNotify();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Percentage of bytes received, truncated; for example 1,200,000 of 5,000,000
                // bytes gives 24, and since 24 % 4 == 0 the notification refreshes.
                int count = (int) ((double) bytesWritten * 1.0
                        / (double) totalSize * 100.0);

                // 每前进4%刷新一次通知
                if (mycount != count && count % 4 == 0) {
                    // Recording the value means repeated callbacks at the same percentage, such as
                    // several at 24, refresh the notification only once.
                    mycount = count;
                    showDownloadNotify();
                }

            }
        };
        client.get(url, downloadHandler);

    }

    /**
     * Message what 1 shows the install notification; every other value is ignored.
     */
    static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showIntentApkNotify();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Ongoing "下载中……" notification whose tap intent is the empty PendingIntent from
     * getDefalutIntent(0); it is rebuilt on every 4% step.
     */
    static void showDownloadNotify() {

        mBuilder = new NotificationCompat.Builder(applicationContext);

        mBuilder.setContentTitle(applicationContext.getString(R.string.app_name))
                .setContentIntent(getDefalutIntent(0))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true).setSmallIcon(R.drawable.notification);


        mBuilder.setContentText("下载中……").setTicker("软件更新");

        manager = (NotificationManager) applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(downlodApkNotifyId, mBuilder.build());

    }

    /**
     * Not marked ongoing, so unlike the progress notification it replaces, the user can dismiss
     * it.
     */
    static void showDownloadErrorNotify() {

        mBuilder = new NotificationCompat.Builder(applicationContext);
        mBuilder.setSmallIcon(R.drawable.notification);

        mBuilder.setContentTitle("下载失败").setTicker("下载失败！");

        manager = (NotificationManager) applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(downlodApkNotifyId, mBuilder.build());
    }

    /**
     * Auto-cancelling notification whose tap opens the saved APK through ACTION_VIEW with the
     * Android package-archive MIME type, which hands the file to the system installer.
     */
    public static void showIntentApkNotify() {

        mBuilder = new NotificationCompat.Builder(applicationContext);

        mBuilder.setTicker("下载完成").setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false).setSmallIcon(R.drawable.notification);

        mBuilder.setAutoCancel(true).setContentTitle("下载完成")
                .setContentText("点击安装").setTicker("下载完成！");

        Intent apkIntent = new Intent();
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        apkIntent.setAction(Intent.ACTION_VIEW);

        String apk_path = Environment.getExternalStorageDirectory().getPath()
                + "/" + ApkName;

        Uri uri = Uri.fromFile(new File(apk_path));

        apkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent contextIntent = PendingIntent.getActivity(
                applicationContext, 0, apkIntent, 0);

        mBuilder.setContentIntent(contextIntent);

        manager = (NotificationManager) applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(downlodApkNotifyId, mBuilder.build());

    }

    /**
     * Wraps an empty Intent with request code 1 so the progress notification has a content intent;
     * flags pass straight through to PendingIntent.getActivity.
     */
    public static PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(
                applicationContext, 1, new Intent(), flags);
        return pendingIntent;
    }

}
