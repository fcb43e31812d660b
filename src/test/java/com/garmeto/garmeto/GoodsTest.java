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
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.activity.SearchActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.tab_common.GoodsSearchListActivity;
import com.garmeto.garmeto.tab_mine.GoodsListActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods: the category list, search, the goods detail screen, favorites and the cart. */
public class GoodsTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (GoodsData g : ((BaseQuickAdapter<GoodsData, ?>) list.getAdapter()).getData()) ids.add(g.getId());
        return ids;
    }

    private State.CartLine line(int skuId) {
        for (State.CartLine c : server.state().cart) if (c.uid == 1 && c.skuId == skuId) return c;
        return null;
    }

    /** Logs in and opens the main screen, which loads the cart (Constants.allCartData) in its cart tab. */
    private void start() {
        login();
        Constants.allCartData = null; // left by an earlier test: the cart tab sets it again
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> Constants.allCartData != null && Constants.allCartData.size() == 2);
    }

    @Test
    public void categoryListSortsByPricePagesAndStepsTheCart() {
        start();
        Intent intent = new Intent(context(), GoodsListActivity.class);
        intent.putExtra("categoryId", "11");
        intent.putExtra("categoryName", "休闲零食");
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals("休闲零食", text(activity, R.id.tv_title));
        idleUntil(() -> ids(list).size() >= 20);

        // price up: the cheapest first; the end of the list asks for the second page
        click(activity, R.id.tv_jiage);
        idleUntil(() -> ids(list).size() == 20 && ids(list).get(0) == 1001);
        // 1001 is a favorite of the user, 1002 is not
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.ck_collect)).isChecked());
        assertTrue(!((CheckBox) row(list, 1).findViewById(R.id.ck_collect)).isChecked());
        row(list, 19);
        idleUntil(() -> ids(list).size() == 22);
        assertEquals(Integer.valueOf(1022), ids(list).get(21));
        // price down: a second tap turns the order
        click(activity, R.id.tv_jiage);
        idleUntil(() -> ids(list).size() >= 20 && ids(list).get(0) == 1022);
        row(list, 19);
        idleUntil(() -> ids(list).size() == 22);
        assertEquals(Integer.valueOf(1001), ids(list).get(21));

        // 黄油曲奇 (1003, one sku) is not in the cart: + adds a line, a second + raises it
        View row = row(list, 19);
        assertTrue(texts(row).contains("黄油曲奇"));
        TextView plus = row.findViewById(R.id.btnIncrease);
        int background = ((ColorDrawable) plus.getBackground().getCurrent()).getColor();
        assertTrue(background != plus.getCurrentTextColor()); // the + reads on its button
        row.findViewById(R.id.btnIncrease).performClick();
        idleUntil(() -> line(5004) != null && line(5004).number == 1);
        // the cart tab reloads the cart after the add: the next step sets the line's quantity
        idleUntil(() -> Common.getBySkuId(Constants.allCartData, 5004) != null);
        row(list, 19).findViewById(R.id.btnIncrease).performClick();
        idleUntil(() -> line(5004).number == 2);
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
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsSearchListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("薯片", next.getStringExtra("key"));
        GoodsSearchListActivity found = Robolectric.buildActivity(GoodsSearchListActivity.class, next).setup().get();
        RecyclerView list = found.findViewById(R.id.recyclerview);
        idleUntil(() -> ids(list).size() == 2);
        assertEquals("[1007, 1008]", ids(list).toString());

        setText(search, R.id.et_key, "榴莲");
        click(search, R.id.tv_search);
        GoodsSearchListActivity none = Robolectric.buildActivity(GoodsSearchListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView empty = none.findViewById(R.id.recyclerview);
        idleUntil(() -> empty.getAdapter().getItemCount() == 1); // the empty view
        assertEquals(0, ids(empty).size());

        // the keys are kept, newest first, and shown when the search screen opens again
        assertEquals("[榴莲, 薯片]", ToolSharedPreferences.get(context(), "search", ""));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.lv_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("榴莲", history.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
    }

    private GoodDetailActivity detail(int goodsId) {
        Intent intent = new Intent(context(), GoodDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("flagId", 1);
        GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        idleUntil(() -> text(activity, R.id.tv_name).length() > 0);
        return activity;
    }

    private Dialog openSpecs(GoodDetailActivity activity) {
        click(activity, R.id.tv_addcart);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailShowsPricesRecordsTheVisitTogglesFavoriteAndAddsToCart() {
        start();
        GoodDetailActivity activity = detail(1016);
        assertEquals("腰果仁", text(activity, R.id.tv_name));
        assertEquals("¥23.25", text(activity, R.id.tv_curPrice));
        assertEquals("¥24.25", text(activity, R.id.tv_No_Member_curPrice));
        idleUntil(() -> server.state().history.stream().anyMatch(h -> h.uid == 1 && h.contentId == 1016));

        CheckBox favorite = activity.findViewById(R.id.cb_collection);
        assertEquals(false, favorite.isChecked());
        request(favorite::performClick);
        idleUntil(() -> server.state().favorites.stream().anyMatch(f -> f.uid == 1 && f.contentId == 1016));
        settle();
        request(favorite::performClick);
        idleUntil(() -> server.state().favorites.stream().noneMatch(f -> f.contentId == 1016));
        assertEquals(false, favorite.isChecked());

        // the second sku, quantity 3
        Dialog specs = openSpecs(activity);
        RecyclerView skus = specs.findViewById(R.id.recycler_pecification);
        row(skus, 1).findViewById(R.id.tv_specification).performClick();
        assertEquals("¥28.25", text(activity, R.id.tv_curPrice));
        assertEquals("已选：“2袋装”", text(activity, R.id.tv_select_specification_quantity));
        for (int i = 0; i < 3; i++) specs.findViewById(R.id.btnIncrease).performClick();
        request(() -> specs.findViewById(R.id.tv_add_to_cart).performClick());
        idleUntil(() -> line(5020) != null);
        assertEquals(3, line(5020).number);
        assertEquals(1016, line(5020).goodsId);
        assertEquals("添加成功", latestToast());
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
        assertEquals(View.GONE, specs.findViewById(R.id.linear_amount).getVisibility());
        assertEquals(View.VISIBLE, specs.findViewById(R.id.tv_arrival_reminder).getVisibility());
        specs.findViewById(R.id.tv_add_to_cart).performClick();
        idleUntil(() -> "商品已售罄".equals(latestToast()));

        GoodDetailActivity activity = detail(1012);
        Dialog second = openSpecs(activity);
        second.findViewById(R.id.tv_add_to_cart).performClick();
        idleUntil(() -> "购买数量不能为0".equals(latestToast()));
        assertEquals(null, line(5015));
        assertEquals(2, server.state().cart.size());
    }

    @Test
    public void theGoodsListTellsAFailedStepAndFavoritesTheGoodsTapped() {
        start();
        Intent intent = new Intent(context(), GoodsListActivity.class);
        intent.putExtra("categoryId", "11");
        intent.putExtra("categoryName", "休闲零食");
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> ids(list).size() >= 20);
        @SuppressWarnings("unchecked")
        List<GoodsData> goods = ((BaseQuickAdapter<GoodsData, ?>) list.getAdapter()).getData();
        int p = 0;
        while (goods.get(p).getFavoriteId() != 0 || goods.get(p).getItemType() != 1 || goods.get(p).getSku().get(0).getNumber() <= 0) p++;
        GoodsData tapped = goods.get(p);

        // a step while the network is down is told
        View row = row(list, p);
        String base = Constants.url_base;
        Constants.url_base = "http://127.0.0.1:1";
        try {
            row.findViewById(R.id.btnIncrease).performClick();
            idleUntil(() -> latestToast() != null && latestToast().startsWith("服务器出错"));
        } finally {
            Constants.url_base = base;
        }

        // favorited, then scrolled to the end before the replies: the tapped goods gets the favorite
        int height = row.getHeight();
        list.setItemViewCacheSize(0);
        list.setItemAnimator(null);
        list.getLayoutManager().setItemPrefetchEnabled(false);
        list.scrollToPosition(p);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.ck_collect).performClick();
        list.scrollToPosition(19);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        idleUntil(() -> tapped.getFavoriteId() != 0);
        settle();
        assertEquals(3, goods.stream().filter(g -> g.getFavoriteId() != 0).count()); // 1001, 1011 and it
    }
}
