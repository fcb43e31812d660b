/*
 * Robolectric tests that drive the real wallet activities against the base class's test server and
 * check both what the screens show and what the server recorded in server.state().
 * ShadowNumericAddress is installed for the class so that the licence uploads in the invoice tests
 * reach the local object store. records() opens the records screen on a tab and keeps it in the
 * trade field, from which the refund tests read the detail intent. openTicket(), fillForm(),
 * qualification() and pickLicence() build up the invoice qualification flow. qualification() must
 * run before login, so that the screen finds the record when it opens.
 */
package com.garmeto.garmeto;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.garmeto.garmeto.activity.TicketQualificationActivity;
import com.garmeto.garmeto.activity.TradeActivity;
import com.garmeto.garmeto.activity.VipMemberActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.mine.activity.MianRefundOrderDetailsActivity;
import com.garmeto.garmeto.mine.activity.MineRechargeCashBackActivity;
import com.garmeto.garmeto.tab_common.RechargeOrderActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.stub.State;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: bill records, refund detail, recharge with cash-back, VIP upgrade, invoice qualification. */
@Config(shadows = ShadowNumericAddress.class)
public class WalletTest extends AppTestBase {

    /**
     * Set by records() and read afterwards for the intents it started; JUnit makes a new test
     * instance per test, so it never carries over.
     */
    private TradeActivity trade;

    /** Opens the records screen on a tab, as the Mine tab and the cash-back screen do. */
    private RecyclerView records(int index, int listId) {
        // The index extra picks the tab: 0 purchases, 1 recharges and 2 refunds in the tests
        // below; setup() loads the first page, so it runs inside request().
        request(() -> trade = Robolectric.buildActivity(TradeActivity.class,
                new Intent(context(), TradeActivity.class).putExtra("index", index)).setup().get());
        return trade.findViewById(listId);
    }

