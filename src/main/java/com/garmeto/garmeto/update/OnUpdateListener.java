/*
 * Callbacks for an app-update flow: a version check that delivers UpgradeData, then a package
 * download that reports progress.
 */
package com.garmeto.garmeto.update;

import com.garmeto.garmeto.domain.entity.UpgradeData;

/**
 * 应用升级检测
 */
public interface OnUpdateListener {

    void onStartCheck();//开始检测更新
    void onFinishCheck(UpgradeData data);//更新检测完成

    void onStartDownload();//开始下载更新apk包
    void onDownloading(int progress);//正在下载
    void onFinishDownload();//下载完成



}
