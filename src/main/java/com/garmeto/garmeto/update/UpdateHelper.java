/*
 * Drives an app upgrade from UpgradeData that was already fetched. check either asks the user in a
 * dialog or goes straight to download, which fetches the APK with OkHttp into a cache directory
 * while a horizontal progress dialog tracks it. Every UI step goes through the private mListener.
 * Network callbacks run off the main thread and post back through mHandler, so dialog calls stay
 * on the main looper. check sets mShowDialog and onStartDownload sets mProgressDialog, so each
 * download must run onStartDownload before any callback touches the progress dialog.
 */
package com.garmeto.garmeto.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.garmeto.garmeto.domain.entity.UpgradeData;
import com.garmeto.garmeto.tools.ToolToast;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用升级：提示新版本，确认后下载安装包；各步骤通过 OnUpdateListener 报告.
 */
public class UpdateHelper {

    private final Context mContext;
    /**
     * Bound to the main looper so that OkHttp's background callbacks can post UI work back to it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog;
    /**
     * Written by every check call and read later by onFinishCheck.
     */
    private boolean mShowDialog;

    /** 界面上的报告：提示框、下载进度 */
    private final OnUpdateListener mListener = new OnUpdateListener() {
        @Override
        public void onStartCheck() {
        }

        @Override
        public void onFinishCheck(final UpgradeData data) {
            // Without a prompt, the download starts immediately.
            if (!mShowDialog) {
                download(data.getUrl(), data.getVersion());
                return;
            }
            new AlertDialog.Builder(mContext)
                    .setTitle("发现新版本 " + data.getVersion())
                    .setMessage(data.getDescr())
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(data.getUrl(), data.getVersion());
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        }

        @Override
        public void onStartDownload() {
            // A new dialog is created for each download and replaces the previous reference.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setTitle("正在下载");
            // Progress is reported as a percentage, so 100 means the whole body has been read.
            mProgressDialog.setMax(100);
            mProgressDialog.show();
        }

        @Override
        public void onDownloading(int progress) {
            mProgressDialog.setProgress(progress);
        }

        @Override
        public void onFinishDownload() {
            mProgressDialog.dismiss();
            ToolToast.showShort(mContext, "下载完成");
        }
    };

    /**
     * Private; instances come only from Builder.build.
     */
    private UpdateHelper(Context context) {
        mContext = context;
    }

    /**
     * 检测到的新版本：showDialog 为 true 时先提示，否则直接下载
     */
    public void check(UpgradeData data, boolean showDialog) {
        // Must be set before onFinishCheck runs on the next line, because that method branches on
        // it.
        mShowDialog = showDialog;
        mListener.onStartCheck();
        mListener.onFinishCheck(data);
    }

    private void download(String url, String version) {
        mListener.onStartDownload();
        // Prefers the external cache and falls back to the internal cache when getExternalCacheDir
        // returns null. Version "2.1" gives "update-2.1.apk", so downloading the same version
        // again overwrites the same file.
        final File file = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(),
                "update-" + version + ".apk");
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread, not the
        // main thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        ToolToast.showShort(mContext, "下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // contentLength is -1 when the server sends no length.
                long total = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The arithmetic is done in long so done * 100 cannot overflow int. For
                        // example, total 200000 and done 50000 give 25. An unknown or zero total
                        // reports 0 for every chunk.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // One runnable is posted per buffer read, so progress updates arrive on
                        // the main thread in read order.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onDownloading(progress);
                            }
                        });
                    }
                }
                // Reached only after the whole body is copied and both streams are closed by
                // try-with-resources.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFinishDownload();
                    }
                });
            }
        });
    }

    /**
     * Holds only the context and passes it to the private constructor.
     */
    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public UpdateHelper build() {
            return new UpdateHelper(mContext);
        }
    }
}
