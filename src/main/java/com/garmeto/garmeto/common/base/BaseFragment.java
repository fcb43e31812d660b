package com.garmeto.garmeto.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * fragment基类
 */
public class BaseFragment extends Fragment {
    private Activity activity;
    private Dialog loadingDialog;//加载中动画Dialog
    private Toast toast;//消息通知框

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here; showToast and getDrawable read it, so they must not be called before
        // onCreate.
        activity = this.getActivity();
    }

    /**
     * 自定义显示Toast
     * @param text 文本信息
     */
    public void showToast(String text) {
        // One Toast is reused, so quick successive calls replace the text instead of queuing
        // several toasts.
        if (toast == null) {
            toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 显示弹窗自定义view
     * @param context 环境
     * @param id 资源id
     * @return AlertDialog 返回的Dialog对象
     */
    public AlertDialog showAlertDialog(Context context, int id){
        // The dialog is returned so callers can look up views in the inflated layout and dismiss
        // it.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(LayoutInflater.from(context).inflate(id,null,false));
        dialog.show();
        return dialog;
    }
    /**
     * 显示简单的弹窗
     * @param context 环境
     * @param title 标题
     * @param message 文本显示
     * @param neg 否定按钮文本信息
     * @param pos 肯定按钮文本信息
     * @param negListener 否定按钮监听事件
     * @param posListener 肯定按钮监听事件
     */
    public void showAlertDialog(Context context, String title, String message,
                               String neg, String pos,
                               DialogInterface.OnClickListener negListener,DialogInterface.OnClickListener posListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(neg,negListener);
        builder.setPositiveButton(pos,posListener);
        // Builder.show() creates and shows in one step; no reference is returned, so only the
        // buttons or cancelling close it.
        builder.show();
    }

    /**
     * 显示loadingDialog对话框
     */
    public void showLoadDialog(){
    }

    /**
     * 关闭loadingDialog对话框
     */
    public void completedLoadDialog(){
        if (loadingDialog !=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * 根据id，返回width,height都是最小值的Drawable
     * @param drawableID
     * @return
     */
    public Drawable getDrawable(int drawableID){
        Drawable drawable = ContextCompat.getDrawable(activity, drawableID);
        // Bounds are set to the minimum size because setCompoundDrawables draws a drawable only
        // with bounds already set.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
