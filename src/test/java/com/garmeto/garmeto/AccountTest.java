/*
 * Robolectric tests that drive the forgotten-password screen and the merchant application screen
 * through their real views. Results are checked in the stub server's state, its served-request
 * count and the latest toast. Reset tests reach the reset screen through the login screen's link
 * and type the SMS code the server recorded for PHONE. Checks that the screens should make locally
 * are proven by an unchanged served count; server outcomes are proven by the stored user or
 * application records.
 */
package com.garmeto.garmeto;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.garmeto.garmeto.activity.ForgetPasswordActivity;
import com.garmeto.garmeto.login.AccountApplyActivity;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password (from the login screen) and the merchant account application. */
public class AccountTest extends AppTestBase {

    /** Opens the reset screen through the login screen's link and asks for an SMS code. */
    private ForgetPasswordActivity openReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgetpassword);
        // Taking the intent the login screen actually started proves the link leads to the reset
        // screen, with whatever extras the link adds.
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        setText(reset, R.id.et_phone, PHONE);
        click(reset, R.id.tv_getcode);
        // Waits until the server holds a code for PHONE and the get-code button has turned
        // disabled, so later steps can read the code from server state.
        idleUntil(() -> server.state().smsCodes.containsKey(PHONE) && !reset.findViewById(R.id.tv_getcode).isEnabled());
        return reset;
    }

    private String password() {
        // Reads what the server stored for PHONE rather than what the form shows.
        return server.state().userByPhone(PHONE).password;
    }

    @Test
    public void resetWithTheSmsCodeThenLogInWithTheNewPassword() {
        ForgetPasswordActivity reset = openReset();
        setText(reset, R.id.et_code, server.state().smsCodes.get(PHONE));
        setText(reset, R.id.et_password, "newpass99");
        setText(reset, R.id.et_password_confirm, "newpass99");
        // The submit button is expected to be enabled only once the code and both passwords are
        // filled.
        assertTrue(reset.findViewById(R.id.bt_getback).isEnabled());
        request(() -> click(reset, R.id.bt_getback));
        assertEquals("重置成功", latestToast());
        assertTrue(reset.isFinishing());
        assertEquals("newpass99", password());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.et_phone, PHONE);
        setText(login, R.id.et_password, "newpass99");
        click(login, R.id.bt_login);
        idleUntil(login::isFinishing);
        // A stored uid of "1" shows that the login with the new password succeeded and saved the
        // user id.
        assertEquals("1", ToolSharedPreferences.get(context(), "uid", ""));
    }

    @Test
    public void passwordsThatDifferAreRefusedOnTheScreen() {
        ForgetPasswordActivity reset = openReset();
        setText(reset, R.id.et_code, server.state().smsCodes.get(PHONE));
        setText(reset, R.id.et_password, "newpass99");
        setText(reset, R.id.et_password_confirm, "newpass98");
        // Snapshot of the request count; an equal count after the click proves the mismatch was
        // caught before any request went out.
        int served = server.served();
        click(reset, R.id.bt_getback);
        assertEquals("两次密码不一致", latestToast());
        assertEquals(served, server.served());
        assertFalse(reset.isFinishing());
        assertEquals(PASSWORD, password());
    }

    @Test
    public void aWrongSmsCodeLeavesThePasswordAndTheForm() {
        ForgetPasswordActivity reset = openReset();
        String code = server.state().smsCodes.get(PHONE);
        // Chooses a code that is certain to differ from the issued one.
        setText(reset, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        setText(reset, R.id.et_password, "newpass99");
        setText(reset, R.id.et_password_confirm, "newpass99");
        request(() -> click(reset, R.id.bt_getback));
        assertFalse(reset.isFinishing());
        // The typed password stays in its field after the server refuses the code.
        assertEquals("newpass99", text(reset, R.id.et_password));
        assertEquals(PASSWORD, password());
    }

    /** Opens the application screen and waits for both type lists. */
    private AccountApplyActivity openApply() {
        // Counted before the screen is built, so the two list loads it makes on start are both
        // included.
        int before = server.served();
        AccountApplyActivity apply = Robolectric.buildActivity(AccountApplyActivity.class).setup().get();
        idleUntil(() -> server.served() >= before + 2);
        settle();
        return apply;
    }

    /**
     * Fills every text field and leaves the shop type and goods type for each test to pick through
     * their dialogs; the password is a parameter so tests can vary its length and characters.
     */
    private void fill(AccountApplyActivity apply, String password) {
        setText(apply, R.id.merchants_name_edit, "好邻居便利店");
        setText(apply, R.id.contact_edit, "李四");
        setText(apply, R.id.telephone_edit, "13900000000");
        setText(apply, R.id.register_password_edit, password);
        setText(apply, R.id.address_edit, "广州市天河路2号");
    }

    @Test
    public void anApplicationIsHeldWithTheChosenShopTypeAndShowsTheSubmittedPanel() {
        AccountApplyActivity apply = openApply();
        fill(apply, "abcdefgh");
        click(apply, R.id.merchants_type_linear);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView shops = picker.getListView();
        // The second shop type is shown as 超市 and is later held as shopType "2".
        shops.performItemClick(shops.getChildAt(1), 1, 1);
        assertEquals("超市", text(apply, R.id.merchants_type_edit));

        click(apply, R.id.merchants_material_linear);
        Dialog goods = ShadowDialog.getLatestDialog();
        ListView types = goods.findViewById(R.id.lv_type);
        types.performItemClick(types.getChildAt(0), 0, 0);
        // The goods dialog allows several picks; confirming joins them with a comma in list order.
        types.performItemClick(types.getChildAt(1), 1, 1);
        goods.findViewById(R.id.tv_commit).performClick();
        assertEquals("食品,日用品", text(apply, R.id.merchants_material_edit));

        request(() -> click(apply, R.id.bt_register));
        assertEquals(1, server.state().applications.size());
        State.Application held = server.state().applications.get(0);
        assertEquals("好邻居便利店", held.shopName);
        assertEquals("13900000000", held.phone);
        assertEquals("2", held.shopType);
        // After a successful application the status text is shown and the form is hidden.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.status_tv).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.register_linear).getVisibility());
    }

    @Test
    public void missingOrShortFieldsAreRefusedBeforeAnyRequest() {
        AccountApplyActivity apply = openApply();
        fill(apply, "abcdefgh");
        // A contact of a single space disables the submit button, just as an empty field would.
        setText(apply, R.id.contact_edit, " ");
        assertFalse(apply.findViewById(R.id.bt_register).isEnabled());
        setText(apply, R.id.contact_edit, "李四");
        assertTrue(apply.findViewById(R.id.bt_register).isEnabled());

        int served = server.served();
        click(apply, R.id.bt_register);
        // Each click stops at the first missing or invalid item, in this order: shop type, then
        // goods type, then password length.
        assertEquals("请选择商品类型", latestToast());

        click(apply, R.id.merchants_type_linear);
        ListView shops = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        click(apply, R.id.bt_register);
        assertEquals("请选择选材类型", latestToast());

        click(apply, R.id.merchants_material_linear);
        Dialog goods = ShadowDialog.getLatestDialog();
        ListView types = goods.findViewById(R.id.lv_type);
        types.performItemClick(types.getChildAt(0), 0, 0);
        goods.findViewById(R.id.tv_commit).performClick();
        // Seven characters is one short of the eight-character minimum.
        setText(apply, R.id.register_password_edit, "abc1234");
        click(apply, R.id.bt_register);
        assertEquals("密码长度不能小于8位", latestToast());

        // No request was served and no application was held across all three refusals.
        assertEquals(served, server.served());
        assertTrue(server.state().applications.isEmpty());
    }

    @Test
    public void aServiceLineOffersAndDialsItsOwnNumber() {
        AccountApplyActivity apply = openApply();
        click(apply, R.id.customer_telephone_tv_hk);
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The service link offers exactly one number.
        assertEquals(1, numbers.getAdapter().getCount());
        assertEquals("400-000-0001", numbers.getAdapter().getItem(0));
        numbers.performItemClick(null, 0, 0);
        Intent dial = shadowOf(apply).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0001", dial.getDataString());
    }

    @Test
    public void aNewPasswordWithAPlusSignIsStoredAsTyped() {
        ForgetPasswordActivity reset = openReset();
        setText(reset, R.id.et_code, server.state().smsCodes.get(PHONE));
        // '+' and '&' have special meanings in URL form encoding, so this checks that the reset
        // delivers them unchanged.
        setText(reset, R.id.et_password, "new+pass&99");
        setText(reset, R.id.et_password_confirm, "new+pass&99");
        request(() -> click(reset, R.id.bt_getback));
        assertEquals("重置成功", latestToast());
        assertEquals("new+pass&99", password());
    }

    @Test
    public void aFailedApplicationSaysSoAndTheResentOneHoldsTheTextAndTheChosenMaterial() {
        AccountApplyActivity apply = openApply();
        fill(apply, "abcd+1234");
        setText(apply, R.id.merchants_name_edit, "A&B 便利店");
        setText(apply, R.id.address_edit, "广州市天河路2号#3栋");
        click(apply, R.id.merchants_type_linear);
        ListView shops = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        click(apply, R.id.merchants_material_linear);
        Dialog goods = ShadowDialog.getLatestDialog();
        ListView types = goods.findViewById(R.id.lv_type);
        types.performItemClick(types.getChildAt(1), 1, 1);
        goods.findViewById(R.id.tv_commit).performClick();
        assertEquals("日用品", text(apply, R.id.merchants_material_edit));

        // the network is down: the user is told, the form stays
        offline(() -> {
            click(apply, R.id.bt_register);
            idleUntil(() -> "服务器出错".equals(latestToast()));
        });
        assertEquals(View.VISIBLE, apply.findViewById(R.id.register_linear).getVisibility());

        // The second attempt sends the form as it stands, so the text fields and the earlier goods
        // pick must still be intact.
        request(() -> click(apply, R.id.bt_register));
        assertEquals(1, server.state().applications.size());
        State.Application held = server.state().applications.get(0);
        assertEquals("A&B 便利店", held.shopName);
        assertEquals("abcd+1234", held.password);
        assertEquals("广州市天河路2号#3栋", held.address);
        // The second goods item, picked alone, is held as goodsType "2".
        assertEquals("2", held.goodsType);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.status_tv).getVisibility());
    }
}
