/*
 * Provides a quantity stepper with a minus button, an editable number and a plus button, held
 * between zero and a stock limit and also capped by Constants.MaxBuyNumber on clicks. Button
 * clicks and external setters only write text into the field. afterTextChanged then parses that
 * text, clamps it to the stock, updates the plus button and the visibility of the field and minus
 * button, and notifies the change listener. The amount field mirrors the last parsed text. The
 * stock limit starts at zero, so until setGoods_storage is called, any positive number shown is
 * clamped back to zero.
 */
package com.garmeto.garmeto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.config.Constants;

/**
 * Description：加减号控件
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher, View.OnTouchListener {

    private static final String TAG = AmountView.class.getSimpleName();
    private TextView btnIncrease;
    private TextView btnDecrease;
    private EditText etAmount;
    private OnAmountChangeListener mListener;
    private OnAmountClikListener mClickListener;
    /**
     * Last value parsed from the field; onClick steps from it before writing the new text.
     */
    private int amount = 0;
    /**
     * Upper limit for the amount; while it is 0 the plus button disables itself and any positive
     * number is reset to 0.
     */
    private int goods_storage = 0;
    /**
     * Style from the attribute at index 1: 0 gives the transparent, white-text look and hides the
     * field and minus at zero; any other value gives the bordered blue look, whose views this code
     * never hides.
     */
    private int btnType;
    private LinearLayout backLayout;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);

        etAmount = findViewById(R.id.etAmount);
        btnDecrease = findViewById(R.id.btnDecrease);
        btnIncrease = findViewById(R.id.btnIncrease);
        backLayout = findViewById(R.id.back_layout);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
        etAmount.setOnTouchListener(this);
        etAmount.setOnClickListener(this);

        // 按 R.styleable.AmountView 中的属性下标读取
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        // Indices follow the attribute order in R.styleable.AmountView; defaults are wrap-content
        // buttons, an 80 px number field, and text sizes of 0, which leave the layout's own sizes
        // in place.
        int btnWidth = a.getDimensionPixelSize(2, LinearLayout.LayoutParams.WRAP_CONTENT);//宽度应该大于文字的宽度
        int tvWidth = a.getDimensionPixelSize(4, 80);
        int etTextSize = a.getDimensionPixelSize(3, 0);
        int btnTextSize = a.getDimensionPixelSize(0, 0);
        btnType = a.getInt(1, 0);
        // Recycling releases the TypedArray, so every attribute is read before this point.
        a.recycle();

        // Both buttons share one params object; the number field then gets a new one with its own
        // width.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(btnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(llParams);
        btnIncrease.setLayoutParams(llParams);
        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }

        llParams = new LinearLayout.LayoutParams(tvWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(llParams);
        if (etTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
        }
        if (btnType == 0) {
            backLayout.setBackgroundResource(R.color.transparent);
            backLayout.setDividerDrawable(null);
            btnIncrease.setBackgroundResource(R.drawable.selector_view_amount);
            btnDecrease.setBackgroundResource(R.drawable.selector_view_amount);
            btnDecrease.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            btnIncrease.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            backLayout.setBackgroundResource(R.drawable.view_amount_bg_layout);
            backLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.view_amount_divider));
            btnIncrease.setBackgroundResource(R.drawable.selector_shape_amount_increace);
            btnDecrease.setBackgroundResource(R.drawable.selector_shape_amount_decreace);
            btnDecrease.setTextColor(ContextCompat.getColor(getContext(), R.color.blue2));
            btnIncrease.setTextColor(ContextCompat.getColor(getContext(), R.color.blue2));
        }
    }

    /**
     * 给外部提供的设置数量的方法
     *
     * @param num
     */
    public void setText(int num) {
        // Writing the text triggers afterTextChanged, which parses, clamps and notifies the
        // listener.
        etAmount.setText(num + "");
        // Runs after setText, so for zero it overrides the disable that afterTextChanged applies
        // when the stock is also zero.
        if (num == 0) {
            setButtonEnable(true);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        mListener = onAmountChangeListener;
    }

    public void setOnAmountClickListener(OnAmountClikListener listener) {
        mClickListener = listener;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setCurrentNumber(int number) {
        // Unlike putBackNumber, this notifies the change listener through afterTextChanged.
        etAmount.setText(number + "");
    }

    /**
     * Shows a number again without telling the listener, e.g. the saved amount after a failed
     * request. A view that has been given another listener since (a recycled row now showing
     * another item) is left as it is.
     */
    public void putBackNumber(OnAmountChangeListener listener, int number) {
        if (mListener != listener) return;
        // Clearing the listener while setText runs keeps afterTextChanged from notifying; amount
        // and the plus button are still updated.
        mListener = null;
        etAmount.setText(number + "");
        mListener = listener;
    }

    public String getCurrentNumber() {
        // Returns the raw text, which can be empty because afterTextChanged ignores empty input.
        return etAmount.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDecrease) {
            // Decrement stops at zero; setText then lets afterTextChanged report the new amount.
            if (amount > 0) {
                --amount;
                etAmount.setText(amount + "");
                btnIncrease.setEnabled(true);
            }
        } else if (id == R.id.btnIncrease) {
            // With no stock the plus button disables itself instead of stepping.
            if (goods_storage <= 0) {
                btnIncrease.setEnabled(false);
            } else {
                // An amount above the stock only disables plus here; clamping the value to the
                // stock happens in afterTextChanged.
                if (amount > goods_storage) {
                    btnIncrease.setEnabled(false);
                } else {
                    // Caps the amount at Constants.MaxBuyNumber even when the stock is larger.
                    if (amount >= Constants.MaxBuyNumber) {
                        btnIncrease.setEnabled(false);
                    } else {
                        ++amount;
                        etAmount.setText(amount + "");
                    }
                }
            }
        } else if (id == R.id.etAmount) {
            // A tap on the number field itself is reported to the click listener, if one is set.
            if (mClickListener != null) {
                mClickListener.onAmountClick(v);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, such as while the user clears the field, leaves amount unchanged and
        // notifies no one.
        if (s.toString().isEmpty()) return;
        amount = Integer.valueOf(s.toString());
        // Over the stock, the text is reset to the stock; that setText re-enters this method,
        // which updates and notifies with the clamped value, so the outer call returns without
        // notifying. For stock 3 and a typed 7, the nested call sees 3, disables plus and reports
        // 3.
        if (amount > goods_storage) {
            etAmount.setText(goods_storage + "");
            btnIncrease.setEnabled(false);
            return;
        } else {
            // Plus stays enabled only while the amount is below the stock.
            if (amount == goods_storage) {
                btnIncrease.setEnabled(false);
            } else {
                btnIncrease.setEnabled(true);
            }
            // In style 0 a zero amount hides the field and the minus button, leaving only plus
            // visible.
            if (btnType == 0) {
                if (amount > 0) {
                    etAmount.setVisibility(VISIBLE);
                    btnDecrease.setVisibility(VISIBLE);
                } else {
                    etAmount.setVisibility(GONE);
                    btnDecrease.setVisibility(GONE);
                }
            }

            if (0 == amount) {
                if (btnType == 0) {
                } else {
                }
            }
            if (amount == goods_storage) {
                if (btnType == 0) {
                } else {
                }
            }
            if (amount > 0 && amount < goods_storage) {
                if (btnType == 0) {
                } else {
                }
            }
            if (goods_storage == 0) {
                if (btnType == 0) {
                } else {
                }
            }
        }

        // Reached for any non-empty value within the stock, including values written by code
        // rather than typed.
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch outside hides the cursor, and a press shows it again.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            etAmount.setCursorVisible(false);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            etAmount.setCursorVisible(true);
        }
        // Returning false lets the EditText still handle the touch, so it gains focus and fires
        // its click.
        return false;
    }

    public void setButtonColor(int status) {
        if (status == 0) {
            if (btnType == 0) {
            } else {
            }
        } else {
            if (btnType == 0) {
            } else {
            }
        }
    }

    /**
     * 设置 + 是否可点击
     *
     * @param canClick + 是否可点击
     */
    public void setButtonEnable(boolean canClick) {
        if (btnIncrease != null) {
            btnIncrease.setEnabled(canClick);
        }
    }

    public interface OnAmountChangeClikListener {
        void onAmountChangeChange();

    }

    /**
     * Called when the number field itself is clicked.
     */
    public interface OnAmountClikListener {
        void onAmountClick(View v);
    }

    public interface OnAmountChangeListener {
        /**
         * Receives this view and the amount parsed in afterTextChanged.
         */
        void onAmountChange(View view, int amount);
    }
}
