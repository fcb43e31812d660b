/*
 * Shows, fills in, uploads and deletes one special-invoice qualification record: six company and
 * bank fields plus a picture of the supporting document. On load the activity registers with
 * EventBus, requests temporary storage credentials to build an OSS client, and fetches the stored
 * record, which decides whether the read-only audit panel or the edit form is shown. The form
 * feeds six shared string fields and enables the next button only when all are filled and the
 * confirmation box is ticked; the next step shows the upload panel. Uploading goes through
 * OssService, whose UploadFileEvent triggers the add or update request, and each successful change
 * refetches the record.
 */
package com.garmeto.garmeto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.common.utils.EasyPhotosUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.custominterface.MyTextWatcher;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.InvoiceInfoEntity;
import com.garmeto.garmeto.domain.STSInfoData;
import com.garmeto.garmeto.domain.STSInfoResponse;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.STSInfo;
import com.garmeto.garmeto.engine.TicketQualification;
import com.garmeto.garmeto.entity.UploadFileEvent;
import com.garmeto.garmeto.stsservice.OssService;
import com.garmeto.garmeto.stsservice.UIDisplayer;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.utils.ImageUtils;
import com.garmeto.garmeto.view.CommonDialog;
import com.garmeto.garmeto.view.CustomPopupWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import org.blankapp.validation.Rule;
import org.blankapp.validation.Validator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketQualificationActivity extends BaseActivity implements CustomPopupWindow.OnItemClickListener {

    /**
     * Request codes for the gallery and camera intents started from onItemClick; onActivityResult
     * checks only the result code, so both lead to the same handling.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_CAMERA_IMAGE = 2;
    /**
     * Null until the credential response arrives and passes verification, and the upload button
     * hands it to OssService in whatever state it is in.
     */
    private OSS mOss;
    /**
     * Set together with mOss from the same response; getInfo reads its bucket, domain and folder
     * to build the stored image address.
     */
    private STSInfoData stsInfoData;
    private ImageView iv_back, upload_image, photo_image;
    private CustomPopupWindow customPopupWindow;
    private TextView tv_title, review_status_tv, edit_qualification_tv, upload_file_tv, upload_info, no_upload_tv,
            present_tv, upload_phote_tv, organization_name_info_tv, taxpayer_id_code_number_tv, register_adder_info_tv,
            register_phone_number_tv, deposit_bank_info_tv, account_bank_number_tv, confirmation_tv;
    private LinearLayout include_upload_qualification_file, include_edit_qualification_info, include_qualification_audit,
            qualification_linear;
    private RelativeLayout review_status_rela, upload_image_relative;
    private EditText organization_name_et, taxpayer_id_code_et, register_adder_et, register_phone_et, deposit_bank_et,
            account_bank_et;
    private Button bt_next, bt_upload, bt_update, bt_delete;
    private MagicProgressBar progressBar;
    private CheckBox check_im;
    /**
     * isCheck turns true once the user chooses to modify an existing record and routes both the
     * upload button and the upload event to update instead of add. isUpdateImage is true after a
     * picture is picked here and false once nextShowView shows a stored image. isHaveReceiptInfo
     * is set when a record loads and cleared on delete, as isCheck is; the back button reads it.
     */
    private boolean isCheck = false, isUpdateImage = false, isHaveReceiptInfo = false;
    /**
     * Mirrors the confirmation checkbox; updateNextButton keeps the next button disabled while it
     * is false, even with every field filled.
     */
    private boolean isChange;
    /**
     * The first six hold the trimmed form text and are what the add and update requests send.
     * imagePath is set from a loaded record or by getInfo after an upload and cleared on delete;
     * id is the record id as a string, used by update and delete.
     */
    private String taxpayerId, organizationName, registerAddress, registerPhone, depositBank, accountBank, uploadPath,
            imagePath, id;
    private UIDisplayer uiDisplayer;
    private Context mContext;
    /**
     * Path of the picture chosen in the album or created for the camera; the upload button uploads
     * the file found here.
     */
    private String mCurrentPhotoPath;

    /**
     * Registers for UploadFileEvent before anything can start an upload; the matching unregister
     * is in onDestroy.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_ticket_qualification);
        mContext = this;
        EventBus.getDefault().register(this);
        // Asynchronous, so mOss and stsInfoData may still be null when the user reaches the upload
        // step.
        getSTSInfo();
    }

    @Override
    public void findViewById() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        include_edit_qualification_info = findViewById(R.id.include_edit_qualification_info);
        include_upload_qualification_file = findViewById(R.id.include_upload_qualification_file);
        include_qualification_audit = findViewById(R.id.include_qualification_audit);
        qualification_linear = findViewById(R.id.qualification_linear);
        review_status_rela = findViewById(R.id.review_status_rela);
        review_status_tv = findViewById(R.id.review_status_tv);
        edit_qualification_tv = findViewById(R.id.edit_qualification_tv);
        upload_file_tv = findViewById(R.id.upload_file_tv);
        progressBar = findViewById(R.id.progressBar);
        organization_name_et = findViewById(R.id.organization_name_et);
        taxpayer_id_code_et = findViewById(R.id.taxpayer_id_code_et);
        register_adder_et = findViewById(R.id.register_adder_et);
        register_phone_et = findViewById(R.id.register_phone_et);
        deposit_bank_et = findViewById(R.id.deposit_bank_et);
        account_bank_et = findViewById(R.id.account_bank_et);
        check_im = findViewById(R.id.check_im);
        confirmation_tv = findViewById(R.id.confirmation_tv);
        bt_next = findViewById(R.id.bt_next);
        no_upload_tv = findViewById(R.id.no_upload_tv);
        upload_image = findViewById(R.id.upload_image);
        bt_upload = findViewById(R.id.bt_upload);
        photo_image = findViewById(R.id.photo_image);
        upload_info = findViewById(R.id.upload_info);
        upload_phote_tv = findViewById(R.id.upload_phote_tv);
        present_tv = findViewById(R.id.present_tv);
        organization_name_info_tv = findViewById(R.id.organization_name_info_tv);
        taxpayer_id_code_number_tv = findViewById(R.id.taxpayer_id_code_number_tv);
        register_adder_info_tv = findViewById(R.id.register_adder_info_tv);
        register_phone_number_tv = findViewById(R.id.register_phone_number_tv);
        deposit_bank_info_tv = findViewById(R.id.deposit_bank_info_tv);
        account_bank_number_tv = findViewById(R.id.account_bank_number_tv);
        bt_update = findViewById(R.id.bt_update);
        bt_delete = findViewById(R.id.bt_delete);
        customPopupWindow = new CustomPopupWindow(this);
        // OssService reports upload progress and result through this displayer, which writes into
        // the upload text, the status text and the percentage text.
        uiDisplayer = new UIDisplayer(upload_info, no_upload_tv, present_tv, this);
        upload_image_relative = findViewById(R.id.upload_image_relative);
        // Called after every view is found, because the response handler writes into these views
        // and chooses which panel to show.
        getReceiptInfo(false);
    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void setBodyListener() {
        // Each of the six watchers takes its own field from the changed text and rereads the other
        // five from their edits, so all six shared strings are current whichever field changed
        // before updateNextButton decides.
        organization_name_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                organizationName = s.toString().trim();
                taxpayerId = taxpayer_id_code_et.getText().toString().trim();
                registerAddress = register_adder_et.getText().toString().trim();
                registerPhone = register_phone_et.getText().toString().trim();
                depositBank = deposit_bank_et.getText().toString().trim();
                accountBank = account_bank_et.getText().toString().trim();
                updateNextButton(organizationName, taxpayerId, registerAddress, registerPhone, depositBank, accountBank);

            }
        });
        taxpayer_id_code_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                organizationName = organization_name_et.getText().toString().trim();
                taxpayerId = s.toString().trim();
                registerAddress = register_adder_et.getText().toString().trim();
                registerPhone = register_phone_et.getText().toString().trim();
                depositBank = deposit_bank_et.getText().toString().trim();
                accountBank = account_bank_et.getText().toString().trim();
                updateNextButton(organizationName, taxpayerId, registerAddress, registerPhone, depositBank, accountBank);
            }
        });
        register_adder_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                organizationName = organization_name_et.getText().toString().trim();
                taxpayerId = taxpayer_id_code_et.getText().toString().trim();
                registerAddress = s.toString().trim();
                registerPhone = register_phone_et.getText().toString().trim();
                depositBank = deposit_bank_et.getText().toString().trim();
                accountBank = account_bank_et.getText().toString().trim();
                updateNextButton(organizationName, taxpayerId, registerAddress, registerPhone, depositBank, accountBank);
            }
        });
        register_phone_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                organizationName = organization_name_et.getText().toString().trim();
                taxpayerId = taxpayer_id_code_et.getText().toString().trim();
                registerAddress = register_adder_et.getText().toString().trim();
                registerPhone = s.toString().trim();
                depositBank = deposit_bank_et.getText().toString().trim();
                accountBank = account_bank_et.getText().toString().trim();
                updateNextButton(organizationName, taxpayerId, registerAddress, registerPhone, depositBank, accountBank);
            }
        });
        deposit_bank_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                organizationName = organization_name_et.getText().toString().trim();
                taxpayerId = taxpayer_id_code_et.getText().toString().trim();
                registerAddress = register_adder_et.getText().toString().trim();
                registerPhone = register_phone_et.getText().toString().trim();
                depositBank = s.toString().trim();
                accountBank = account_bank_et.getText().toString().trim();
                updateNextButton(organizationName, taxpayerId, registerAddress, registerPhone, depositBank, accountBank);
            }
        });
        account_bank_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                organizationName = organization_name_et.getText().toString().trim();
                taxpayerId = taxpayer_id_code_et.getText().toString().trim();
                registerAddress = register_adder_et.getText().toString().trim();
                registerPhone = register_phone_et.getText().toString().trim();
                depositBank = deposit_bank_et.getText().toString().trim();
                accountBank = s.toString().trim();
                updateNextButton(organizationName, taxpayerId, registerAddress, registerPhone, depositBank, accountBank);
            }
        });
        // Ticking or unticking the box records the choice in isChange and reruns the same check
        // with fresh field values.
        check_im.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChange = isChecked;
                organizationName = organization_name_et.getText().toString().trim();
                taxpayerId = taxpayer_id_code_et.getText().toString().trim();
                registerAddress = register_adder_et.getText().toString().trim();
                registerPhone = register_phone_et.getText().toString().trim();
                depositBank = deposit_bank_et.getText().toString().trim();
                accountBank = account_bank_et.getText().toString().trim();
                updateNextButton(organizationName, taxpayerId, registerAddress, registerPhone, depositBank, accountBank);
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the upload panel only if the taxpayer id passes the length check in
                // nextShowView.
                nextShowView();
            }
        });
        upload_image_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking goes through EasyPhotos, whose result comes back through
                // onActivityResult.
                EasyPhotosUtils.AlbumCameraSingle(TicketQualificationActivity.this);
            }
        });
        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When modifying a record and no new picture was picked, the stored imagePath is
                // sent again with no upload; otherwise the file at mCurrentPhotoPath is uploaded
                // under a name taken from the current time to the second, and the upload event
                // then performs the add or update.
                if (isCheck && !isUpdateImage) {
                    updateReceiptInfo(id);
                } else {
                    OssService service = new OssService(stsInfoData, mOss, mCurrentPhotoPath, uiDisplayer);
                    service.asyncPutImage(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
                }
            }
        });

        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refetching with isUpdate true makes the response fill the edit form instead of
                // the audit panel; isCheck is set at once, before that response arrives, so any
                // later upload is routed to update.
                getReceiptInfo(true);
                isCheck = true;

            }
        });
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog();
            }
        });
        customPopupWindow.setOnItemClickListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the panels: from the upload panel to the edit form, from the
                // edit form to the audit panel when a record exists, and otherwise closes the
                // screen.
                if (include_upload_qualification_file.getVisibility() == View.VISIBLE) {
                    showHideView();
                } else if (isHaveReceiptInfo
                        && include_edit_qualification_info.getVisibility() == View.VISIBLE) {
                    include_edit_qualification_info.setVisibility(View.GONE);
                    include_upload_qualification_file.setVisibility(View.GONE);
                    include_qualification_audit.setVisibility(View.VISIBLE);
                    qualification_linear.setVisibility(View.GONE);
                    review_status_rela.setVisibility(View.VISIBLE);
                    present_tv.setVisibility(View.GONE);
                } else {
                    finish();
                }

            }
        });

    }

    /**
     * Decodes the whole file into a bitmap for the preview, hides the upload prompts and resets
     * the percentage text to zero. Setting isUpdateImage makes the upload button upload this new
     * file even while modifying an existing record.
     */
    private void showImage(String mCurrentPhotoPath) {
        if (mCurrentPhotoPath != null) {
            //从路径获取图片
            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
            upload_phote_tv.setVisibility(View.GONE);
            upload_image.setVisibility(View.GONE);
            photo_image.setImageBitmap(bitmap);
            present_tv.setVisibility(View.VISIBLE);
            present_tv.setText("0%");
            isUpdateImage = true;
        }

    }

    /**
     * Dims the window to half opacity while the popup shows; the dismiss listener is attached
     * first so every way of closing it restores full opacity.
     */
    private void showPopupWindow() {
        //设置弹窗消失监听
        customPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        customPopupWindow.showAtLocation((View) findViewById(R.id.activity_ticket_qualification), Gravity.BOTTOM, 0, 50);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave the current picture in place.
        if (Activity.RESULT_OK == resultCode) {
            // 获取回调图片地址
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            // 是否选择了原图，结果未使用
            data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
            // Each returned path is shown in turn, so with several paths the last one ends up in
            // mCurrentPhotoPath and the preview.
            for (int i = 0; i < resultPaths.size(); i++) {
                mCurrentPhotoPath = resultPaths.get(i);
                showImage(mCurrentPhotoPath);
            }
        }
    }

    /**
     * The output file is attached only when a camera app resolves the intent and the file was
     * created; in that case the photo is written to mCurrentPhotoPath, which createImageFile has
     * already set.
     */
    private void takeCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            File photoFile = createImageFile();
            if (photoFile != null) {
                Uri photoURI = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
        }

        startActivityForResult(intent, requestCode);
    }

    /**
     * Creates an empty .jpg in the public DCIM directory with a name from
     * ImageUtils.generateFileName plus a random part added by createTempFile. It sets
     * mCurrentPhotoPath as a side effect and returns null when creation throws.
     */
    private File createImageFile() {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File image = null;
        try {
            image = File.createTempFile(ImageUtils.generateFileName(), ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (image != null) {
            mCurrentPhotoPath = image.getPath();
        }
        return image;
    }

    @Override
    public void setBottomListener() {

    }

    @Override
    public void onItemClick(View view) {
        // The popup is dismissed after the album or camera intent has been started; cancel only
        // dismisses it.
        switch (view.getId()) {
            case R.id.btn_pop_album:
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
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
        }

    }

    private void getSTSInfo() {
        STSInfo.getSTSInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // the response carries temporary credentials, so its body is not logged
                Log.i("TicketQualification", "STS response received");
                STSInfoResponse data = STSInfo.formatSTSInfo(response);
                // The client is built only when the response parses, passes Common.verify and
                // carries data; otherwise mOss and stsInfoData keep their previous values.
                if (data != null && Common.verify(data.getError(), data.getMsg(), mContext) && EmptyUtils.isNotEmpty(data.getData())) {
                    stsInfoData = data.getData();
                    mOss = initOSSClient(stsInfoData);
                }
            }
        });
    }

    private OSS initOSSClient(STSInfoData data) {

        // The key id, secret and token are trimmed because stray whitespace in them would break
        // the signed requests.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(data.getAccessKeyId().trim(), data.getAccessKeySecret().trim(),
                data.getSecurityToken().trim());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // Turns on the storage SDK's own logging.
        OSSLog.enableLog();
        // The endpoint comes from the same domain value that getInfo puts into the image address.
        return new OSSClient(getApplicationContext(), data.getDomain(), credentialProvider);
    }

    private void addReceiptInfo() {
        // Sends the six shared fields and imagePath as they are, so getInfo must have set
        // imagePath first, as the upload event handler does.
        TicketQualification.ticketQualificationInfo(organizationName, taxpayerId, registerAddress, registerPhone,
                depositBank, accountBank, imagePath, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToolToast.showShort(mContext, "发票增加不成功");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseResponse data = TicketQualification.formatBase(response);
                        if (data != null && Common.verify(data.getError(), data.getMsg(), mContext)) {
                            ToolToast.showShort(mContext, "发票增加成功");
                            // Refetching with isUpdate false shows the new record in the audit
                            // panel.
                            getReceiptInfo(false);
                        } else {
                            ToolToast.showShort(mContext, "发票增加不成功");
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UploadFileEvent event) {
        // Only a message of "1" is acted on, so any other upload result adds or updates nothing.
        if (event.getMessage().equals("1")) {
            uploadPath = event.getPath();
            // getInfo must run first because it builds the imagePath that the add or update
            // request sends.
            getInfo();
            if (isCheck) {
                updateReceiptInfo(id);
            } else {
                addReceiptInfo();
            }
        }
    }

    /**
     * Only the first special invoice in the list is used. When the list is null or empty nothing
     * changes, and isHaveReceiptInfo keeps its previous value.
     */
    private void getReceiptInfo(boolean isUpdate) {
        TicketQualification.getInvoiceInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolToast.showShort(mContext, "发票信息获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                InvoiceInfoEntity data = TicketQualification.formatInvoiceInfo(response);
                if (data != null && Common.verify(data.getError(), data.getMsg(), mContext)) {
                    // An empty or missing list leaves every panel as it was.
                    if (EmptyUtils.isNotEmpty(data.getData().getSpecialInvoices())) {
                        InvoiceInfoEntity.DataBean.SpecialInvoicesBean invoicesBean = data.getData().getSpecialInvoices().get(0);
                        // Runs before isHaveReceiptInfo is set, but both happen in the same
                        // callback, so the back button never sees the panels without the flag.
                        showUpdateTicketQualification(invoicesBean, isUpdate);
                        isHaveReceiptInfo = true;
                    }

                }
            }
        });
    }

    /**
     * A record fetched without isUpdate goes to the read-only audit panel. A fetch with isUpdate,
     * or a null record, opens the edit form; ticketQualificationInfo then fills it only when the
     * record is not empty.
     */
    private void showUpdateTicketQualification(InvoiceInfoEntity.DataBean.SpecialInvoicesBean invoicesBean, boolean isUpdate) {
        if (invoicesBean != null && !isUpdate) {
            updateShowView();
            updateViewShowData(invoicesBean);
        } else {
            showHideView();
            ticketQualificationInfo(invoicesBean);
        }
    }

    private void updateReceiptInfo(String id) {
        // Reads the edits again so the request carries the form's current text even if no watcher
        // fired since it was loaded.
        getEditTextData();
        TicketQualification.updateTicketQualificationInfo(id, organizationName, taxpayerId, registerAddress, registerPhone,
                depositBank, accountBank, imagePath, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToolToast.showShort(mContext, "发票修改不成功");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseResponse data = TicketQualification.formatBase(response);
                        if (data != null && Common.verify(data.getError(), data.getMsg(), mContext)) {
                            ToolToast.showShort(mContext, "发票修改成功");
                            // The refetch leaves the edit form and shows the changed record in the
                            // audit panel.
                            getReceiptInfo(false);
                        } else {
                            ToolToast.showShort(mContext, "发票修改不成功");
                        }
                    }
                });
    }

    /**
     * On success imagePath is cleared, so the next step shows the not-uploaded placeholder, and
     * isCheck, so the next submission adds a new record. The form is then reset and the edit panel
     * shown.
     */
    private void deleteReceiptInfo(String id, int status) {
        TicketQualification.deleteTicketQualification(id, status, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolToast.showShort(mContext, "发票删除不成功");
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse data = TicketQualification.formatBase(response);
                if (data != null && Common.verify(data.getError(), data.getMsg(), mContext)) {
                    ToolToast.showShort(mContext, "发票删除成功");
                    imagePath = null;
                    isHaveReceiptInfo = false;
                    isCheck = false;
                    // Clearing the edits fires each watcher and unticks the box, so the next
                    // button ends up disabled.
                    initReceiptInfo();
                    showHideView();
                } else {
                    ToolToast.showShort(mContext, "发票删除不成功");
                }
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void intview() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Each setText fires that field's watcher, and unticking sets isChange to false, so after a
     * reset the next button stays disabled until the form is filled and confirmed again.
     */
    private void initReceiptInfo() {
        tv_title.setText("增票资质");
        organization_name_et.setText("");
        taxpayer_id_code_et.setText("");
        register_adder_et.setText("");
        register_phone_et.setText("");
        deposit_bank_et.setText("");
        account_bank_et.setText("");
        check_im.setChecked(false);

    }

    /**
     * Edit panel with the progress bar at its halfway mark.
     */
    private void showHideView() {
        include_edit_qualification_info.setVisibility(View.VISIBLE);
        include_upload_qualification_file.setVisibility(View.GONE);
        include_qualification_audit.setVisibility(View.GONE);
        qualification_linear.setVisibility(View.VISIBLE);
        review_status_rela.setVisibility(View.GONE);
        present_tv.setVisibility(View.GONE);
        progressBar.setPercent(0.5f);
    }

    /**
     * Read-only audit panel with its review status row.
     */
    private void updateShowView() {
        include_edit_qualification_info.setVisibility(View.GONE);
        include_upload_qualification_file.setVisibility(View.GONE);
        include_qualification_audit.setVisibility(View.VISIBLE);
        qualification_linear.setVisibility(View.GONE);
        review_status_rela.setVisibility(View.VISIBLE);

    }

    /**
     * Same reads the watchers do, for callers that need fresh values without a text change.
     */
    private void getEditTextData() {
        organizationName = organization_name_et.getText().toString().trim();
        taxpayerId = taxpayer_id_code_et.getText().toString().trim();
        registerAddress = register_adder_et.getText().toString().trim();
        registerPhone = register_phone_et.getText().toString().trim();
        depositBank = deposit_bank_et.getText().toString().trim();
        accountBank = account_bank_et.getText().toString().trim();
    }

    private void updateViewShowData(InvoiceInfoEntity.DataBean.SpecialInvoicesBean invoicesBean) {
        if (EmptyUtils.isNotEmpty(invoicesBean)) {
            // Status 1 and 2 enable modify and delete, and status 0 disables both while the record
            // awaits review. Any other status leaves the status text and both buttons as they
            // were.
            if (invoicesBean.getStatus() == 1) {
                review_status_tv.setText("已通过审核");
                bt_update.setEnabled(true);
                bt_delete.setEnabled(true);
            } else if (invoicesBean.getStatus() == 2) {
                review_status_tv.setText("审核失败");
                bt_update.setEnabled(true);
                bt_delete.setEnabled(true);
            } else if (invoicesBean.getStatus() == 0) {
                review_status_tv.setText("已提交-等待审核（审核时间1～3个工作日）");
                bt_update.setEnabled(false);
                bt_delete.setEnabled(false);
            }
            // Stored as a string by concatenation, so an id of 42 becomes "42".
            id = "" + invoicesBean.getId();
            tv_title.setText("增票资质");
            organization_name_info_tv.setText(invoicesBean.getCompanyName());
            taxpayer_id_code_number_tv.setText(invoicesBean.getIdentification());
            register_adder_info_tv.setText(invoicesBean.getRegisterAddress());
            register_phone_number_tv.setText(invoicesBean.getRegisterPhone());
            deposit_bank_info_tv.setText(invoicesBean.getBankOfDeposit());
            account_bank_number_tv.setText(invoicesBean.getBankAccount());
        }
    }

    /**
     * Prefills the edit form from the stored record and keeps its image address in imagePath, so
     * the upload step shows it as already uploaded.
     */
    private void ticketQualificationInfo(InvoiceInfoEntity.DataBean.SpecialInvoicesBean invoicesBean) {
        if (EmptyUtils.isNotEmpty(invoicesBean)) {
            id = "" + invoicesBean.getId();
            tv_title.setText("修改增票资质");
            organization_name_et.setText(invoicesBean.getCompanyName());
            taxpayer_id_code_et.setText(invoicesBean.getIdentification());
            register_adder_et.setText(invoicesBean.getRegisterAddress());
            register_phone_et.setText(invoicesBean.getRegisterPhone());
            deposit_bank_et.setText(invoicesBean.getBankOfDeposit());
            account_bank_et.setText(invoicesBean.getBankAccount());
            imagePath = invoicesBean.getImage().toString();
            // Unticking forces the user to confirm again before the next button enables, even
            // though every field is now filled.
            check_im.setChecked(false);
        }
    }

    private void nextShowView() {
        // Reset to the halfway mark here and raised to full only when the check below passes.
        progressBar.setPercent(0.5f);
        Validator validator = new Validator();
        validator.add(Rule.with(taxpayer_id_code_et).required().minLength(15));
        // The trimmed taxpayer id must be longer than 15 characters: 15 characters only shows the
        // toast, while 18 characters moves on to the upload panel.
        if (taxpayer_id_code_et.getText().toString().trim().length() > 15) {
            include_edit_qualification_info.setVisibility(View.GONE);
            include_upload_qualification_file.setVisibility(View.VISIBLE);
            // With no stored image the upload prompt shows and any old preview is cleared.
            // Otherwise the stored image is loaded, and clearing isUpdateImage lets the upload
            // button, when modifying, resend it without a new upload.
            if (imagePath == null) {
                upload_phote_tv.setVisibility(View.VISIBLE);
                upload_image.setVisibility(View.VISIBLE);
                no_upload_tv.setText("未上传");
                photo_image.setImageBitmap(null);
            } else {
                upload_phote_tv.setVisibility(View.GONE);
                upload_image.setVisibility(View.GONE);
                no_upload_tv.setText("已上传");
                isUpdateImage = false;
                GlideEngine.getInstance().loadGifAsBitmap(this, imagePath, photo_image);
            }
            include_qualification_audit.setVisibility(View.GONE);
            bt_upload.setEnabled(true);
            progressBar.setPercent(1);
        } else {
            ToolAlert.toastShort("纳税人识别码应大于15位数字");
        }
    }

    /**
     * The confirm button sends the delete for the current id with status 3 and closes the dialog
     * right away, before the response arrives; cancel or a touch outside only closes it.
     */
    private void deleteDialog() {
        final CommonDialog commonDialog = CommonDialog.newInstance(mContext);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentText("确定要删除吗？删除后无法恢复");
        commonDialog.show(getSupportFragmentManager(), "exit");

        commonDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setSubmit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReceiptInfo(id, 3);
                commonDialog.dismiss();
            }
        });
    }

    private void getInfo() {
        imagePath = "https://" + stsInfoData.getBucket() + "." + stsInfoData.getDomain() + "/" + stsInfoData.getFolder() + uploadPath;
        Log.i("TicketQualification", "imagePath===" + imagePath);
        include_edit_qualification_info.setVisibility(View.GONE);
    }

    /**
     * Enables next only when all six trimmed fields are non-empty and the confirmation box is
     * ticked. For example, six filled fields with the box unticked stay disabled, and ticking the
     * box enables the button.
     */
    private void updateNextButton(String organizationName, String taxpayerId, String registerAddress, String registerPhone, String depositBank, String accountBank) {
        if (TextUtils.isEmpty(organizationName)) {
            bt_next.setEnabled(false);
        } else {
            if (TextUtils.isEmpty(taxpayerId)) {
                bt_next.setEnabled(false);
            } else {
                if (TextUtils.isEmpty(registerAddress)) {
                    bt_next.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(registerPhone)) {
                        bt_next.setEnabled(false);
                    } else {
                        if (TextUtils.isEmpty(depositBank)) {
                            bt_next.setEnabled(false);
                        } else {
                            if (TextUtils.isEmpty(accountBank)) {
                                bt_next.setEnabled(false);
                            } else {
                                if (!isChange) {
                                    bt_next.setEnabled(false);
                                } else {
                                    bt_next.setEnabled(true);
                                }
                            }
                        }
                    }

                }
            }
        }


    }

}
