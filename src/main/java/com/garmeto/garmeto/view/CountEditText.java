/*
 * An EditText that caps its length and shows how many characters remain in a separate TextView.
 * Nothing is limited until setCountView is called. After that call, a LengthFilter blocks input
 * past maxLength and a watcher refreshes the count after every change.
 */
package com.garmeto.garmeto.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 限制字数的输入框：setCountView 之后最多输入 maxLength 个字，计数控件显示还能输入的字数.
 */
public class CountEditText extends AppCompatEditText {

    /**
     * Stays null until setCountView is called, and showCount does nothing while it is null.
     */
    private TextView mCountView;
    private int mMaxLength;

    public CountEditText(Context context) {
        super(context);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param countView 显示剩余字数的控件
     * @param maxLength 最多字数
     */
    public void setCountView(TextView countView, int maxLength) {
        mCountView = countView;
        mMaxLength = maxLength;
        // Replaces any filters already set on the view, including ones from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Each call adds another watcher, and every watcher calls the same showCount.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        // Shows the count for the existing text right away; a max of 200 with 12 characters
        // already typed shows "188".
        showCount();
    }

    private void showCount() {
        if (mCountView != null) {
            mCountView.setText(String.valueOf(mMaxLength - getText().length()));
        }
    }
}
