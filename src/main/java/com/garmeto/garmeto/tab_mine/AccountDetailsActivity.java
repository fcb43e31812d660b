/*
 * Shows the user's avatar, username and passport, taken from static Constants fields, and lets the
 * user replace the avatar. Tapping the avatar opens the EasyPhotos picker, and onActivityResult
 * passes each returned path to showImage, which previews it and calls uploadImage. uploadImage
 * reuses cached STS data and an OSS client when it has them; otherwise it fetches STS info first
 * and builds the client, then starts an asynchronous put through OssService. The result comes back
 * as an UploadFileEvent over EventBus, which is registered in intview and unregistered in destroy.
 * A message of "1" builds the public URL, sends it to the server, stores it locally and posts a
 * MineEvent.
 */
package com.garmeto.garmeto.tab_mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.common.utils.EasyPhotosUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.STSInfoData;
import com.garmeto.garmeto.domain.STSInfoResponse;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.engine.STSInfo;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.entity.UploadFileEvent;
import com.garmeto.garmeto.stsservice.OssService;
import com.garmeto.garmeto.stsservice.UIDisplayer;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.utils.ImageUtils;
import com.garmeto.garmeto.view.CustomPopupWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人基本信息
 */
public class AccountDetailsActivity extends BaseActivity implements CustomPopupWindow.OnItemClickListener{
    /**
     * Popup with album, camera and cancel buttons; setBodyListener registers this activity as its
     * listener, so its clicks arrive in onItemClick.
     */
    private CustomPopupWindow customPopupWindow;
    private RoundedImageView riv_head;
    private TextView tv_username;
    private TextView tv_passport;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_accountdetails);
        // mContext is the context that later callbacks use for Common.verify,
        // ToolSharedPreferences and the camera lookup in takeCamera.
        mContext=this;
    }

    @Override
    public void findViewById() {
        setLeftButton();
        riv_head=findViewById(R.id.riv_head);
        tv_username=findViewById(R.id.tv_username);
        tv_passport=findViewById(R.id.tv_passport);
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void intview() {
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated intview call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The initial values come from the static Constants fields, not from a fresh server
        // request.
        EmptyUtils.setImageView(riv_head,Constants.head);
        customPopupWindow = new CustomPopupWindow(this);
        tv_username.setText(Constants.username);
        tv_passport.setText(Constants.passport);
    }

    @Override
    public void setBodyListener() {
        riv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uploadImage passes uiDisplayer to OssService, and its cached branch requires it
                // to be non-empty, so it is created here before the picker opens.
                uiDisplayer = new UIDisplayer(null,null
                        ,null,AccountDetailsActivity.this);
                EasyPhotosUtils.AlbumCameraSingle(AccountDetailsActivity.this);
            }
        });
        customPopupWindow.setOnItemClickListener(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Unregistering stops EventBus from delivering upload events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    private void  showPopupWindow(){
        customPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复原来的颜色
                WindowManager.LayoutParams params =getWindow().getAttributes();
                params.alpha=1f;
                getWindow().setAttributes(params);
            }
        });
        //设置背景半透明
        WindowManager.LayoutParams params =getWindow().getAttributes();
        // Dims the whole window to half opacity while the popup is showing.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        customPopupWindow.showAtLocation((View) findViewById(R.id.activity_accountdetails), Gravity.BOTTOM,0,50);
    }

    /**
     * 以下是选择拍照的代码
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * onActivityResult does not branch on these codes; it reads the EasyPhotos path list for any
     * OK result.
     */
    private static final int RESULT_CAMERA_IMAGE = 2;
    private void takeCamera(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有相机活动来处理意图
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // 创建应该将照片存放在何处的文件
            File photoFile = createImageFile();
            // 这些文件创建成功
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera write the full-size image to this file, whose path
                // createImageFile has already stored in mCurrentPhotoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            }
        }
        startActivityForResult(takePictureIntent,requestCode);
    }
    /**
     * Shared path that uploadImage reads; it is set both by createImageFile and by
     * onActivityResult.
     */
    private String mCurrentPhotoPath;
    private File createImageFile() {
        // 图像保存在提供的画廊
        File mediastorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File image = null;
        try {
            // createTempFile puts generated characters between the prefix and ".jpg", so repeated
            // photos in the public DCIM folder do not overwrite each other.
            image = File.createTempFile(
                    ImageUtils.generateFileName(),  /* prefix */
                    ".jpg",         /* suffix */
                    mediastorageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If an IOException occurs, image stays null and the previous path is kept.
        if (image != null) {
            mCurrentPhotoPath = image.getPath();
        }
        return image;
    }
    @Override
    public void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pop_album:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                customPopupWindow.dismiss();
                break;
            case R.id.btn_pop_camera:
                takeCamera(RESULT_CAMERA_IMAGE);
                customPopupWindow.dismiss();
                break;
            case R.id.btn_pop_cancel:
                customPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled or failed results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            // 选择结果的图片路径
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
            // Each path in turn overwrites mCurrentPhotoPath and starts its own upload; the
            // single-select picker normally returns one path.
            for(int i=0;i<resultPaths.size();i++){
                mCurrentPhotoPath=resultPaths.get(i);
                showImage(mCurrentPhotoPath);
            }
        }
    }
    /**
     * The parameter hides the field, but uploadImage reads the field, which onActivityResult set
     * to the same value just before.
     */
    private void showImage(String mCurrentPhotoPath) {
        if(mCurrentPhotoPath!=null){
            uploadImage();
            if(riv_head!=null){
                // The local file is shown at once, before the upload finishes.
                GlideEngine.getInstance().loadGif(this,mCurrentPhotoPath,riv_head);
            }
        }
    }
    /**
     * 阿里云头像的代码
     */
    private STSInfoData stsInfoData;
    private OSS mOss;
    private UIDisplayer uiDisplayer;
    private void uploadImage(){
        // The cached branch runs only when all four values are non-empty; otherwise the STS info
        // is fetched and the client is built first.
        if (EmptyUtils.isNotEmpty(stsInfoData) && EmptyUtils.isNotEmpty(mOss)
                && EmptyUtils.isNotEmpty(mCurrentPhotoPath)
                && EmptyUtils.isNotEmpty(uiDisplayer)) {
            OssService ossService = new OssService(stsInfoData,mOss,mCurrentPhotoPath,uiDisplayer);
            // The name is an eight-digit date, an underscore and a six-digit time, so two uploads
            // within the same second get the same name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String fileName = sdf.format(new Date());
            ossService.asyncPutImage(fileName);
        } else {
            STSInfo.getSTSInfo(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToolAlert.toastShort("服务器出错"+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    STSInfoResponse bean = STSInfo.formatSTSInfo(response);
                    // The response is used only when parsing succeeds and Common.verify accepts
                    // its error and msg fields.
                    if (bean != null && Common.verify(bean.getError(), bean.getMsg(),mContext)) {
                        if (EmptyUtils.isNotEmpty(bean.getData())) {
                            stsInfoData = bean.getData();
                            // Storing the client and the STS data lets later uploads take the
                            // cached branch without fetching again.
                            mOss = initOSSClient(stsInfoData);
                            OssService ossService = new OssService(stsInfoData,mOss,mCurrentPhotoPath,uiDisplayer);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            String fileName = sdf.format(new Date());
                            ossService.asyncPutImage(fileName);
                        }
                    }
                }
            });
        }
    }
    /**
     * 根据STS信息生成阿里云初始化对象
     */

    private OSS initOSSClient(STSInfoData stsInfoData) {
        OSSStsTokenCredentialProvider credentialProvider;
        // trim removes surrounding whitespace from the values the server returns before they are
        // used as credentials.
        credentialProvider = new OSSStsTokenCredentialProvider(stsInfoData.getAccessKeyId().trim(),
                stsInfoData.getAccessKeySecret().trim(), stsInfoData.getSecurityToken().trim());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        OSSLog.enableLog();
        // The endpoint is the domain from the STS data; the application context keeps the client
        // from holding on to this activity.
        return new OSSClient(getApplicationContext(), stsInfoData.getDomain(), credentialProvider, conf);
    }
    private String imagePath;
    /**
     * MAIN delivery means the view updates below run on the UI thread, whatever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UploadFileEvent event) {
        // Only the message "1" is handled; any other message leaves the avatar unchanged.
        if(event.getMessage().equals("1")){
            imagePath = "https://" + stsInfoData.getBucket() + "." + stsInfoData.getDomain() + "/" + stsInfoData.getFolder() + event.getPath();
            uploadUserImg(imagePath);
            // Saving the URL under "head" and in Constants.head makes intview show the new avatar
            // the next time this screen opens.
            ToolSharedPreferences.put(mContext, "head", imagePath);
            Constants.head = imagePath;
            EmptyUtils.setImageView(riv_head, imagePath);
            //重新获取我的信息
            EventBus.getDefault().post(new MineEvent(1));
        }
    }
    /**
     * 同步头像
     */
    private void uploadUserImg(String avatar) {
        // The uid is stored as a String and parsed to an int, so it must hold digits; the default
        // "" would throw NumberFormatException.
        FavoriteGoods.UploadUserImg(Integer.valueOf((String) ToolSharedPreferences
                        .get(this, "uid", "")),
                avatar, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(R.string.avatae_failure);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Logs the raw server response together with the request id.
                        Log.i("avatar", "上传头像数据" + s + i);
                        ToastUtils.showLong(R.string.avatae_success);
                    }
                });
    }
}
