/*
 * Runs a merchant account application screen: five text fields, a password visibility toggle, a
 * single-choice shop type and a multi-choice material type, which are sent together to the server.
 * processLogic starts two asynchronous requests that fill the shopType and goodsType lists, and
 * the two pickers read those lists when tapped. Text watchers copy all five trimmed field values
 * into instance fields after every edit and enable the register button only while none is empty.
 * The click handler then checks both selections and the password length before register() sends
 * the cached values. A verified server reply hides the form area and shows the status text.
 */
package com.garmeto.garmeto.login;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.custominterface.MyTextWatcher;
import com.garmeto.garmeto.domain.RegisterResultResponse;
import com.garmeto.garmeto.domain.RegisterTypeResponse;
import com.garmeto.garmeto.domain.entity.TypeData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.User;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.BottomPickerUtils;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.utils.KeyBoardUtils;
import com.garmeto.garmeto.view.Customdialog;
import com.garmeto.garmeto.view.GoodsTypeDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AccountApplyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView status_tv;
    private EditText merchants_name_edit;
    private EditText contact_edit;
    private EditText telephone_edit;
    private EditText register_password_edit;
    private EditText address_edit;
    private CheckBox register_isvisible;
    private TextView merchants_type_edit;
    private TextView choice_type_name;
    private TextView merchants_material_edit;
    private TextView choice_material_name;
    private TextView tv_protocol;
    private Button bt_register;
    private LinearLayout register_linear;
    private TextView tv_title;
    private TextView customer_telephone_tv_hk;
    private TextView customer_telephone_tv_jm;
    private View merchants_type_linear;
    private View merchants_material_linear;
    private View ll_commit;
    private View ll_success;
    private TextView customer_telephone_success_hk;
    private TextView customer_telephone_success_jm;


    /**
     * Cached trimmed copies of the five form fields. Every text watcher refreshes all five
     * together, and register() sends these cached values rather than reading the views again.
     */
    private String merchantsName;
    private String contactName;
    private String telephone;
    private String registerPassword;
    private String address;
    /**
     * Id of the chosen shop type as a string, or null until an option is picked in showShopType().
     */
    private String shopTypeStr;
    /**
     * Built on the first material click with the goodsType list held at that moment, then reused
     * for later clicks. It keeps that list reference even if goodsType is reassigned afterwards.
     */
    private GoodsTypeDialog goodsTypeDialog;
    /**
     * Both lists stay null until their request in requestType() returns a verified response, so a
     * picker tapped before then only shows its "none available" toast.
     */
    private ArrayList<TypeData> shopType;
    private ArrayList<TypeData> goodsType;
    /**
     * Comma-free id string returned by GoodsTypeDialog for the chosen materials, stored as given.
     */
    private String goodsTypeStr;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_account_apply);
    }

    @Override
    public void findViewById() {
        // These lookups only find views after the layout has been set by loadViewLayout().
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        status_tv = findViewById(R.id.status_tv);
        merchants_name_edit = findViewById(R.id.merchants_name_edit);
        contact_edit = findViewById(R.id.contact_edit);
        telephone_edit = findViewById(R.id.telephone_edit);
        register_password_edit = findViewById(R.id.register_password_edit);
        address_edit = findViewById(R.id.address_edit);
        register_isvisible = findViewById(R.id.register_isvisible);
        merchants_type_edit = findViewById(R.id.merchants_type_edit);
        choice_type_name = findViewById(R.id.choice_type_name);
        merchants_material_edit = findViewById(R.id.merchants_material_edit);
        choice_material_name = findViewById(R.id.choice_material_name);
        tv_protocol = findViewById(R.id.tv_protocol);
        bt_register = findViewById(R.id.bt_register);
        register_linear = findViewById(R.id.register_linear);
        customer_telephone_tv_hk = findViewById(R.id.customer_telephone_tv_hk);
        customer_telephone_tv_jm = findViewById(R.id.customer_telephone_tv_jm);
        merchants_type_linear = findViewById(R.id.merchants_type_linear);
        merchants_material_linear = findViewById(R.id.merchants_material_linear);
        ll_commit = findViewById(R.id.ll_commit);
        ll_success = findViewById(R.id.ll_success);
        customer_telephone_success_hk = findViewById(R.id.customer_telephone_hk_success);
        customer_telephone_success_jm = findViewById(R.id.customer_telephone_jm_success);
    }

    @Override
    public void intview() {
        tv_title.setText("账号申请");
    }

    @Override
    public void processLogic() {
        // Updates shared static values in Constants before requestType() issues any request.
        Constants.flag = 1;
        Constants.url_base = Constants.getUrlBase();
        // Starts each run with the commit area visible and the success area hidden.
        ll_commit.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        requestType();
    }

    /**
     * Issues two independent requests whose replies may arrive in either order. Each reply stores
     * its list only when the parsed response is non-empty and passes Common.verify. A network
     * error is only logged, which leaves the corresponding list null.
     */
    private void requestType() {
        User.goodsType(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer", response);
                RegisterTypeResponse rsp = User.formatType(response);
                if (EmptyUtils.isNotEmpty(rsp) && Common.verify(rsp.getError(), rsp.getMsg())) {
                    goodsType = rsp.getData();
                }
            }
        });
        User.applyType(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer", response);
                RegisterTypeResponse rsp = User.formatType(response);
                if (EmptyUtils.isNotEmpty(rsp) && Common.verify(rsp.getError(), rsp.getMsg())) {
                    shopType = rsp.getData();
                }
            }
        });
    }

    @Override
    public void setBodyListener() {
        // Each of the five watchers rereads every field, using s for its own field, so the cached
        // values match the screen after an edit in any field. For example, typing in the address
        // field still refreshes merchantsName before verdict() runs.
        merchants_name_edit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                merchantsName = s.toString().trim();
                contactName = contact_edit.getText().toString().trim();
                telephone = telephone_edit.getText().toString().trim();
                registerPassword = register_password_edit.getText().toString().trim();
                address = address_edit.getText().toString().trim();
                verdict(merchantsName, contactName, telephone, registerPassword, address);
            }
        });
        contact_edit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                merchantsName = merchants_name_edit.getText().toString().trim();
                contactName = s.toString().trim();
                telephone = telephone_edit.getText().toString().trim();
                registerPassword = register_password_edit.getText().toString().trim();
                address = address_edit.getText().toString().trim();
                verdict(merchantsName, contactName, telephone, registerPassword, address);
            }
        });
        telephone_edit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                merchantsName = merchants_name_edit.getText().toString().trim();
                contactName = contact_edit.getText().toString().trim();
                telephone = s.toString().trim();
                registerPassword = register_password_edit.getText().toString().trim();
                address = address_edit.getText().toString().trim();
                verdict(merchantsName, contactName, telephone, registerPassword, address);
            }
        });
        register_password_edit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                merchantsName = merchants_name_edit.getText().toString().trim();
                contactName = contact_edit.getText().toString().trim();
                telephone = telephone_edit.getText().toString().trim();
                registerPassword = s.toString().trim();
                address = address_edit.getText().toString().trim();
                verdict(merchantsName, contactName, telephone, registerPassword, address);
            }
        });
        address_edit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                merchantsName = merchants_name_edit.getText().toString().trim();
                contactName = contact_edit.getText().toString().trim();
                telephone = telephone_edit.getText().toString().trim();
                registerPassword = register_password_edit.getText().toString().trim();
                address = s.toString().trim();
                verdict(merchantsName, contactName, telephone, registerPassword, address);
            }
        });

        // Switches the password field between plain and masked display. After each switch the
        // cursor is placed at the end of the trimmed text so typing continues where it left off.
        register_isvisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    register_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_password_edit.setSelection(register_password_edit.getText().toString().trim().length());
                } else {
                    //隐藏密码
                    register_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_password_edit.setSelection(register_password_edit.getText().toString().trim().length());
                }
            }
        });
        // One listener handles every click; onClick dispatches on the view id, and the two pairs
        // of phone labels share cases there.
        iv_back.setOnClickListener(this);
        merchants_type_linear.setOnClickListener(this);
        merchants_material_linear.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        customer_telephone_tv_hk.setOnClickListener(this);
        customer_telephone_tv_jm.setOnClickListener(this);
        customer_telephone_success_hk.setOnClickListener(this);
        customer_telephone_success_jm.setOnClickListener(this);
    }

    /**
     * Enables the register button only when all five values are non-empty. Callers pass
     * already-trimmed text, so an address of "   " arrives as "" and keeps the button disabled.
     */
    private void verdict(String merchantsName, String contactName, String telephone,
                         String registerPassword, String address) {
        if (TextUtils.isEmpty(merchantsName) || TextUtils.isEmpty(contactName) || TextUtils.isEmpty(telephone)
                || TextUtils.isEmpty(registerPassword) || TextUtils.isEmpty(address)) {
            bt_register.setEnabled(false);
        } else {
            bt_register.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden on every handled click, before the switch runs.
        KeyBoardUtils.hideSoftInput(this);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_register:
                String shopTypeName = merchants_type_edit.getText().toString().trim();
                String materialName = merchants_material_edit.getText().toString().trim();
                // The placeholder labels count as no choice. "多选" is also the text setGoodsType()
                // restores when the dialog returns nothing.
                if (EmptyUtils.isEmpty(shopTypeName) || shopTypeName.equals("单选")) {
                    ToolToast.showShort(mContext, "请选择商品类型");
                } else if (EmptyUtils.isEmpty(materialName) || materialName.equals("多选")) {
                    ToolToast.showShort(mContext, "请选择选材类型");
                } else if (registerPassword.getBytes().length < 8) {
                    ToolToast.showShort(mContext, "密码长度不能小于8位");
                } else {
                    //申请
                    register();
                }
                break;
            case R.id.merchants_type_linear:
                showShopType(shopType);
                break;
            case R.id.merchants_material_linear:
                setGoodsType();
                break;
            case R.id.tv_protocol:
                break;
            case R.id.customer_telephone_tv_hk:
            case R.id.customer_telephone_hk_success:
                // The hk labels pass the service_hk string as the third argument with an empty
                // second one. The jm labels below do the reverse.
                Customdialog.showCustomerService(mContext, "", getString(R.string.service_hk));
                break;
            case R.id.customer_telephone_tv_jm:
            case R.id.customer_telephone_jm_success:
                Customdialog.showCustomerService(mContext, getString(R.string.service_jm), "");
                break;
        }

    }

    private void register() {
        // Sends the cached form fields plus shopTypeStr, which is set only when a shop type is
        // picked in showShopType(), and goodsTypeStr, the material ids picked in setGoodsType().
        User.applyAccount(merchantsName, contactName, telephone, registerPassword, address,
                shopTypeStr, goodsTypeStr, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // String.valueOf keeps the log call working when the exception has a null
                        // message.
                        Log.e("xiaoyuer", String.valueOf(e.getMessage()));
                        ToolToast.showShort(mContext, "服务器出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("xiaoyuer", response);
                        RegisterResultResponse rsp = User.formatRegisterResult(response);
                        // The form is swapped for the status text only when the reply parses and
                        // passes Common.verify; otherwise this callback changes nothing on screen.
                        if (rsp != null && Common.verify(rsp.getError(), rsp.getMsg())) {
                            status_tv.setVisibility(View.VISIBLE);
                            register_linear.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds the picker's names in the same order as list, so the selected position indexes
     * straight back into list. For example, position 2 takes list.get(2), and its id 5 is stored
     * as "5".
     */
    private void showShopType(final ArrayList<TypeData> list) {
        KeyBoardUtils.hideSoftInput(this);
        // Covers both a list that has not arrived yet and an empty list.
        if (EmptyUtils.isEmpty(list)) {
            ToolToast.showShort(mContext, "暂无商户类型可供选择");
            return;
        }
        List<String> data = new ArrayList<>();
        for (TypeData typeData : list) {
            data.add(typeData.getName());
        }
        BottomPickerUtils.showOptionPicker(mContext, data, new BottomPickerUtils.OptionPickerCallback() {
            @Override
            public void onOptionSelect(int position) {
                shopTypeStr = list.get(position).getId() + "";
                // Hides the hint text once a real choice is shown in merchants_type_edit.
                choice_type_name.setVisibility(View.GONE);
                merchants_type_edit.setText(list.get(position).getName());
            }
        });
    }

    private void setGoodsType() {
        KeyBoardUtils.hideSoftInput(this);
        if (EmptyUtils.isEmpty(goodsType)) {
            ToolToast.showShort(mContext, "暂无材料类型可供选择");
            return;
        }
        // The dialog is created only once; the callback below is set again on every click before
        // the dialog is shown.
        if (goodsTypeDialog == null) {
            goodsTypeDialog = new GoodsTypeDialog(mContext, goodsType);
        }
        goodsTypeDialog.setCommitCallback(new GoodsTypeDialog.CommitCallback() {
            @Override
            public void result(String id, String name) {
                // Only a result with both a non-empty id and a non-empty name is applied, in black
                // text. Otherwise the gray "多选" placeholder and hint come back, and the register
                // check then rejects the material choice.
                if (EmptyUtils.isNotEmpty(id) && EmptyUtils.isNotEmpty(name)) {
                    choice_material_name.setVisibility(View.GONE);
                    goodsTypeStr = id;
                    merchants_material_edit.setTextColor(getResources().getColor(R.color.black));
                    merchants_material_edit.setText(name);
                } else {
                    choice_material_name.setVisibility(View.VISIBLE);
                    merchants_material_edit.setTextColor(getResources().getColor(R.color.gray_light));
                    merchants_material_edit.setText("多选");
                }
            }
        });
        goodsTypeDialog.show();
    }

    /**
     * Both lifecycle hooks are intentionally empty; the pending requests and the dialog are not
     * cancelled or dismissed here.
     */
    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
