/*
 * Runs the goods screens against the stub server state: the category list (sorting, paging, cart
 * steppers, favorites), search and its saved keys, the new and old goods detail screens, and the
 * add-to-cart rules. Most tests call start first, because it logs in and opens the main screen so
 * that the static Constants.allCartData is filled with the two starting cart lines. The goods
 * screens then read that static and change the server cart. The helpers ids and line let
 * assertions read the client list and the server cart, while detail, openSpecs and addOnOldDetail
 * repeat the taps and waits that the detail tests share.
 */
package com.garmeto.garmeto;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.activity.GoodDetailVipMemberActivity;
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.activity.SearchActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.tab_common.GoodsSearchListActivity;
import com.garmeto.garmeto.tab_mine.GoodsListActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.stub.State;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods: the category list, search, the goods detail screen, favorites and the cart. */
public class GoodsTest extends AppTestBase {

    /**
     * Copies the ids out of the adapter's current data, so each call reflects the latest page or
     * sort, and toString gives an ordered string such as "[1007, 1008]".
     */
    @SuppressWarnings("unchecked")
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (GoodsData g : ((BaseQuickAdapter<GoodsData, ?>) list.getAdapter()).getData()) ids.add(g.getId());
        return ids;
    }

    private State.CartLine line(int skuId) {
        // Only lines of user 1 count; the first match wins, and null means the sku has no line,
        // which the tests read as the line having been removed.
        for (State.CartLine c : server.state().cart) if (c.uid == 1 && c.skuId == skuId) return c;
        return null;
    }

    /** Logs in and opens the main screen, which loads the cart (Constants.allCartData) in its cart tab. */
    private void start() {
        login();
        Constants.allCartData = null; // left by an earlier test: the cart tab sets it again
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two is the size of the server's starting cart; the sku stepper test adds one line first
        // and therefore waits for three.
        idleUntil(() -> Constants.allCartData != null && Constants.allCartData.size() == 2);
    }

    /** Opens the goods list of category 11 (休闲零食), as the category page does. */
    private GoodsListActivity snacks() {
        Intent intent = new Intent(context(), GoodsListActivity.class);
        // The category id travels as the string "11", not as an int.
        intent.putExtra("categoryId", "11");
        intent.putExtra("categoryName", "休闲零食");
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    @Test
    public void categoryListSortsByPricePagesAndStepsTheCart() {
        start();
        GoodsListActivity activity = snacks();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals("休闲零食", text(activity, R.id.tv_title));
        // The first page holds 20 goods; the paging steps below show that the category has 22, so
        // the second page adds 2.
        idleUntil(() -> ids(list).size() >= 20);

        // price up: the cheapest first; the end of the list asks for the second page
        click(activity, R.id.tv_jiage);
        // The tap reloads from the first page, so the wait needs exactly 20 with 1001 first, not
        // just any list.
        idleUntil(() -> ids(list).size() == 20 && ids(list).get(0) == 1001);
        // 1001 is a favorite of the user, 1002 is not
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.ck_collect)).isChecked());
        assertTrue(!((CheckBox) row(list, 1).findViewById(R.id.ck_collect)).isChecked());
        // Reaching row 19, the last of the first 20, makes the list ask for the next page: 20 + 2
        // = 22, ending with 1022 in ascending order.
        row(list, 19);
        idleUntil(() -> ids(list).size() == 22);
        assertEquals(Integer.valueOf(1022), ids(list).get(21));
        // price down: a second tap turns the order
        click(activity, R.id.tv_jiage);
        // In descending order 1022 comes first and 1001 ends the second page at index 21.
        idleUntil(() -> ids(list).size() >= 20 && ids(list).get(0) == 1022);
        row(list, 19);
        idleUntil(() -> ids(list).size() == 22);
        assertEquals(Integer.valueOf(1001), ids(list).get(21));

        // 黄油曲奇 (1003, one sku) is not in the cart: + adds a line, a second + raises it
        View row = row(list, 19);
        assertTrue(texts(row).contains("黄油曲奇"));
        TextView plus = row.findViewById(R.id.btnIncrease);
        // getCurrent picks the drawable for the button's present state, which this cast expects to
        // be a plain colour; its colour is compared with the text colour.
        int background = ((ColorDrawable) plus.getBackground().getCurrent()).getColor();
        assertTrue(background != plus.getCurrentTextColor()); // the + reads on its button
        row.findViewById(R.id.btnIncrease).performClick();
        // 1003 has the single sku 5004, so the first + creates a new line with quantity 1.
        idleUntil(() -> line(5004) != null && line(5004).number == 1);
        // the cart tab reloads the cart after the add: the next step sets the line's quantity
        idleUntil(() -> Common.getBySkuId(Constants.allCartData, 5004) != null);
        row(list, 19).findViewById(R.id.btnIncrease).performClick();
        idleUntil(() -> line(5004).number == 2);
        // The settle and the repeated assertion catch a late extra request that would move the
        // quantity past 2.
        settle();
        assertEquals(2, line(5004).number);

        // 香葱薄脆饼 (1002) has one in the cart: - takes its line out
        View second = row(list, 20);
        assertEquals("1", ((TextView) second.findViewById(R.id.etAmount)).getText().toString());
        second.findViewById(R.id.btnDecrease).performClick();
        idleUntil(() -> line(5003) == null);
    }

    @Test
    public void searchListsMatchesOrNothingAndKeepsTheKey() {
        start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        setText(search, R.id.et_key, "薯片");
        click(search, R.id.tv_search);
        // The search button does not search itself; it starts GoodsSearchListActivity with the
        // key, which the test then builds from that intent.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsSearchListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("薯片", next.getStringExtra("key"));
        GoodsSearchListActivity found = Robolectric.buildActivity(GoodsSearchListActivity.class, next).setup().get();
        RecyclerView list = found.findViewById(R.id.recyclerview);
        idleUntil(() -> ids(list).size() == 2);
        assertEquals("[1007, 1008]", ids(list).toString());

        // The second search reuses the first search screen, so both keys end up in the same saved
        // history.
        setText(search, R.id.et_key, "榴莲");
        click(search, R.id.tv_search);
        GoodsSearchListActivity none = Robolectric.buildActivity(GoodsSearchListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView empty = none.findViewById(R.id.recyclerview);
        idleUntil(() -> empty.getAdapter().getItemCount() == 1); // the empty view
        // The item count of 1 is the adapter's empty view, not a goods, so the data list is empty.
        assertEquals(0, ids(empty).size());

        // the keys are kept, newest first, and shown when the search screen opens again
        assertEquals("[榴莲, 薯片]", ToolSharedPreferences.get(context(), "search", ""));
        // The keys are stored as one string under "search", newest first; a new search screen
        // reads them, lists them in lv_list and shows ll_history.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.lv_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("榴莲", history.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
    }

    private GoodDetailActivity detail(int goodsId) {
        Intent intent = new Intent(context(), GoodDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        // flagId is passed as 1 here; detailOfARemovedGoodsCloses opens the screen without it.
        intent.putExtra("flagId", 1);
        GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        // A non-empty name shows that the detail reply has been applied to the screen.
        idleUntil(() -> text(activity, R.id.tv_name).length() > 0);
        return activity;
    }

    private Dialog openSpecs(GoodDetailActivity activity) {
        click(activity, R.id.tv_addcart);
        // The add-to-cart tap opens the spec dialog, and the latest dialog is the one returned;
        // when no dialog opens, it is whatever came before, which the failed-request test
        // compares.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailShowsPricesRecordsTheVisitTogglesFavoriteAndAddsToCart() {
        start();
        GoodDetailActivity activity = detail(1016);
        assertEquals("腰果仁", text(activity, R.id.tv_name));
        assertEquals("¥23.25", text(activity, R.id.tv_curPrice));
        assertEquals("¥24.25", text(activity, R.id.tv_No_Member_curPrice));
        // Opening a detail screen records a history entry (uid 1, contentId 1016) on the server.
        idleUntil(() -> server.state().history.stream().anyMatch(h -> h.uid == 1 && h.contentId == 1016));

        CheckBox favorite = activity.findViewById(R.id.cb_collection);
        assertEquals(false, favorite.isChecked());
        request(favorite::performClick);
        idleUntil(() -> server.state().favorites.stream().anyMatch(f -> f.uid == 1 && f.contentId == 1016));
        // Lets the first toggle's work end before the second tap, so the second tap is read as an
        // unfavorite.
        settle();
        request(favorite::performClick);
        idleUntil(() -> server.state().favorites.stream().noneMatch(f -> f.contentId == 1016));
        assertEquals(false, favorite.isChecked());

        // the second sku, quantity 3
        Dialog specs = openSpecs(activity);
        RecyclerView skus = specs.findViewById(R.id.recycler_pecification);
        // Picking the second sku chip updates the price and the selected-spec text on the screen
        // behind the dialog.
        row(skus, 1).findViewById(R.id.tv_specification).performClick();
        assertEquals("¥28.25", text(activity, R.id.tv_curPrice));
        assertEquals("已选：“2袋装”", text(activity, R.id.tv_select_specification_quantity));
        // The dialog's amount starts at 0 (a plain add reports that the amount cannot be 0), so
        // three + make 3.
        for (int i = 0; i < 3; i++) specs.findViewById(R.id.btnIncrease).performClick();
        request(() -> specs.findViewById(R.id.tv_add_to_cart).performClick());
        idleUntil(() -> line(5020) != null);
        assertEquals(3, line(5020).number);
        assertEquals(1016, line(5020).goodsId);
        assertEquals("添加成功", latestToast());
        // A successful add closes the dialog.
        assertTrue(!specs.isShowing());
    }

    @Test
    public void detailBeyondTheStockIsRefusedByTheServer() {
        start();
        GoodDetailActivity activity = detail(1006);
        Dialog specs = openSpecs(activity);
        for (int i = 0; i < 3; i++) specs.findViewById(R.id.btnIncrease).performClick();
        request(() -> specs.findViewById(R.id.tv_add_to_cart).performClick());
        assertEquals(null, line(5007));
        assertTrue(specs.isShowing());
        assertTrue(!"添加成功".equals(latestToast()));
    }

    @Test
    public void detailOfARemovedGoodsCloses() {
        start();
        Intent intent = new Intent(context(), GoodDetailActivity.class);
        // 9999 is not a goods, so the screen toasts and finishes instead of showing data.
        intent.putExtra("goodsId", 9999);
        GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        idleUntil(activity::isFinishing);
        assertEquals("商品可能已删除", latestToast());
    }

    @Test
    public void detailRefusesASoldOutSkuAndNoQuantity() {
        start();
        GoodDetailActivity soldOut = detail(1004);
        Dialog specs = openSpecs(soldOut);
        // A sold-out sku hides the amount stepper and shows the arrival reminder; the add then
        // only toasts.
        assertEquals(View.GONE, specs.findViewById(R.id.linear_amount).getVisibility());
        assertEquals(View.VISIBLE, specs.findViewById(R.id.tv_arrival_reminder).getVisibility());
        specs.findViewById(R.id.tv_add_to_cart).performClick();
        idleUntil(() -> "商品已售罄".equals(latestToast()));

        GoodDetailActivity activity = detail(1012);
        Dialog second = openSpecs(activity);
        second.findViewById(R.id.tv_add_to_cart).performClick();
        idleUntil(() -> "购买数量不能为0".equals(latestToast()));
        assertEquals(null, line(5015));
        // The cart still holds only its two starting lines, so neither refused add reached the
        // server.
        assertEquals(2, server.state().cart.size());
    }

    /** Shows a few rows of the list, scrolled to the top, then by the middle down to the row. */
    private static void scrollTo(RecyclerView list, int position) {
        // For a position of 19 the steps are 0, 9 and 19 (integer division); each pass measures
        // and lays out a 1080x400 list, so only a few rows are bound and the end is reached by
        // scrolling.
        for (int to : new int[]{0, position / 2, position}) {
            list.scrollToPosition(to);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
        }
    }

    @Test
    public void aNextPageThatFailedIsAskedAgainWhenTheEndIsReachedAgain() {
        start();
        GoodsListActivity activity = snacks();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> ids(list).size() == 20);
        settle();
        assertEquals(20, ids(list).size());

        // the network is down when the end of the list asks for the second page
        offline(() -> {
            scrollTo(list, 19);
            // Waits until OkHttp has no running calls, so the failed page request is over before
            // the network returns.
            idleUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            settle();
        });
        // The failed page appended nothing.
        assertEquals(20, ids(list).size());
        // back online, reaching the end again asks for the page again
        scrollTo(list, 19);
        // Reaching the end again asks for the same page, which now arrives: 20 + 2 = 22.
        idleUntil(() -> ids(list).size() == 22);
    }

    /** On an old detail screen: picks a sku chip (-1: keeps the sku), sets the amount, adds, and waits for the server and the cart tab. */
    private void addOnOldDetail(android.app.Activity a, int chip, int amount, int skuId, int expected) {
        // chip indexes the children of rgex_sku; a negative value leaves the sku chosen before.
        if (chip >= 0) ((android.view.ViewGroup) a.findViewById(R.id.rgex_sku)).getChildAt(chip).performClick();
        ((TextView) a.findViewById(R.id.amount_view).findViewById(R.id.etAmount)).setText(String.valueOf(amount));
        // On the old screens tv_addcart adds right away; no spec dialog opens.
        click(a, R.id.tv_addcart);
        // Waits for both the server line and the client cart cache, so the next add is based on
        // the updated line.
        idleUntil(() -> line(skuId) != null && line(skuId).number == expected);
        idleUntil(() -> Common.getBySkuId(Constants.allCartData, skuId) != null
                && Common.getBySkuId(Constants.allCartData, skuId).getNumber() == expected);
        // The settle and the repeated assertion catch a second, duplicate add.
        settle();
        assertEquals(expected, line(skuId).number);
    }

    @Test
    public void oldDetailScreensAddTheChosenSkuOnceWithinItsOwnStock() {
        start();
        // The change makes 1021 match 1006, so both cases share the same stock shape.
        server.state().goods(1021).sku.get(0).number = 2; // 核桃仁: like 海苔卷, a first sku of stock 2
        // Each case holds the goods id, its first sku id and its second sku id; case i runs on
        // screens[i].
        int[][] cases = {{1006, 5007, 5008}, {1021, 5025, 5026}};
        List<Class<? extends android.app.Activity>> screens = java.util.Arrays.asList(
                com.garmeto.garmeto.activity.GoodDetailOrdinaryActivity.class,
                com.garmeto.garmeto.activity.GoodDetailVipMemberActivity.class);
        for (int i = 0; i < 2; i++) {
            int[] c = cases[i];
            Intent intent = new Intent(context(), screens.get(i)).putExtra("goodsId", c[0]);
            android.app.Activity a = Robolectric.buildActivity(screens.get(i), intent).setup().get();
            // Two chips mean the goods and both skus have loaded.
            idleUntil(() -> ((android.view.ViewGroup) a.findViewById(R.id.rgex_sku)).getChildCount() == 2);
            // the second sku (stock 50): 30, then 10 more are within its stock
            addOnOldDetail(a, 1, 30, c[2], 30);
            // The chip is kept, so 30 + 10 = 40, which is still within the stock of 50.
            addOnOldDetail(a, -1, 10, c[2], 40);
            // the first sku is a line of its own, though the goods is in the cart
            addOnOldDetail(a, 0, 1, c[1], 1);
            // with both skus in the cart, 5 more of the second are added once
            addOnOldDetail(a, 1, 5, c[2], 45);
            // Adding 5 to the second sku (40 + 5 = 45) leaves the first sku's single unit alone.
            assertEquals(1, line(c[1]).number);
        }
    }

    @Test
    public void theMemberDetailCapsAGoodsAt100AcrossItsSkus() {
        start();
        // Both stocks are raised to 100, so only the per-goods cap can refuse an add.
        server.state().goods(1021).sku.get(0).number = 100;
        server.state().goods(1021).sku.get(1).number = 100;
        Intent intent = new Intent(context(), GoodDetailVipMemberActivity.class).putExtra("goodsId", 1021);
        GoodDetailVipMemberActivity a = Robolectric.buildActivity(GoodDetailVipMemberActivity.class, intent).setup().get();
        idleUntil(() -> ((android.view.ViewGroup) a.findViewById(R.id.rgex_sku)).getChildCount() == 2);
        addOnOldDetail(a, 0, 60, 5025, 60);
        // 60 + 30 = 90 of the goods in the cart.
        addOnOldDetail(a, 1, 30, 5026, 30);
        // 20 more of the second sku, within its stock, would make 110 of the goods
        ((TextView) a.findViewById(R.id.amount_view).findViewById(R.id.etAmount)).setText("20");
        click(a, R.id.tv_addcart);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购买数量上限为:100 已购买：90"));
        settle();
        assertEquals(30, line(5026).number);
    }

    @Test
    public void detailAddToCartAfterAFailedRequestDoesNothing() {
        start();
        offline(() -> { // the detail request fails
            Intent intent = new Intent(context(), GoodDetailActivity.class).putExtra("goodsId", 1016);
            GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
            settle();
            Dialog before = ShadowDialog.getLatestDialog();
            click(activity, R.id.tv_addcart);
            // When the detail request has failed, the tap opens no dialog and the name stays
            // empty.
            assertEquals(before, ShadowDialog.getLatestDialog());
            assertEquals("", text(activity, R.id.tv_name));
        });
    }

    @Test
    public void theKeyboardsSearchKeySearches() {
        // This test neither logs in nor opens the main screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        setText(search, R.id.et_key, "薯片");
        ((TextView) search.findViewById(R.id.et_key)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search action starts the same intent as the search button.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsSearchListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("薯片", next.getStringExtra("key"));
    }

    @Test
    public void skuSteppersOfAGoodsRowFollowTheAmountInTheCart() {
        // 2 of the first sku (stock 100) in the cart, 1 of the second (stock 1)
        server.state().goods(1001).sku.get(0).number = 100;
        // Stock of 1 for the second sku, which already has the one unit added below.
        server.state().goods(1001).sku.get(1).number = 1;
        State.CartLine added = new State.CartLine();
        // newId gives the added line its cart id.
        added.cartId = server.state().newId();
        added.uid = 1;
        added.goodsId = 1001;
        added.skuId = 5002;
        added.number = 1;
        server.state().cart.add(added);
        // Login and the main screen come after the cart change, so the client cart loads all three
        // lines.
        login();
        Constants.allCartData = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> Constants.allCartData != null && Constants.allCartData.size() == 3);
        GoodsListActivity activity = snacks();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> ids(list).contains(1001));
        int at = ids(list).indexOf(1001);
        // tv_show opens the row's sku grid.
        row(list, at).findViewById(R.id.tv_show).performClick();
        android.widget.GridView skus = row(list, at).findViewById(R.id.gv_sku);
        // 2 of a stock of 100: one more may be added
        assertTrue(skus.getChildAt(0).findViewById(R.id.btnIncrease).isEnabled());
        // a step while the network is down is told, and the sku shows its 2 in the cart again
        offline(() -> {
            skus.getChildAt(0).findViewById(R.id.btnIncrease).performClick();
            idleUntil(() -> latestToast() != null && latestToast().startsWith("服务器出错"));
        });
        // Fetching the row again rebinds it, after which the amount must show the 2 from the cart,
        // not the failed step.
        row(list, at);
        assertEquals("2", ((TextView) skus.getChildAt(0).findViewById(R.id.etAmount)).getText().toString());
        // 1 of a stock of 1: none more; back to 0 it may be added again
        View second = skus.getChildAt(1);
        // With 1 of a stock of 1 in the cart, + is disabled.
        assertTrue(!second.findViewById(R.id.btnIncrease).isEnabled());
        request(() -> second.findViewById(R.id.btnDecrease).performClick());
        assertEquals(null, line(5002));
        assertTrue(second.findViewById(R.id.btnIncrease).isEnabled());
    }

    @Test
    public void recommendedGoodsShowTheirOwnOriginalPriceWhenScrolled() {
        start();
        GoodDetailActivity activity = detail(1001);
        RecyclerView recommend = activity.findViewById(R.id.recycler);
        // The recommended list holds six goods.
        idleUntil(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() == 6);
        // one goods shows at a time: swiped along and back, the rows of goods gone by are reused
        recommend.measure(View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        // At 130 px wide about one goods is visible; 20 steps of 40 px go forward and 20 go back,
        // so row views are reused across positions.
        recommend.layout(0, 0, 130, recommend.getMeasuredHeight());
        java.util.Set<String> shown = new java.util.TreeSet<>();
        // The TreeSet drops repeats and sorts the "position:price" strings; a reused row that kept
        // another goods' price adds an extra entry and fails the assertion.
        for (int i = 0; i < 40; i++) {
            recommend.scrollBy(i < 20 ? 40 : -40, 0);
            for (int c = 0; c < recommend.getChildCount(); c++) {
                View row = recommend.getChildAt(c);
                shown.add(recommend.getChildAdapterPosition(row) + ":"
                        + ((TextView) row.findViewById(R.id.tv_original_price)).getText());
            }
        }
        // 1002 1003 1004 1005 1006 1007: only 1004 and 1007 have a member price
        assertEquals("[0:, 1:, 2:¥9.25, 3:, 4:, 5:¥13.00]", shown.toString());
    }

    @Test
    public void theGoodsListTellsAFailedStepAndFavoritesTheGoodsTapped() {
        start();
        GoodsListActivity activity = snacks();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> ids(list).size() >= 20);
        @SuppressWarnings("unchecked")
        List<GoodsData> goods = ((BaseQuickAdapter<GoodsData, ?>) list.getAdapter()).getData();
        // p becomes the first goods that is not a favorite, has item type 1 and whose first sku is
        // in stock.
        int p = 0;
        while (goods.get(p).getFavoriteId() != 0 || goods.get(p).getItemType() != 1 || goods.get(p).getSku().get(0).getNumber() <= 0) p++;
        GoodsData tapped = goods.get(p);

        // a step while the network is down is told, and the stepper shows the amount in the cart again
        View row = row(list, p);
        TextView amount = row.findViewById(R.id.etAmount);
        String saved = amount.getText().toString();
        offline(() -> {
            row.findViewById(R.id.btnIncrease).performClick();
            idleUntil(() -> latestToast() != null && latestToast().startsWith("服务器出错"));
        });
        // After the failed step the stepper shows the amount it had before.
        assertEquals(saved, amount.getText().toString());

        // favorited, then scrolled to the end before the replies: the tapped goods gets the favorite
        int height = row.getHeight();
        // With no view cache, animator or prefetch, scrolling away rebinds the tapped row's view
        // to another goods before the reply arrives.
        list.setItemViewCacheSize(0);
        list.setItemAnimator(null);
        list.getLayoutManager().setItemPrefetchEnabled(false);
        oneRowHigh(list, height, p).findViewById(R.id.ck_collect).performClick();
        oneRowHigh(list, height, 19);
        // The favorite id lands on the goods that was tapped, not on whatever its old view now
        // shows.
        idleUntil(() -> tapped.getFavoriteId() != 0);
        settle();
        // Three favorites: 1001, 1011 and the tapped goods.
        assertEquals(3, goods.stream().filter(g -> g.getFavoriteId() != 0).count()); // 1001, 1011 and it

        // another is favorited while the network is down; before the reply its view shows the tapped goods
        int q = p + 1;
        while (goods.get(q).getFavoriteId() != 0 || goods.get(q).getItemType() != 1) q++;
        // q is the next non-favorite goods of item type 1 after p.
        CheckBox box = oneRowHigh(list, height, q).findViewById(R.id.ck_collect);
        offline(box::performClick);
        oneRowHigh(list, height, 19);
        // Scrolling back gives the same checkbox to row p, so box now shows the tapped goods.
        assertSame(box, oneRowHigh(list, height, p).findViewById(R.id.ck_collect));
        idleUntil(() -> "收藏失败".equals(latestToast()));
        // The failed favorite must not uncheck a view that now shows the tapped goods, which is a
        // favorite.
        assertTrue(box.isChecked());
    }
}
