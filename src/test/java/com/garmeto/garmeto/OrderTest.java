/*
 * Drives the My Orders flows end to end against the stub server: each test logs in, opens the Mine
 * tab of MainActivity, taps an entry, and follows the captured Intent into the next screen with
 * open(), which builds it through Robolectric. The list helpers switch the ViewPager tab, find
 * that page's fragment and read its BaseQuickAdapter data, so assertions compare order ids rather
 * than views. Server effects are checked straight on server.state(). Tests that change seeded data
 * do so before the screen loads, so the first fetch already sees it.
 */
package com.garmeto.garmeto;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.activity.AftermarketActivity;
import com.garmeto.garmeto.activity.AftermarketRulesActivity;
import com.garmeto.garmeto.activity.CommonProblemActivity;
import com.garmeto.garmeto.activity.EvaluationActivity;
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.activity.MyOrderActivity;
import com.garmeto.garmeto.activity.MyOrderDetailsActivity;
import com.garmeto.garmeto.activity.PayOrder2Activity;
import com.garmeto.garmeto.domain.entity.OrderData;
import com.garmeto.stub.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the status tabs, order detail, paying a pending order, evaluation, after-sales, FAQ and rules. */
public class OrderTest extends AppTestBase {

    /**
     * Seeded ids that seeded(1), seeded(3) and seeded(9) also build; they sit in tabs 1 and 3 and
     * at the top of tab 0.
     */
    private static final String PENDING = "2024060110000001";
    private static final String TO_EVALUATE = "2024060110000003";
    private static final String CANCELLED = "2024060110000009";

    /**
     * Set by fromMine on every call, so it holds the MainActivity of the current test only.
     */
    private MainActivity main;

    /** Logs in, opens the Mine tab (it loads the wallet) and taps one of its entries. */
    private Intent fromMine(int entry) {
        // The tab tap is wrapped in request while the entry tap is not, so only the tab switch is
        // expected to reach the server here.
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        request(() -> click(main, R.id.rb_mine));
        click(main, entry);
        return last(main);
    }

    /** The latest screen started (the started screens come newest first); the older ones are dropped. */
    private static Intent last(Activity activity) {
        // Only the first Intent handed back is kept; the loop calls getNextStartedActivity until
        // it returns null, which empties the queue so a later call in the same test sees only
        // screens started after this point.
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        return last;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target class first makes a wrong navigation fail as a class-name mismatch
        // instead of a cast or missing-view error later on.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private MyOrderActivity orders(int entry) {
        return open(MyOrderActivity.class, fromMine(entry));
    }

