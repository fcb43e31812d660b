/*
 * Drives the cart tab inside MainActivity and the checkout path that follows it, checking each
 * screen's texts against the server's state after every step. openCart logs in, builds the main
 * screen and waits for the cart lines; every other cart helper reads through the main field it
 * sets, so it must run first. checkout, pickSlot and submit chain into the confirmation and
 * payment screens, each waiting on the served count or on a screen finishing. Tests change stock,
 * balance, grade, delivery days or cart lines in the server's state before or between steps to
 * steer what the app is told.
 */
package com.garmeto.garmeto;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmeto.garmeto.activity.ConfirmOrderActivity;
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.OrderPickPhoto;
import com.garmeto.garmeto.tab_cart.CartItemAdapter;
import com.garmeto.garmeto.tab_cart.CartListFragment;
import com.garmeto.garmeto.tab_common.PayOrderActivity;
import com.garmeto.garmeto.tab_common.SetTicketActivity;
import com.garmeto.garmeto.tab_mine.BalanceActivity;
import com.garmeto.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.garmeto.garmeto.activity.SetActivity;
import org.robolectric.shadows.ShadowLog;

/** The cart tab, order confirmation, invoice choice and paying the new order. */
public class CartTest extends AppTestBase {

    /**
     * Set by openCart and by the logout test; null until one of them runs.
     */
    private MainActivity main;

