/*
 * asyncPutImage builds the key from the STS folder plus the given name and starts a non-blocking
 * put of the file path set at construction. It reports through UIDisplayer: percent updates while
 * sending, then uploadComplete or uploadFail. Every field is set once in the constructor, so one
 * instance always uploads the same local file, though under any name.
 */
package com.garmeto.garmeto.stsservice;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garmeto.garmeto.domain.STSInfoData;
import com.garmeto.garmeto.entity.UploadFileEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 把本地图片上传到 STS 信息给出的 bucket 的 folder 下。
 * 上传成功后发出 UploadFileEvent("1", 对象名)，界面用 bucket、domain、folder 和对象名拼出图片地址。
 */
public class OssService {
    private static final String TAG = "OssService";

    private STSInfoData mStsInfoData;
    private OSS mOss;
    private String mLocalFilePath;
    private UIDisplayer mDisplayer;

    public OssService(STSInfoData stsInfoData, OSS oss, String localFilePath, UIDisplayer displayer) {
        this.mStsInfoData = stsInfoData;
        this.mOss = oss;
        this.mLocalFilePath = localFilePath;
        this.mDisplayer = displayer;
    }

    /**
     * 异步上传，对象键为 folder + object
     * @param object 对象名（不含 folder）
     */
    public void asyncPutImage(final String object) {
        // Plain concatenation: folder "avatar/" and object "a.jpg" give "avatar/a.jpg", while a
        // folder without a trailing slash gives "avatara.jpg".
        String objectKey = mStsInfoData.getFolder() + object;
        PutObjectRequest put = new PutObjectRequest(mStsInfoData.getBucket(), objectKey, mLocalFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Skips reports with a zero or unknown total, which would divide by zero.
                if (totalSize > 0) {
                    // Multiplies before dividing so the long math keeps precision: 512 of 2048
                    // bytes gives 51200 / 2048 = 25 percent.
                    mDisplayer.updateProgress((int) (currentSize * 100 / totalSize));
                }
            }
        });
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i(TAG, "upload success: " + request.getObjectKey());
                mDisplayer.uploadComplete();
                // The event carries object as passed in, without the folder prefix added to the
                // key.
                EventBus.getDefault().post(new UploadFileEvent("1", object));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null; each one present adds its own suffix, and with
                // both null only the base text is shown.
                String info = "上传失败";
                if (clientException != null) {
                    Log.e(TAG, "upload failed", clientException);
                    info = info + "：" + clientException.getMessage();
                }
                if (serviceException != null) {
                    Log.e(TAG, "upload failed: " + serviceException.getErrorCode() + " " + serviceException.getRawMessage());
                    info = info + "：" + serviceException.getErrorCode();
                }
                mDisplayer.uploadFail(info);
            }
        });
    }
}
