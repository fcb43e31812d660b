/*
 * Each method posts a Runnable through the activity's runOnUiThread and checks its view for null
 * inside it. Nothing is cleared between uploads, so text left by an earlier failure stays in the
 * info view after a later success.
 */
package com.garmeto.garmeto.stsservice;

import android.app.Activity;
import android.widget.TextView;

/**
 * 上传进度显示：OssService 在后台线程回调，这里切回主线程更新界面。
 * 三个控件都可以为 null（头像上传不显示进度）。
 */
public class UIDisplayer {
    private TextView mInfoView;
    private TextView mStateView;
    private TextView mProgressView;
    /**
     * Unlike the three views, this must not be null: every method calls runOnUiThread on it.
     */
    private Activity mActivity;

    /**
     * @param infoView     上传失败时显示原因
     * @param stateView    上传完成后显示"已上传"
     * @param progressView 显示上传百分比
     */
    public UIDisplayer(TextView infoView, TextView stateView, TextView progressView, Activity activity) {
        this.mInfoView = infoView;
        this.mStateView = stateView;
        this.mProgressView = progressView;
        this.mActivity = activity;
    }

    public void updateProgress(final int percent) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressView != null) {
                    mProgressView.setText(percent + "%");
                }
            }
        });
    }

    public void uploadComplete() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressView != null) {
                    // Forces 100% so the display ends full even when the last progress report was
                    // lower.
                    mProgressView.setText("100%");
                }
                if (mStateView != null) {
                    mStateView.setText("已上传");
                }
            }
        });
    }

    public void uploadFail(final String info) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInfoView != null) {
                    mInfoView.setText(info);
                }
            }
        });
    }
}