    /** Logs in and opens the cart tab until it shows n lines. */
    private View openCart(int n) {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_cart);
        // The cart fragment exists only after the tab switch is handled, so both the fragment and
        // its line count are polled.
        idleUntil(() -> cart() != null && lines().size() == n);
        // getNextStartedActivity removes each intent it returns, so draining here leaves later
        // checks seeing only screens started after the cart is shown.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        return cart();
    }

    private View cart() {
        // Searched on every call; returns null until the cart fragment has been added, which
        // openCart polls on.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartListFragment) return f.getView();
        }
        return null;
    }

    private RecyclerView list() {
        return cart().findViewById(R.id.recyclerview);
    }

    private List<OrderPickPhoto> lines() {
        // Reads the adapter's own data, so it reflects reloads made after server replies.
        return ((CartItemAdapter) list().getAdapter()).getData();
    }

    /** A view of the checkout bar (the rows have views of the same ids). */
    private View bar(int id) {
        return cart().findViewById(R.id.ll_settle_accounts).findViewById(id);
    }

    private String cartText(int id) {
        return ((TextView) bar(id)).getText().toString();
    }

    private int serverNumber(int cartId) {
        // Sums every server cart line with that id, so a deleted line gives 0.
        return server.state().cart.stream().filter(c -> c.cartId == cartId).mapToInt(c -> c.number).sum();
    }

    @Test
    public void cartShowsTheLinesAndChangesTheServersCart() {
        openCart(2);
        List<String> first = texts(row(list(), 0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("原味苏打饼干", "2", "¥5.50")));
        assertTrue(texts(row(list(), 1)).contains("香葱薄脆饼"));
        // The badge counts items, not lines: 2 + 1 = 3.
        assertEquals("3", text(main, R.id.tv_cart_number));
        // select all: 2 × 5.50 + 6.75
        cart().findViewById(R.id.cb_all2).performClick();
        assertEquals("¥17.75", cartText(R.id.tv_price));
        assertEquals("结算(3)", cartText(R.id.bt_account));
        // one more of the first line
        request(() -> row(list(), 0).findViewById(R.id.btnIncrease).performClick());
        // The increase reaches the server as number 3, so the total becomes 3 × 5.50 + 6.75 =
        // 23.25 and the badge 3 + 1 = 4.
        assertEquals(3, serverNumber(1));
        assertEquals("¥23.25", cartText(R.id.tv_price));
        assertEquals("4", text(main, R.id.tv_cart_number));
        // edit mode: tick the second line and delete it
        cart().findViewById(R.id.tv_edite).performClick();
        assertEquals("完成", ((TextView) cart().findViewById(R.id.tv_edite)).getText().toString());
        row(list(), 1).performClick();
        // The delete button is taken from inside the edit bar ll_all_pick, and the confirm dialog
        // that follows is what sends the request.
        cart().findViewById(R.id.ll_all_pick).findViewById(R.id.btn_complete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        request(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // After the confirmed delete, the second line is gone on the server and in the list, and
        // the badge drops back to the first line's 3.
        assertEquals(0, serverNumber(2));
        assertEquals(1, server.state().cart.stream().filter(c -> c.uid == 1).count());
        assertEquals(1, lines().size());
        assertEquals("3", text(main, R.id.tv_cart_number));
    }

    @Test
    public void aSoldOutLineStopsCheckoutWithTheServersMessage() {
        openCart(2);
        cart().findViewById(R.id.cb_all2).performClick();
        // the first line sells out after the cart was shown
        server.state().goods(1001).sku.get(0).number = 0;
        request(() -> bar(R.id.bt_account).performClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("商品「原味苏打饼干 1袋装」已售罄，请重新选择", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The refusal keeps the main screen in place, and no confirmation screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        request(() -> dialog.findViewById(R.id.tv_determine).performClick());
        // Confirming the dialog reloads the cart; the sku number is read from the reloaded data.
        idleUntil(() -> lines().get(0).getSku().getNumber() == 0);
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.tv_sold_out).getVisibility());
        assertEquals("¥0.00", cartText(R.id.tv_price));
    }

    @Test
    public void aLineWithTheMinimumBlocksCheckoutBelowIt() {
        // two apples of 20.00, a goods sent only from ¥100 on
        addLine(1033, 5038, 2);
        openCart(3);
        row(list(), 2).findViewById(R.id.cb_pick).performClick();
        // Only the added line is ticked: 2 × 20.00 = 40.00 against the minimum of 100 leaves 60.00
        // to go, and the button is disabled.
        assertEquals("差¥60.00起送", cartText(R.id.bt_account));
        assertFalse(bar(R.id.bt_account).isEnabled());
        EditText amount = row(list(), 2).findViewById(R.id.etAmount);
        // Typing an amount sends the new number to the server; 5 × 20.00 = 100.00 meets the
        // minimum, so the button enables and counts 5.
        request(() -> amount.setText("5"));
        assertEquals(5, server.state().cart.stream().filter(c -> c.skuId == 5038).findFirst().get().number);
        assertEquals("结算(5)", cartText(R.id.bt_account));
        assertTrue(bar(R.id.bt_account).isEnabled());
    }

    private void addLine(int goodsId, int skuId, int number) {
        // Adds a server-side cart line for the seed user, uid 1, with an id from the state's
        // counter. It must be added before openCart so the first load sees three lines.
        State.CartLine line = new State.CartLine();
        line.cartId = server.state().newId();
        line.uid = 1;
        line.goodsId = goodsId;
        line.skuId = skuId;
        line.number = number;
        server.state().cart.add(line);
    }

    /** Checks the whole cart out and opens the confirmation screen with its address and slots. */
    private ConfirmOrderActivity checkout(String total) {
        openCart(2);
        cart().findViewById(R.id.cb_all2).performClick();
        assertEquals(total, cartText(R.id.tv_price));
        request(() -> bar(R.id.bt_account).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // Counted before the confirmation screen is built, because that screen sends its requests
        // during setup.
        int served = server.served();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        // the address and the delivery slots
        idleUntil(() -> server.served() >= served + 2);
        settle();
        assertEquals("广东省广州市天河区体育西路1号小明便利店", text(confirm, R.id.tv_address));
        // The 3 items are the 2 of the first line plus the 1 of the second.
        assertEquals("共计3件商品", text(confirm, R.id.tv_totalNum));
        assertEquals(total, text(confirm, R.id.tv_actualPrice));
        return confirm;
    }

    /** The delivery slot: the first of the first day is full, the second is taken. */
    private ConfirmOrderActivity pickSlot(ConfirmOrderActivity confirm) {
        click(confirm, R.id.tv_time);
        ListView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_time);
        // These are item positions 0 and 1 of the first day's slot list; tapping the full slot
        // leaves the field empty.
        times.performItemClick(null, 0, 0);
        assertEquals("", text(confirm, R.id.tv_time));
        times.performItemClick(null, 1, 1);
        assertTrue(text(confirm, R.id.tv_time).endsWith("(12:00-15:00)"));
        return confirm;
    }

    /** Submits the order: the confirmation screen hands it to the payment screen. */
    private PayOrderActivity submit(ConfirmOrderActivity confirm) {
        // The permission is granted before the tap. The wait ends when the confirmation screen
        // finishes, and its next started intent must target the payment screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(confirm, R.id.bt_account);
        idleUntil(confirm::isFinishing);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PayOrderActivity.class, next).setup().get();
    }

    @Test
    public void anOrderWithAddressSlotAndNormalInvoice() {
        ConfirmOrderActivity confirm = pickSlot(checkout("¥17.75"));
        assertEquals("不开发票", text(confirm, R.id.tv_ticket));
        click(confirm, R.id.ll_ticket);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        SetTicketActivity[] ticket = new SetTicketActivity[1];
        // The invoice screen is built inside request because it sends a request while starting;
        // the one-element array lets the lambda hand the activity out.
        request(() -> ticket[0] = Robolectric.buildActivity(SetTicketActivity.class, next).setup().get());
        View page = ticket[0].getSupportFragmentManager().getFragments().get(0).getView();
        ((RadioButton) page.findViewById(R.id.rb_goods_type)).setChecked(true);
        ((EditText) page.findViewById(R.id.et_name)).setText("小明商贸有限公司");
        ((EditText) page.findViewById(R.id.et_number)).setText("91440101MA5CXXX");
        page.findViewById(R.id.btn_confirm).performClick();
        // The 15-character number is refused locally with a toast, and nothing reaches the
        // server's invoice list.
        assertEquals("纳税人识别码应大于15位数字", latestToast());
        assertTrue(server.state().invoices.isEmpty());
        ((EditText) page.findViewById(R.id.et_number)).setText("91440101MA5CXXXX1");
        // The 17-character number passes; saving it finishes the invoice screen, and the
        // confirmation screen then shows the chosen type.
        page.findViewById(R.id.btn_confirm).performClick();
        idleUntil(ticket[0]::isFinishing);
        assertEquals("普通发票", text(confirm, R.id.tv_ticket));
        State.Invoice invoice = server.state().invoices.get(0);
        assertEquals("小明商贸有限公司", invoice.company);
        setText(confirm, R.id.et_message, "请放门口");

        PayOrderActivity pay = submit(confirm);
        assertEquals("¥17.75", text(pay, R.id.tv_totalPrice));
        State.Order order = newOrder();
        // The new order carries every choice made: address 1, the picked slot, the message, the
        // invoice and the total as a two-decimal string. The ordered lines also leave the server's
        // cart.
        assertEquals(1, order.address.id);
        assertTrue(order.arrivalTime.endsWith("(12:00-15:00)"));
        assertEquals("请放门口", order.message);
        assertEquals("普通发票", order.invoiceType);
        assertEquals(invoice.id, order.invoiceId);
        assertEquals("17.75", order.payPrice);
        assertEquals(0, server.state().cart.stream().filter(c -> c.uid == 1).count());
    }

    private State.Order newOrder() {
        // Takes the first order whose id lacks the prefix the filter tests as the one this test
        // placed.
        return server.state().orders.stream().filter(o -> !o.orderId.startsWith("2024")).findFirst().get();
    }

    /** The balance the payment screen checks, loaded as the mine tab's balance screen does. */
    private void loadBalance(double balance) {
        server.state().users.get(0).balance = balance;
        Robolectric.buildActivity(BalanceActivity.class).setup();
        // Constants.balance is compared as a float, so the double is cast before the comparison.
        idleUntil(() -> Constants.balance == (float) balance);
    }

    @Test
    public void payByBalance() {
        // the balance the main screen read at its start, the mine tab never shown
        server.state().users.get(0).balance = 500;
        PayOrderActivity pay = submit(pickSlot(checkout("¥17.75")));
        request(() -> click(pay, R.id.bt_yes));
        // 500 − 17.75 = 482.25 is left on the server, and the order becomes status 1, paid by
        // balance.
        assertEquals(482.25, server.state().users.get(0).balance, 0.001);
        assertEquals("余额支付", newOrder().payType);
        assertEquals(1, newOrder().status);
    }

    @Test
    public void aShortBalanceIsRefused() {
        server.state().users.get(0).balance = 10;
        PayOrderActivity pay = submit(pickSlot(checkout("¥17.75")));
        // 10 is below 17.75, so the screen refuses with a toast before any request, and the order
        // stays at status 0.
        click(pay, R.id.bt_yes);
        assertEquals("余额不足", latestToast());
        assertEquals(0, newOrder().status);
        // a balance shown before it was spent elsewhere: the server refuses
        loadBalance(500);
        server.state().users.get(0).balance = 10;
        // Resetting the shadow makes latestToast return null unless a new toast appears.
        ShadowToast.reset();
        request(() -> click(pay, R.id.bt_yes));
        assertNull(latestToast());
        assertFalse(pay.isFinishing());
        assertEquals(0, newOrder().status);
        // There is no toast, the screen stays open, the order stays unpaid and the balance is
        // untouched at 10.
        assertEquals(10, server.state().users.get(0).balance, 0.001);
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        PayOrderActivity pay = submit(pickSlot(checkout("¥17.75")));
        ((RadioButton) pay.findViewById(R.id.rb_weixin)).setChecked(true);
        request(() -> click(pay, R.id.bt_yes));
        // String.valueOf turns a missing toast into the text null, so the poll can call startsWith
        // before any toast exists.
        idleUntil(() -> String.valueOf(latestToast()).startsWith("支付失败"));
        ((RadioButton) pay.findViewById(R.id.rb_zhifubao)).setChecked(true);
        ShadowToast.reset();
        request(() -> click(pay, R.id.bt_yes));
        idleUntil(() -> String.valueOf(latestToast()).startsWith("支付失败"));
        assertEquals(0, newOrder().status);
        // Both attempts are recorded on the server as payments, yet neither marks the order paid.
        assertEquals(2, server.state().payments.size());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void anOverStockLineIsMarkedAndItsDecreaseClampsThenDeletes() {
        openCart(2);
        cart().findViewById(R.id.cb_all2).performClick();
        // With stock 1 and a line asking for 2, the checkout reply reports a shortage instead of
        // sold out.
        server.state().goods(1001).sku.get(0).number = 1;
        request(() -> bar(R.id.bt_account).performClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("商品「原味苏打饼干 1袋装」库存不足，仅剩1件", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        request(() -> dialog.findViewById(R.id.tv_determine).performClick());
        idleUntil(() -> lines().get(0).getSku().getNumber() == 1);
        TextView shortage = row(list(), 0).findViewById(R.id.tv_stock_shortage);
        assertEquals(View.VISIBLE, shortage.getVisibility());
        assertEquals("库存不足!", shortage.getText().toString());
        // "-" first clamps to the stock, then at 1 removes the line
        request(() -> row(list(), 0).findViewById(R.id.btnDecrease).performClick());
        // The first decrease goes down to the stock, 2 → 1, not to 0.
        assertEquals(1, serverNumber(1));
        request(() -> row(list(), 0).findViewById(R.id.btnDecrease).performClick());
        // The second decrease, at 1, deletes the line on the server and leaves one line in the
        // list.
        assertEquals(0, serverNumber(1));
        assertEquals(1, lines().size());
    }

    @Test
    public void aMemberPaysTheMemberPrices() {
        server.state().users.get(0).grade = "2";
        // 2 × 4.50 (member price) + 6.75 (no member price: the price)
        PayOrderActivity pay = submit(pickSlot(checkout("¥15.75")));
        assertEquals("¥15.75", text(pay, R.id.tv_totalPrice));
        assertEquals("15.75", newOrder().payPrice);
        // The order line records the member price as its buy price.
        assertEquals("4.50", newOrder().goods.get(0).buyPrice);
    }

    @Test
    public void anOrderNeedsASlotAndLinesTheServerStillSells() {
        ConfirmOrderActivity confirm = checkout("¥17.75");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int served = server.served();
        // Both counts are read first, so the no-slot tap can be checked to send nothing and the
        // later refusal to create no order.
        int orders = server.state().orders.size();
        click(confirm, R.id.bt_account);
        assertEquals("请选择配送时间", latestToast());
        assertEquals(served, server.served());
        // the second line sells out while the order is confirmed: no order, the cart stays
        server.state().goods(1002).sku.get(0).number = 0;
        // pickSlot picks a slot on the same confirmation screen before the second tap.
        request(() -> click(pickSlot(confirm), R.id.bt_account));
        assertFalse(confirm.isFinishing());
        assertEquals(orders, server.state().orders.size());
        assertEquals(2, server.state().cart.stream().filter(c -> c.uid == 1).count());
    }

    @Test
    public void noDeliveryDaysLeaveTheSlotUnpicked() {
        // With no delivery days, the slot tap offers nothing, so the field stays empty and the
        // screen stays open.
        server.state().arrivalTimes.clear();
        ConfirmOrderActivity confirm = checkout("¥17.75");
        click(confirm, R.id.tv_time);
        assertEquals("", text(confirm, R.id.tv_time));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void selectAllLeavesASoldOutLineOutOfTheSelection() {
        server.state().goods(1002).sku.get(0).number = 0;
        openCart(2);
        cart().findViewById(R.id.cb_all2).performClick();
        // Only the first line can be selected: 2 × 5.50 = 11.00, and the selection holds cart id 1
        // alone.
        assertEquals("¥11.00", cartText(R.id.tv_price));
        List<OrderPickPhoto> picked = ((CartItemAdapter) list().getAdapter()).getSelectedPick();
        assertEquals(1, picked.size());
        assertEquals(1, picked.get(0).getCartId());
        // the only line that can be bought unticked: the checkout button turns grey
        row(list(), 0).findViewById(R.id.cb_pick).performClick();
        // The grey is read from the bar's ColorDrawable background and compared with the app's
        // gray_light3 colour.
        assertEquals(context().getResources().getColor(R.color.gray_light3),
                ((android.graphics.drawable.ColorDrawable) bar(R.id.bt_account).getBackground()).getColor());
    }

    @Test
    public void logoutWithAnEmptyCartClearsTheCartTab() {
        // Only the seed user's lines are removed, so the cart tab starts empty.
        server.state().cart.removeIf(c -> c.uid == 1);
        login();
        // Cleared so that the wait below can tell when the main screen has loaded the cart afresh.
        Constants.allCartData = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> Constants.allCartData != null && cart() != null);
        // Clearing the log first means only what the logout writes is inspected.
        ShadowLog.clear();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        request(() -> click(set, R.id.ll_logout));
        assertTrue(set.isFinishing());
        // the cart tab handled the logout (EventBus logs what a subscriber throws)
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.msg.startsWith("Could not dispatch")));
        // Constants.size is 0 once the logout has been handled.
        assertEquals(0, Constants.size);
    }
}
