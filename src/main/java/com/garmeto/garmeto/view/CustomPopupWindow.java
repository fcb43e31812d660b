/*
 * Shows a popup with album, camera and cancel buttons that spans the screen width and a third of
 * its height, and forwards any button click to one listener. The constructor inflates the layout
 * first, then configures the window with it, then wires the buttons, because the later steps use
 * the views found in the first.
 */
package com.garmeto.garmeto.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.garmeto.garmeto.R;

public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {

    private View popView;
    private Context mContext;
    private OnItemClickListener mListener;
    private Button bt_album;
    private Button bt_camera;
    private Button bt_cancel;

    public CustomPopupWindow(Context context) {
        super(context);
        init(context);
        setPopupWindow(context);
        bt_album.setOnClickListener(this);
        bt_camera.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    private void init(Context context) {
        popView = LayoutInflater.from(context).inflate(R.layout.ticketqualification_photo_popuewindow, null);
        bt_album = popView.findViewById(R.id.btn_pop_album);
        bt_camera = popView.findViewById(R.id.btn_pop_camera);
        bt_cancel = popView.findViewById(R.id.btn_pop_cancel);

    }

    private void setPopupWindow(Context context) {
        this.setContentView(popView);// 设置View
        this.setWidth(context.getResources().getDisplayMetrics().widthPixels);// 设置弹出窗口的宽
        // Integer arithmetic gives a third of the screen height; for example, a 1920 px screen
        // gives 640 px.
        this.setHeight(1 * context.getResources().getDisplayMetrics().heightPixels / 3);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        this.setOutsideTouchable(true); // 设置弹出窗口外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x00));// 设置背景透明

        popView.setOnTouchListener(new View.OnTouchListener() {// 为弹出窗口界面设置触屏监听事件

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the top edge of id_pop_layout, measured in popView's
                // coordinates, dismisses the popup; for example, top 200 and release at y 150
                // dismisses.
                int top = popView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {// 如果触屏的地方高于id为id_pop_layout的父布局的top值，那么就dismiss
                    if (y < top) {
                        dismiss();// 销毁弹出框
                    }
                }
                // Returning true consumes every touch on the root view, including those that do
                // not dismiss.
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // All three buttons, cancel included, only report to the listener; it tells them apart by
        // view id and decides whether to dismiss.
        if (mListener != null) {
            mListener.onItemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