    @Test
    public void rechargeRecordsLoadPageByPage() {
        login();
        RecyclerView list = records(1, R.id.recyclerview_recharge_record);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("账户充值", "100.00", "送10.00元")));
        request(() -> row(list, 9)); // the last row asks for the next page
        // The server holds 13 recharges: a full page of 10, then 3.
        assertEquals(3, list.getAdapter().getItemCount() - 10);
        assertTrue(texts(row(list, 12)).contains("700.00"));
        request(() -> row(list, 12)); // past the end: nothing more
        // Asking again past the end gets an empty page, so the count stays at 13.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void purchaseRecordsListTheUsersBills() {
        login();
        RecyclerView list = records(0, R.id.recyclerview_purchase_record);
        // 7 bills, fewer than a page, so there is no second page.
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 6)).containsAll(Arrays.asList("余额支付", "订单支付", "71.50", "2024-06-08 10:07:00")));
    }

    @Test
    public void aRefundRowOpensItsDetailWithTheRefundedGoods() {
        login();
        RecyclerView list = records(2, R.id.recyclerview_refund_record);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("订单退款", "18.00")));
        // The click listener sits on the row's inner ll_purchaserecord layout, not on the row view
        // itself.
        row(list, 0).findViewById(R.id.ll_purchaserecord).performClick();
        Intent next = shadowOf(trade).getNextStartedActivity();
        Activity[] detail = new Activity[1];
        request(() -> detail[0] = Robolectric.buildActivity(MianRefundOrderDetailsActivity.class, next).setup().get());
        Activity d = detail[0];
        assertEquals("2024060110000006", text(d, R.id.tv_order_number_content));
        assertEquals("¥64.00", text(d, R.id.tv_order_amount_content));
        // A partial refund: 18.00 of a 64.00 order, for the two units of the one goods listed
        // below.
        assertEquals("¥18.00", text(d, R.id.tv_total_refund_amount_content));
        RecyclerView goods = d.findViewById(R.id.recycler_order);
        assertEquals(1, goods.getAdapter().getItemCount());
        List<String> shown = texts(row(goods, 0));
        // The list is the assertion message, so a failure shows what the row did show.
        assertTrue(shown.toString(), shown.contains("牛肉干") && shown.contains("X 2"));
    }

    @Test
    public void cashBackShowsTiersAndBalanceAndAnUnpaidRechargeKeepsTheBalance() {
        login();
        MineRechargeCashBackActivity cash = Robolectric.buildActivity(MineRechargeCashBackActivity.class).setup().get();
        RecyclerView tiers = cash.findViewById(R.id.recycler);
        // The tier list and the amount text arrive separately, so the test waits for both before
        // reading either.
        idleUntil(() -> tiers.getAdapter() != null && !text(cash, R.id.tv_select_recharge_amount).isEmpty());
        assertEquals("500.00", text(cash, R.id.tv_select_recharge_amount));
        assertEquals(4, tiers.getAdapter().getItemCount());
        // The top tier: paying 1000.00 credits 1120.00, a cash-back of 120.00.
        assertTrue(texts(row(tiers, 3)).containsAll(Arrays.asList("充1000.00元", "到账1120.00元")));
        row(tiers, 1).performClick(); // a tier: its cash-back is what it credits beyond its price
        // The tier starts the order screen for a result, so its intent is on the for-result queue,
        // not the plain one.
        Intent tier = shadowOf(cash).getNextStartedActivityForResult().intent;
        // 300.00 with 20.00 cash-back: the tier credits 320.00.
        assertEquals("充值300.00元,赠送20.00元", text(Robolectric.buildActivity(RechargeOrderActivity.class, tier).setup().get(), R.id.tv_totalPrice));
        // a custom amount: the server works out the rebate from the highest tier it reaches (300 -> 320)
        setText(cash, R.id.et_recharge_amount, "450");
        request(() -> click(cash, R.id.recharge));
        Intent next = shadowOf(cash).getNextStartedActivityForResult().intent;
        RechargeOrderActivity order = Robolectric.buildActivity(RechargeOrderActivity.class, next).setup().get();
        // 450 × 20 / 300 = 30, the 300 tier's rate applied to the typed amount; this figure is
        // shown with one decimal, the tier's with two.
        assertEquals("充值450.00元,赠送30.0元", text(order, R.id.tv_totalPrice));
        ((RadioButton) order.findViewById(R.id.rb_zhifubao)).setChecked(true);
        // No payment app is present here, so paying fails with the app's failure toast, yet the
        // server has already recorded the attempt.
        request(() -> click(order, R.id.bt_yes));
        assertEquals("支付失败no payment service", latestToast());
        // payments grows in order, so the last entry is the attempt just made.
        State.Payment paid = server.state().payments.get(server.state().payments.size() - 1);
        assertEquals("recharge", paid.kind);
        assertEquals("450.00", paid.price);
        assertFalse(paid.paid);
        // Unpaid, the recharge leaves user 1's balance as it was, and the order screen stays open
        // for another try.
        assertEquals(500.0, server.state().user(1).balance, 0);
        assertFalse(order.isFinishing());
    }

    @Test
    public void aLoneZeroIsClearedAndAsksNothing() {
        login();
        MineRechargeCashBackActivity cash = Robolectric.buildActivity(MineRechargeCashBackActivity.class).setup().get();
        idleUntil(() -> !text(cash, R.id.tv_select_recharge_amount).isEmpty());
        // served() counts the requests the server has answered; an unchanged count proves that the
        // tap sent nothing.
        int served = server.served();
        setText(cash, R.id.et_recharge_amount, "0");
        // The field empties itself as soon as a lone 0 is typed.
        assertEquals("", text(cash, R.id.et_recharge_amount));
        click(cash, R.id.recharge);
        // Running the main looper's queued work lets any request the tap posted go out before the
        // count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(served, server.served());
    }

    @Test
    public void vipShowsThePriceAndAnUnpaidUpgradeKeepsTheGrade() {
        login();
        // the Mine tab reads the grade that login stored
        Constants.grade = (String) ToolSharedPreferences.get(context(), "grade", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The controller is kept so that the same activity can later be paused and resumed, as
        // returning from a payment app does.
        ActivityController<VipMemberActivity> controller = Robolectric.buildActivity(VipMemberActivity.class);
        // get() returns the instance before setup(), so the test holds the activity while setup()
        // itself runs inside request().
        VipMemberActivity vip = controller.get();
        request(controller::setup);
        assertEquals("199.00", text(vip, R.id.ev_price));
        click(vip, R.id.tv_recharge);
        // Paying with no method chosen is refused with a toast.
        assertEquals("请选择支付方式", latestToast());
        ((RadioButton) vip.findViewById(R.id.rb_weixin)).setChecked(true);
        request(() -> click(vip, R.id.tv_recharge));
        // This failure text has a space after the prefix, unlike the recharge screen's; each is
        // asserted exactly.
        assertEquals("支付失败 no payment service", latestToast());
        assertEquals("vip", server.state().payments.get(server.state().payments.size() - 1).kind);
        // back from the payment app: the screen asks the server for the grade, which has not changed
        request(() -> controller.pause().resume());
        assertEquals("升级失败", latestToast());
        // The grade stays "1" both on the server and in Constants.
        assertEquals("1", server.state().user(1).grade);
        assertEquals("1", Constants.grade);
        assertFalse(vip.isFinishing());
    }

    /** Opens the invoice qualification screen, as the Mine tab does, once it has its credentials and record. */
    private TicketQualificationActivity openTicket() {
        TicketQualificationActivity[] t = new TicketQualificationActivity[1];
        // setup() is not wrapped in request(), so the count taken here lets the helper wait for
        // the two answers the screen needs, then settle them into the views.
        int before = server.served();
        t[0] = Robolectric.buildActivity(TicketQualificationActivity.class).setup().get();
        idleUntil(() -> server.served() >= before + 2);
        settle();
        return t[0];
    }

    /**
     * Fixed form values shared by fillForm() and qualification(), so that tests can compare the
     * server record with what was typed.
     */
    private static final String COMPANY = "广州小明商贸有限公司", ADDRESS = "广州市天河区体育西路1号",
            PHONE_NO = "020-88888888", BANK = "工商银行天河支行", ACCOUNT = "6222000011112222";

    /**
     * Every field is filled, but the agreement box is left unchecked, so bt_next stays disabled
     * until the test ticks it.
     */
    private static void fillForm(Activity a, String taxId) {
        setText(a, R.id.organization_name_et, COMPANY);
        setText(a, R.id.taxpayer_id_code_et, taxId);
        setText(a, R.id.register_adder_et, ADDRESS);
        setText(a, R.id.register_phone_et, PHONE_NO);
        setText(a, R.id.deposit_bank_et, BANK);
        setText(a, R.id.account_bank_et, ACCOUNT);
    }

    /** A record held by the server, as the auditor left it (1 approved, 2 rejected). */
    private State.SpecialInvoice qualification(int status) {
        // uid 1 is the user whom login() signs in, so the record belongs to the account that opens
        // the screen.
        State.SpecialInvoice i = new State.SpecialInvoice();
        i.id = server.state().newId();
        i.uid = 1;
        i.status = status;
        i.companyName = COMPANY;
        // An 18-character id, long enough to pass the screen's check, which refuses 15.
        i.identification = "91440101MA5CXXXX1X";
        i.registerAddress = ADDRESS;
        i.registerPhone = PHONE_NO;
        i.bankOfDeposit = BANK;
        i.bankAccount = ACCOUNT;
        // The licence URL points at the server's upload path, so a modify test can check that it
        // is kept unchanged.
        i.image = server.url() + "/upload/licence.png";
        server.state().specialInvoices.add(i);
        return i;
    }

    /**
     * Taps the upload area; the album stand-in asks the system picker and the user chooses a photo
     * of the licence. Returns the system picker's intent.
     */
    private Intent pickLicence(Activity ticket) throws Exception {
        File licence = new File(context().getCacheDir(), "licence.png");
        // A 32×32 PNG in the cache is the photo the user picks; its bytes are later compared with
        // what the object store received.
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(licence));
        click(ticket, R.id.upload_image_relative);
        // The upload area starts the album screen for a result.
        ShadowActivity.IntentForResult album = shadowOf(ticket).getNextStartedActivityForResult();
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        // The album screen in turn starts the system picker, whose intent this method returns for
        // the caller to check.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Answers the system picker with the licence's file URI, as the user's choice would.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        // Robolectric does not pass results between activities by itself, so the album's result
        // code and data are handed back to the ticket screen here.
        shadowOf(ticket).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return system;
    }

    @Test
    public void aQualificationWithItsLicenceWaitsForAudit() throws Exception {
        login();
        TicketQualificationActivity ticket = openTicket();
        fillForm(ticket, "91440101MA5CXXXX1X");
        // The next button waits for the agreement box even when every field is filled.
        assertFalse(ticket.findViewById(R.id.bt_next).isEnabled());
        ((CheckBox) ticket.findViewById(R.id.check_im)).setChecked(true);
        click(ticket, R.id.bt_next);
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.include_upload_qualification_file).getVisibility());
        assertEquals("未上传", text(ticket, R.id.no_upload_tv));
        assertEquals(Intent.ACTION_GET_CONTENT, pickLicence(ticket).getAction());
        assertEquals("0%", text(ticket, R.id.present_tv));
        click(ticket, R.id.bt_upload);
        // The upload finishes asynchronously, so the test waits until the status text changes.
        idleUntil(() -> text(ticket, R.id.review_status_tv).startsWith("已提交-等待审核"));
        State.SpecialInvoice saved = server.state().specialInvoices.get(0);
        // Status 0 is the waiting state, beside 1 approved and 2 rejected.
        assertEquals(0, saved.status);
        assertEquals(COMPANY, saved.companyName);
        assertEquals(ACCOUNT, saved.bankAccount);
        // The object key is the path after the host: for .../upload/x.png, indexOf finds
        // "/upload/" and +1 skips its leading slash, giving upload/x.png.
        String key = saved.image.substring(saved.image.indexOf("/upload/") + 1);
        // The object store holds exactly the bytes of the picked file.
        assertArrayEquals(Files.readAllBytes(new File(context().getCacheDir(), "licence.png").toPath()), server.state().objects.get(key));
        assertEquals("已上传", text(ticket, R.id.no_upload_tv));
        assertEquals("91440101MA5CXXXX1X", text(ticket, R.id.taxpayer_id_code_number_tv));
        // A record that is waiting for audit cannot be modified.
        assertFalse(ticket.findViewById(R.id.bt_update).isEnabled());
    }

    @Test
    public void aShortTaxpayerIdIsRefused() {
        login();
        TicketQualificationActivity ticket = openTicket();
        // A 15-character id: the screen demands more than 15, so this is refused while the
        // 18-character one passes.
        fillForm(ticket, "914401010000000");
        ((CheckBox) ticket.findViewById(R.id.check_im)).setChecked(true);
        click(ticket, R.id.bt_next);
        assertEquals("纳税人识别码应大于15位数字", latestToast());
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.include_edit_qualification_info).getVisibility());
        // The screen stays on the edit page, and the upload page is not shown.
        assertEquals(View.GONE, ticket.findViewById(R.id.include_upload_qualification_file).getVisibility());
    }

    @Test
    public void aRejectedQualificationIsModifiedAndWaitsAgain() {
        // Status 2, rejected; it is added before login so that the screen finds it.
        State.SpecialInvoice held = qualification(2);
        login();
        TicketQualificationActivity ticket = openTicket();
        assertEquals("审核失败", text(ticket, R.id.review_status_tv));
        request(() -> click(ticket, R.id.bt_update));
        assertEquals("修改增票资质", text(ticket, R.id.tv_title));
        assertEquals(COMPANY, text(ticket, R.id.organization_name_et));
        setText(ticket, R.id.organization_name_et, "广州小明商贸股份有限公司");
        ((CheckBox) ticket.findViewById(R.id.check_im)).setChecked(true);
        click(ticket, R.id.bt_next);
        // The stored licence counts as uploaded, so nothing has to be picked.
        assertEquals("已上传", text(ticket, R.id.no_upload_tv));
        click(ticket, R.id.bt_upload); // the stored licence is sent again, nothing is uploaded
        idleUntil(() -> text(ticket, R.id.review_status_tv).startsWith("已提交-等待审核"));
        // Modifying updates the record in place: there is still one record, the same object, with
        // the new name and back to waiting.
        assertEquals(1, server.state().specialInvoices.size());
        assertEquals("广州小明商贸股份有限公司", held.companyName);
        assertEquals(0, held.status);
        // The licence URL is kept, and no object was uploaded.
        assertEquals(server.url() + "/upload/licence.png", held.image);
        assertTrue(server.state().objects.isEmpty());
        assertEquals("广州小明商贸股份有限公司", text(ticket, R.id.organization_name_info_tv));
    }

    @Test
    public void anApprovedQualificationIsDeletedAfterTheConfirmDialog() {
        qualification(1);
        login();
        TicketQualificationActivity ticket = openTicket();
        assertEquals("已通过审核", text(ticket, R.id.review_status_tv));
        click(ticket, R.id.bt_delete);
        // The confirm dialog appears only once the main looper's queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定要删除吗？删除后无法恢复"));
        request(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("发票删除成功", latestToast());
        // Deleting removes the record and returns the screen to an empty edit page.
        assertTrue(server.state().specialInvoices.isEmpty());
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.include_edit_qualification_info).getVisibility());
        assertEquals("", text(ticket, R.id.organization_name_et));
    }

    @Test
    public void aQualificationWithReservedCharactersIsStoredAsTypedWhenAddedAndModified() throws Exception {
        login();
        TicketQualificationActivity ticket = openTicket();
        fillForm(ticket, "91440101MA5CXXXX1X");
        // &, #, + and space all have a meaning in URL and form encoding; the record must hold them
        // exactly as typed, both when added and after modifying.
        setText(ticket, R.id.organization_name_et, "广州A&B商贸有限公司");
        setText(ticket, R.id.register_adder_et, "天河路1号#2栋 3+4层");
        ((CheckBox) ticket.findViewById(R.id.check_im)).setChecked(true);
        click(ticket, R.id.bt_next);
        pickLicence(ticket);
        click(ticket, R.id.bt_upload);
        idleUntil(() -> text(ticket, R.id.review_status_tv).startsWith("已提交-等待审核"));
        State.SpecialInvoice saved = server.state().specialInvoices.get(0);
        assertEquals("广州A&B商贸有限公司", saved.companyName);
        assertEquals("天河路1号#2栋 3+4层", saved.registerAddress);
        assertEquals(ACCOUNT, saved.bankAccount);

        // the auditor rejects it; the user modifies the name
        saved.status = 2;
        // saved is the server's own record, so setting its status to 2 rejects it, and a newly
        // opened screen finds it in that state.
        TicketQualificationActivity again = openTicket();
        request(() -> click(again, R.id.bt_update));
        setText(again, R.id.organization_name_et, "广州A&B+C商贸有限公司");
        ((CheckBox) again.findViewById(R.id.check_im)).setChecked(true);
        click(again, R.id.bt_next);
        // No licence is picked this time: the stored one is sent again.
        click(again, R.id.bt_upload);
        idleUntil(() -> text(again, R.id.review_status_tv).startsWith("已提交-等待审核"));
        assertEquals("广州A&B+C商贸有限公司", saved.companyName);
        // The address, left untouched, keeps its reserved characters through the second save.
        assertEquals("天河路1号#2栋 3+4层", saved.registerAddress);
        assertEquals(0, saved.status);
    }

    @Test
    public void aQualificationDeletedWhileModifyingIsAddedAnew() throws Exception {
        qualification(2);
        login();
        TicketQualificationActivity ticket = openTicket();
        request(() -> click(ticket, R.id.bt_update));
        click(ticket, R.id.iv_back); // back to the audit view, where the record is deleted
        click(ticket, R.id.bt_delete);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        request(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertTrue(server.state().specialInvoices.isEmpty());
        // With the record gone, the form is sent as a new qualification rather than as a change to
        // the deleted one.
        fillForm(ticket, "91440101MA5CXXXX1X");
        ((CheckBox) ticket.findViewById(R.id.check_im)).setChecked(true);
        click(ticket, R.id.bt_next);
        pickLicence(ticket);
        click(ticket, R.id.bt_upload);
        idleUntil(() -> text(ticket, R.id.review_status_tv).startsWith("已提交-等待审核"));
        assertEquals(1, server.state().specialInvoices.size());
        assertEquals(COMPANY, server.state().specialInvoices.get(0).companyName);
    }

    @Test
    public void aRefundRowWhoseOrderIsGoneShowsNoDetail() {
        login();
        RecyclerView list = records(2, R.id.recyclerview_refund_record);
        // The order is removed after the list has loaded, so the row remains but its detail has
        // nothing to show.
        server.state().orders.removeIf(o -> o.orderId.equals("2024060110000006"));
        row(list, 0).findViewById(R.id.ll_purchaserecord).performClick();
        Intent next = shadowOf(trade).getNextStartedActivity();
        Activity[] detail = new Activity[1];
        // This is the latest toast before the detail opens; finding it unchanged afterwards means
        // the screen showed no error text.
        String toast = latestToast();
        request(() -> detail[0] = Robolectric.buildActivity(MianRefundOrderDetailsActivity.class, next).setup().get());
        assertEquals(toast, latestToast()); // no error text of the app
    }

    @Test
    public void anOpenRefundListDoesNotFollowItsRowViewToAnotherGoods() {
        login();
        State.Order order = server.state().order("2024060110000006");
        // Repeating the goods at index 1 adds a row, so the detail list is long enough for a row
        // view to scroll out and come back for another goods.
        order.goods.add(order.goods.get(1));
        server.state().refundBills.get(0).goodsId = 0; // a refund of the whole order: every goods has it
        RecyclerView list = records(2, R.id.recyclerview_refund_record);
        row(list, 0).findViewById(R.id.ll_purchaserecord).performClick();
        Intent next = shadowOf(trade).getNextStartedActivity();
        Activity[] detail = new Activity[1];
        request(() -> detail[0] = Robolectric.buildActivity(MianRefundOrderDetailsActivity.class, next).setup().get());
        RecyclerView goods = detail[0].findViewById(R.id.recycler_order);
        // The height of one row, used to show the list one row at a time.
        int height = row(goods, 0).getHeight();
        // With no cache for scrolled-out views, every row shown again is rebound from the recycled
        // pool, so one view can come back for a different goods.
        goods.setItemViewCacheSize(0);
        View first = oneRowHigh(goods, height, 0);
        first.findViewById(R.id.tv_display).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.recycler_order_details_subclass).getVisibility());
        oneRowHigh(goods, height, 1);
        View last = oneRowHigh(goods, height, 2);
        // The third goods was never expanded, so its details stay hidden even in a row view reused
        // from the expanded first goods.
        assertEquals(View.GONE, last.findViewById(R.id.recycler_order_details_subclass).getVisibility());
    }

    @Test
    public void aFailedNextPageOfPurchasesIsAskedForAgain() {
        login();
        // Five copies of the first bill make 7 + 5 = 12, more than the 10-row page, so a second
        // page of 2 exists.
        for (int i = 0; i < 5; i++) server.state().consumeBills.add(server.state().consumeBills.get(0));
        RecyclerView list = records(0, R.id.recyclerview_purchase_record);
        assertEquals(10, list.getAdapter().getItemCount());
        int height = row(list, 0).getHeight();
        // Inside offline() the next-page request fails, and settle() lets the app handle that
        // failure before the block ends.
        offline(() -> {
            row(list, 9); // the last row asks for the next page, which fails
            settle();
        });
        // A failed page adds nothing, and it must not end the paging.
        assertEquals(10, list.getAdapter().getItemCount());
        // scrolled up and down again: the same page is asked for and comes
        list.setItemViewCacheSize(0);
        // Scrolling to the top and back to row 9 rebinds the last row, which asks for the same
        // page again.
        oneRowHigh(list, height, 0);
        oneRowHigh(list, height, 9);
        // 12 = 10 plus the 2 bills of the second page.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
    }
}