    private static RecyclerView list(MyOrderActivity orders, int tab) {
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.vp_order)).setCurrentItem(tab);
        // Idling lets the pager create the page's fragment; findFragmentByTag uses the
        // FragmentPagerAdapter tag form "android:switcher:<pager id>:<position>". If no fragment
        // has that tag, page is null and getView throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + tab);
        return page.getView().findViewById(R.id.recyclerview);
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(MyOrderActivity orders, int tab) {
        List<String> ids = new ArrayList<>();
        // Ids come out in adapter order, which is the order on screen, so list equality also
        // checks sorting.
        for (OrderData o : ((BaseQuickAdapter<OrderData, ?>) list(orders, tab).getAdapter()).getData()) {
            ids.add(o.getOrderId());
        }
        return ids;
    }

    private static List<String> seeded(int... n) {
        List<String> ids = new ArrayList<>();
        // Only single digits give a full id: seeded(9, 8) yields the ids ending in 9 and 8, and
        // seeded(1) equals PENDING.
        for (int i : n) ids.add("202406011000000" + i);
        return ids;
    }

    /** A tap on a star bar at its given star. */
    private static void stars(View bar, int stars) {
        float density = bar.getResources().getDisplayMetrics().density;
        // The tap lands 12 dp into the n-th 30 dp step, scaled by density. For 5 stars at density
        // 1, x = 4 * 30 + 12 = 132 px; at density 2 it is 264 px. y stays at 5 px.
        float x = (stars - 1) * 30 * density + 12 * density;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // The up event comes 50 ms after the down event at the same point, so the bar sees a tap
        // rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void eachTabShowsOnlyItsOrdersAndACancelledOrderIsDeleted() {
        MyOrderActivity orders = orders(R.id.tv_myorder_all);
        // Each tab's page loads on its own, so the test waits before reading every tab rather than
        // only the first.
        idleUntil(() -> ids(orders, 0).size() == 9);
        // Tab 0 lists all nine seeded orders, highest id first; tab 4 holds two orders.
        assertEquals(seeded(9, 8, 7, 6, 5, 4, 3, 2, 1), ids(orders, 0));
        idleUntil(() -> !ids(orders, 1).isEmpty());
        assertEquals(seeded(1), ids(orders, 1));
        idleUntil(() -> !ids(orders, 2).isEmpty());
        assertEquals(seeded(2), ids(orders, 2));
        idleUntil(() -> !ids(orders, 3).isEmpty());
        assertEquals(seeded(3), ids(orders, 3));
        idleUntil(() -> !ids(orders, 4).isEmpty());
        assertEquals(seeded(5, 4), ids(orders, 4));

        // only the cancelled order offers the delete icon
        View completed = row(list(orders, 0), 1);
        assertEquals("已完成", ((TextView) completed.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, completed.findViewById(R.id.iv_state).getVisibility());
        // Row 0 is CANCELLED because it has the highest id.
        View cancelled = row(list(orders, 0), 0);
        assertEquals("已取消", ((TextView) cancelled.findViewById(R.id.tv_state)).getText().toString());
        request(() -> cancelled.findViewById(R.id.iv_state).performClick());
        assertNull(server.state().order(CANCELLED));
        assertEquals("删除订单成功", latestToast());
        // The list reloads after the delete, so the count drops from nine to eight.
        idleUntil(() -> ids(orders, 0).size() == 8);
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelsItOnTheServer() {
        MyOrderActivity orders = orders(R.id.tv_myorder_pendingpayment);
        idleUntil(() -> !ids(orders, 1).isEmpty());
        // Tapping the goods area of the first to-pay row opens the detail screen, and the order id
        // travels as the "orderId" extra.
        row(list(orders, 1), 0).findViewById(R.id.ll_goodlist).performClick();
        Intent intent = last(orders);
        assertEquals(PENDING, intent.getStringExtra("orderId"));
        MyOrderDetailsActivity detail = open(MyOrderDetailsActivity.class, intent);
        // The user name fills in only after the detail request returns, so the test waits on it
        // before checking any field.
        idleUntil(() -> !text(detail, R.id.tv_userName).isEmpty());
        assertEquals("张小明", text(detail, R.id.tv_userName));
        assertEquals("收货地址：广东省广州市天河区体育西路1号小明便利店", text(detail, R.id.tv_address));
        assertTrue(texts(detail.findViewById(R.id.ll_list)).contains("黄油曲奇"));
        assertEquals("¥34.00", text(detail, R.id.tv_finalPrice));
        assertEquals("等待付款", text(detail, R.id.tv_state));

        assertEquals("取消订单", text(detail, R.id.tv_left));
        request(() -> click(detail, R.id.tv_left));
        // The cancel is checked against the server's status for the order, not through the UI.
        assertEquals(100, server.state().order(PENDING).status);
        assertEquals("取消订单成功", latestToast());
        assertTrue(detail.isFinishing());
    }

    /** Opens PayOrder2Activity from the to-pay tab's row, as a user would. */
    private PayOrder2Activity payScreen() {
        MyOrderActivity orders = orders(R.id.tv_myorder_pendingpayment);
        idleUntil(() -> !ids(orders, 1).isEmpty());
        // The right-hand button of a to-pay row is the pay action; its label is asserted before
        // the click.
        View pay = row(list(orders, 1), 0).findViewById(R.id.tv_right);
        assertEquals("立即支付", ((TextView) pay).getText().toString());
        pay.performClick();
        return open(PayOrder2Activity.class, last(orders));
    }

    @Test
    public void payingAPendingOrderByBalanceMarksItPaid() {
        PayOrder2Activity pay = payScreen();
        assertEquals("¥34.00", text(pay, R.id.tv_totalPrice));
        // The remaining time may read as either 29 or 30 depending on when the countdown is first
        // drawn; the text is passed as the failure message.
        assertTrue(text(pay, R.id.tv_time), text(pay, R.id.tv_time).matches("支付剩余时间：.*(29|30).*"));
        request(() -> click(pay, R.id.bt_yes));
        idleUntil(() -> server.state().order(PENDING).status == 1);
        // The balance starts at 500 and the order total is 34, so 500 - 34 = 466 after paying.
        assertEquals(466.0, server.state().users.get(0).balance, 0.001);
        assertEquals("余额支付", server.state().order(PENDING).payType);
        // The success toast is checked only after the main looper has been advanced by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("支付成功", latestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aBalanceBelowTheTotalIsRefusedBeforeAnyRequest() {
        // A balance of 10 is below the 34 total, and it is set before the screen loads so the pay
        // screen reads it.
        server.state().users.get(0).balance = 10;
        PayOrder2Activity pay = payScreen();
        int served = server.served();
        click(pay, R.id.bt_yes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("余额不足", latestToast());
        // An unchanged served count shows the refusal happened on the client with no request sent;
        // the click is not wrapped in request for the same reason.
        assertEquals(served, server.served());
        assertEquals(0, server.state().order(PENDING).status);
    }

    @Test
    public void anOrderPastItsPaymentTimeShowsExpiredAndIsNotPaid() {
        // Pushing expireAt one minute into the past makes the order expired before the pay screen
        // loads.
        server.state().order(PENDING).expireAt = System.currentTimeMillis() - 60000;
        PayOrder2Activity pay = payScreen();
        assertEquals("支付剩余时间：订单失效", text(pay, R.id.tv_time));
        request(() -> click(pay, R.id.bt_yes));
        assertEquals(0, server.state().order(PENDING).status);
        assertEquals(500.0, server.state().users.get(0).balance, 0.001);
        // Balance, status and the still-open screen together show that no payment happened.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void evaluatingSendsTheStarsAndCommentsWhichTheServerHolds() {
        MyOrderActivity orders = orders(R.id.tv_myorder_beevaluated);
        idleUntil(() -> !ids(orders, 3).isEmpty());
        View evaluate = row(list(orders, 3), 0).findViewById(R.id.tv_right);
        assertEquals("评价", ((TextView) evaluate).getText().toString());
        evaluate.performClick();
        EvaluationActivity evaluation = open(EvaluationActivity.class, last(orders));
        // The four bars for the order take 5, 4, 3 and 2 stars, and the server must keep them in
        // that order.
        stars(evaluation.findViewById(R.id.sb_goodsSatisfaction), 5);
        stars(evaluation.findViewById(R.id.sb_shopAttitude), 4);
        stars(evaluation.findViewById(R.id.sb_deliverSpeed), 3);
        stars(evaluation.findViewById(R.id.sb_deliverymanAttitude), 2);
        View goods = ((android.view.ViewGroup) evaluation.findViewById(R.id.ll_list)).getChildAt(0);
        assertEquals("番茄味薯片", ((TextView) goods.findViewById(R.id.tv_name)).getText().toString());
        stars(goods.findViewById(R.id.sb_score), 4);
        ((EditText) goods.findViewById(R.id.et_comment)).setText("很脆 ");
        request(() -> click(evaluation, R.id.tv_add));

        State.Comment comment = server.state().comments.get(0);
        assertEquals(TO_EVALUATE, comment.orderId);
        assertEquals(Arrays.asList(5, 4, 3, 2), Arrays.asList(comment.goodsSatisfaction, comment.shopAttitude,
                comment.deliverSpeed, comment.deliverymanAttitude));
        // The server keeps the per-goods comments as a JSON string, so it is parsed here before
        // its fields are compared; goodsId must match the seeded goods on this order.
        JsonArray goodsComments = new JsonParser().parse(comment.goodsComment).getAsJsonArray();
        assertEquals(1, goodsComments.size());
        JsonObject first = goodsComments.get(0).getAsJsonObject();
        assertEquals(1008, first.get("goodsId").getAsInt());
        assertEquals(4, first.get("score").getAsInt());
        assertEquals("很脆", first.get("comment").getAsString());
        assertEquals(1100001, server.state().order(TO_EVALUATE).status);
        assertEquals("评论成功", latestToast());
        assertTrue(evaluation.isFinishing());
    }

    @Test
    public void anAfterSalesRequestIsRecorded() {
        MyOrderActivity orders = orders(R.id.tv_myorder_beevaluated);
        idleUntil(() -> !ids(orders, 3).isEmpty());
        // On a to-evaluate row the left button opens after-sales.
        row(list(orders, 3), 0).findViewById(R.id.tv_left).performClick();
        AftermarketActivity aftermarket = open(AftermarketActivity.class, last(orders));
        assertEquals("订单号：" + TO_EVALUATE, text(aftermarket, R.id.tv_orderId));
        click(aftermarket, R.id.rb_exchange);
        setText(aftermarket, R.id.et_descr, " 包装破损 ");
        request(() -> click(aftermarket, R.id.bt_submit));
        State.AfterSale sale = server.state().afterSales.get(0);
        assertEquals(TO_EVALUATE, sale.orderId);
        // Choosing the exchange radio button is stored as type 2, and the description is stored
        // with its surrounding spaces trimmed.
        assertEquals(2, sale.type);
        assertEquals("包装破损", sale.descr);
        assertEquals(20001, server.state().order(TO_EVALUATE).status);
        assertEquals("申请已提交", latestToast());
        assertTrue(aftermarket.isFinishing());
    }

    @Test
    public void theFaqExpandsAQuestionToItsAnswer() {
        CommonProblemActivity faq = open(CommonProblemActivity.class, fromMine(R.id.tv_commonproblem));
        RecyclerView problems = faq.findViewById(R.id.rv_problems);
        // The FAQ list loads asynchronously, so the test waits for at least six items.
        idleUntil(() -> problems.getAdapter().getItemCount() >= 6);
        assertEquals("如何下单？", ((TextView) row(problems, 0).findViewById(R.id.tv_title)).getText().toString());
        row(problems, 0).performClick();
        // Opening question 0 inserts its answer at position 1, which pushes the next question down
        // to 2.
        assertEquals("选好商品加入购物车，点击结算并确认订单即可。",
                ((TextView) row(problems, 1).findViewById(R.id.tv_content)).getText().toString());
        row(problems, 0).performClick();
        // A second tap closes the answer again, so the second question is back at position 1.
        assertEquals("支持哪些支付方式？", ((TextView) row(problems, 1).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theRulesPageOpensTheServersAddress() {
        AftermarketRulesActivity rules = open(AftermarketRulesActivity.class, fromMine(R.id.tv_aftermarkerules));
        android.webkit.WebView page = rules.findViewById(R.id.wv_rules);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Only the path is checked, because the host comes from the stub server's address.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/static/back_goods.html"));
    }

    @Test
    public void anOrderDetailWithoutASkuShowsItsActionsAgainAfterAMove() {
        String toReceive = "2024060110000002";
        // The first goods of the to-receive order loses its sku before the detail screen loads.
        server.state().order(toReceive).goods.get(0).sku = null;
        login();
        Intent intent = new Intent(context(), MyOrderDetailsActivity.class).putExtra("orderId", toReceive);
        MyOrderDetailsActivity detail = Robolectric.buildActivity(MyOrderDetailsActivity.class, intent).setup().get();
        idleUntil(() -> "等待收货".equals(text(detail, R.id.tv_state)));
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.ll_list)).getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_action_type).getVisibility());
        // the order is received: a reload shows the evaluate and return buttons
        server.state().order(toReceive).status = server.state().order(TO_EVALUATE).status;
        // Posting this event makes the open detail screen reload; it is wrapped in request so the
        // reload reaches the server before the next assertions run.
        request(() -> org.greenrobot.eventbus.EventBus.getDefault().post(new com.garmeto.garmeto.entity.MineEvent(3)));
        assertEquals("等待评价", text(detail, R.id.tv_state));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_action_type).getVisibility());
        assertEquals("评价", text(detail, R.id.tv_right));
    }

    @Test
    public void aFaqQuestionKeepsItsOpenLookWhenTheRowsAboveItMove() {
        CommonProblemActivity faq = open(CommonProblemActivity.class, fromMine(R.id.tv_commonproblem));
        RecyclerView problems = faq.findViewById(R.id.rv_problems);
        idleUntil(() -> problems.getAdapter().getItemCount() >= 6);
        row(problems, 0).performClick();
        // the second question, below the first one's answer, opens; then the first one closes
        row(problems, 2).performClick();
        row(problems, 0).performClick();
        // a short list scrolled to its end and back shows the rows anew
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 6, 5, 4, 3, 2, 1}) {
            problems.scrollToPosition(i);
            problems.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            problems.layout(0, 0, 1080, 60);
        }
        TextView second = problems.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals("支持哪些支付方式？", second.getText().toString());
        // The rebound title must still show the open colour, which belongs to the second
        // question's state and not to the position it held earlier.
        assertEquals(android.graphics.Color.parseColor("#01A2E7"), second.getCurrentTextColor());
    }

    @Test
    public void anOrderWhoseFirstGoodsLacksASkuShowsNoTextsOfAnotherOrder() {
        // Order ...08 moves to row 0 once the cancelled order is deleted, and its first goods has
        // no sku.
        server.state().order("2024060110000008").goods.get(0).sku = null; // its sku is gone
        MyOrderActivity orders = orders(R.id.tv_myorder_all);
        idleUntil(() -> ids(orders, 0).size() == 9);
        View cancelled = row(list(orders, 0), 0);
        request(() -> cancelled.findViewById(R.id.iv_state).performClick());
        idleUntil(() -> ids(orders, 0).size() == 8);
        // the reloaded list binds its first row, now that order, to a view that showed another one
        View first = row(list(orders, 0), 0);
        // Row 0's view last showed the deleted order, so empty name and count fields show that no
        // text from that order remains.
        assertEquals("", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.tv_number)).getText().toString());
    }
}
