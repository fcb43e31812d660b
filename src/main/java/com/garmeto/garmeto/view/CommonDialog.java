/*
 * A DialogFragment that builds an AlertDialog from fields set through its setters. onCreateDialog
 * reads the title, message, button text and type, so those setters must be called before the
 * fragment is shown. onStart then attaches the cancel and submit listeners directly to the
 * buttons. SURE drops the negative button in both places.
 */
package com.garmeto.garmeto.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 通用提示对话框：标题、内容、取消与确定按钮（SURE 类型只有确定按钮）.
 */
public class CommonDialog extends DialogFragment {

    /**
     * NORMAL has both buttons; SURE has only the positive one.
     */
    public enum TYPE {
        NORMAL, SURE
    }

    private boolean canceledOnTouchOutside;
    private String titleText;
    private String contentText;
    /**
     * Text of the positive button; only the negative text is fixed.
     */
    private String funcText = "确定";
    private TYPE dialogType = TYPE.NORMAL;
    private View.OnClickListener cancel;
    private View.OnClickListener submit;

    public static CommonDialog newInstance(Context context) {
        return new CommonDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(titleText)
                .setMessage(contentText)
                .setPositiveButton(funcText, null);
        if (dialogType != TYPE.SURE) {
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // A listener set directly on the button replaces the dialog's own handler, so a click no
        // longer closes the dialog unless submit does that. If submit is null, the button does
        // nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(submit);
        if (dialogType != TYPE.SURE) {
            // Guarded like the builder step, since SURE dialogs have no negative button to find.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancel);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setFuncText(String funcText) {
        this.funcText = funcText;
    }

    public void setDialogType(TYPE dialogType) {
        this.dialogType = dialogType;
    }

    public void setCancel(View.OnClickListener cancel) {
        this.cancel = cancel;
    }

    public void setSubmit(View.OnClickListener submit) {
        this.submit = submit;
    }
}
