/*
 * Drives the home tab under Robolectric against the test server's state, covering the topic pager,
 * the goods grids of the sale and VIP pages, the sort page, the sale activity with its countdown
 * and paged list, the city picker, the banner dialog and event bus registration. openHome builds
 * MainActivity and waits until the HomeFragment and its pager adapter exist. The helpers then find
 * each page fragment through the home fragment's child fragment manager and read what it shows
 * after a forced layout pass. Tests change server state before openHome or before a pull so that
 * the app loads different data. The main field is shared by every helper, so it must be set before
 * home(), pager() or page() is called.
 */
package com.garmeto.garmeto;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmeto.garmeto.home.activity.ClassificationAreaActivity;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.activity.SaleMovableActivity;
import com.garmeto.garmeto.activity.SearchActivity;
import com.garmeto.garmeto.activity.SelectArea1Activity;
import com.garmeto.garmeto.activity.SelectArea2Activity;
import com.garmeto.garmeto.fragment.HomeFragment;
import com.garmeto.garmeto.fragment.SaleFragment;
import com.garmeto.garmeto.fragment.SortFragment;
import com.garmeto.garmeto.fragment.VipMemberFragment;
import com.garmeto.garmeto.tab_mine.GoodsListActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.view.ImageCycleView.ImageCycleView;
import com.garmeto.stub.State;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: topic pages, sale and VIP goods, the sale activity, the city picker. */
public class HomeTest extends AppTestBase {

    /**
     * Set at the start of each test; home() reads its fragment manager, so no helper works before
     * it is set.
     */
    private MainActivity main;

    private HomeFragment home() {
        // Returns the first HomeFragment among the activity's top-level fragments, or null while
        // none is attached; openHome's wait relies on that null to keep polling instead of
        // failing.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        return null;
    }

    private ViewPager pager() {
        // Needs home() to be non-null; in openHome's wait the && checks home() first, so this line
        // only runs once the fragment is there.
        return home().getView().findViewById(R.id.pager);
    }

    /** The page fragment of a class, once its view exists. */
    private View page(Class<?> type) {
        // Looks only at the home fragment's child fragments, which are the pager's pages, and
        // accepts one only once it has a view. A page the pager has not created yet, or has let go
        // of, gives null.
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** The texts a view shows after a layout pass (the goods grids build their cells in it). */
    private static List<String> shown(View view) {
        // The width is exactly 1080 px and the height may grow to 100000 px, so a long grid is
        // measured at full height and lays out all its cells rather than a screen's worth. The
        // layout then uses the measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return texts(view);
    }

    /** A pull gesture: up (dy < 0) at the end of the list loads more, down at its top refreshes. */
    private static void pull(SmartRefreshLayout layout, int dy) {
        // Three synthetic touch events at x 500 from y 1000: down at 0 ms, move at 10 ms and up at
        // 20 ms, both at 1000 + dy. With dy 500 the finger ends at y 1500, a 500 px drag downward;
        // with -500 it ends at y 500.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 1000 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500, 1000 + dy, 0));
    }

    private int blocks(Class<?> type) {
        View page = page(type);
        // Each child of ll_recommend is one category block. -1 means the page has no view yet, so
        // waits such as == 2 keep polling.
        return page == null ? -1 : ((ViewGroup) page.findViewById(R.id.ll_recommend)).getChildCount();
    }

    /** The seconds the sale countdown shows (its fields must have two digits). */
    private static long countdown(View sale) {
        // Weights the day, hour, minute and second fields by 86400, 3600, 60 and 1. For example,
        // "02", "22", "59", "57" gives 172800 + 79200 + 3540 + 57 = 255597.
        long total = 0;
        int[] ids = {R.id.tv_day, R.id.tv_time, R.id.tv_minute, R.id.tv_second};
        int[] units = {86400, 3600, 60, 1};
        for (int i = 0; i < 4; i++) {
            String field = ((TextView) sale.findViewById(ids[i])).getText().toString();
            // Any field that is not two characters long, such as an empty one before the first
            // tick, makes the result -1, so a wait for a positive value keeps going.
            if (field.length() != 2) return -1;
            total += Long.parseLong(field) * units[i];
        }
        return total;
    }

    private void openHome() {
        // Logs in before the activity is built. The wait then covers both the fragment and its
        // pager adapter, because the tests read page counts and titles right away.
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> home() != null && pager().getAdapter() != null);
    }

    @Test
    public void onePagePerTopicSalePricesAndVipMemberPrices() {
        openHome();
        ViewPager pager = pager();
        // The seed data gives three pages, in this title order. topicsOfOtherTypesGetNoPage shows
        // that a topic of another type adds no page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("特卖", pager.getAdapter().getPageTitle(0));
        assertEquals("分类", pager.getAdapter().getPageTitle(1));
        assertEquals("会员专区", pager.getAdapter().getPageTitle(2));

        // the sale page: one block a category of topic 1, its goods with the first sku's price
        idleUntil(() -> blocks(SaleFragment.class) == 2);
        List<String> sale = shown(page(SaleFragment.class).findViewById(R.id.ll_recommend));
        assertTrue(sale.toString(), sale.contains("休闲零食") && sale.contains("粮油调味"));
        // Reads the text that comes right after the goods name in texts() order, which is the
        // price of that goods' cell, formatted with two decimals.
        assertEquals("¥5.50", sale.get(sale.indexOf("原味苏打饼干") + 1));
        assertEquals("¥20.00", sale.get(sale.indexOf("东北大米5kg") + 1));
        // mAdvAdapter is read straight off the ImageCycleView. It stays null until the banner has
        // its images, so the count of 2 is checked only after this wait.
        idleUntil(() -> ((ImageCycleView) page(SaleFragment.class).findViewById(R.id.ad_view)).mAdvAdapter != null);
        assertEquals(2, ((ImageCycleView) page(SaleFragment.class).findViewById(R.id.ad_view)).mAdvAdapter.getCount());

        // the VIP page: the member price beside the struck-through normal price
        pager.setCurrentItem(2);
        // The VIP page's fragment is created once the pager moves there, so blocks() returns -1
        // until then.
        idleUntil(() -> blocks(VipMemberFragment.class) == 1);
        List<String> vip = shown(page(VipMemberFragment.class).findViewById(R.id.ll_recommend));
        assertTrue(vip.toString(), vip.contains("会员精选") && vip.contains("会员果汁"));
        // The member prices and the struck-through normal prices both appear as plain text on the
        // page.
        assertTrue(vip.toString(), vip.containsAll(java.util.Arrays.asList("¥15.00", "¥20.00", "¥27.50", "¥32.50")));
        // a VIP goods opens its detail with flag 1; a re-tap on the home tab goes back to the first page
        ((GridView) page(VipMemberFragment.class).findViewById(R.id.gv_goods)).performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(1036, detail.getIntExtra("goodsId", 0));
        assertEquals(1, detail.getIntExtra("flagId", 0));
        // A tap on the home tab while it is already selected sends the pager back to page 0.
        click(main, R.id.rb_home);
        assertEquals(0, pager.getCurrentItem());
        // the search entry opens the search screen
        home().getView().findViewById(R.id.rl_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicsOfOtherTypesGetNoPage() {
        // Drops the seeded topic at index 1 and adds one of type "5". The pager ends up with two
        // pages, and the VIP page moves to index 1, so pages follow topic types rather than the
        // number of topics.
        server.state().topics.remove(1);
        State.Topic other = new State.Topic();
        other.id = 5;
        other.name = "其他";
        other.type = "5";
        server.state().topics.add(other);
        openHome();
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals("会员专区", pager().getAdapter().getPageTitle(1));
    }

    @Test
    public void sortPageListsTheTopicCategoriesAndOpensOne() {
        openHome();
        pager().setCurrentItem(1);
        // page() can be null until the pager builds the sort page, and the grid's adapter comes
        // later. The && keeps findViewById from running on null.
        idleUntil(() -> page(SortFragment.class) != null
                && ((GridView) page(SortFragment.class).findViewById(R.id.gv_category_all)).getAdapter() != null);
        GridView grid = page(SortFragment.class).findViewById(R.id.gv_category_all);
        // shown() is given the grid alone here, so the list holds only the category cell texts in
        // their order.
        assertEquals(java.util.Arrays.asList("酒水饮料", "鸭鹅专区", "日化清洁", "生鲜果蔬"), shown(grid));
        // Position 2, the third cell, must carry its own id, its name and its position.
        grid.performItemClick(null, 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassificationAreaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(22, next.getIntExtra("id", 0));
        assertEquals("日化清洁", next.getStringExtra("name"));
        assertEquals(2, next.getIntExtra("position", 0));

        // a pull down reloads the categories: the grid shows the new list and a tap opens what it shows
        server.state().categories.remove(4);
        // A layout pass on the whole page first gives the refresh layout a size, so the touch
        // events have somewhere to land.
        shown(page(SortFragment.class));
        request(() -> pull(page(SortFragment.class).findViewById(R.id.refreshLayout), 500));
        assertEquals(java.util.Arrays.asList("酒水饮料", "鸭鹅专区", "生鲜果蔬"), shown(grid));
        grid.performItemClick(null, 2, 2);
        // Position 2 now holds the next category, id 23, so the tap handler reads the reloaded
        // list and not the old one.
        assertEquals(23, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void saleCategoryMoreLinkGoodsTapAndPullToRefresh() {
        // visible 0 on category index 1 is what later hides that block's "more" row.
        server.state().categories.get(1).visible = 0;
        openHome();
        idleUntil(() -> blocks(SaleFragment.class) == 2);
        ViewGroup recommend = page(SaleFragment.class).findViewById(R.id.ll_recommend);
        // visible 0 hides the second category's "more"; the first one's opens its goods list
        assertEquals(View.GONE, recommend.getChildAt(1).findViewById(R.id.linear_more).getVisibility());
        recommend.getChildAt(0).findViewById(R.id.tv_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        // Here the category id travels as the String "11", unlike the int "id" extra sent by the
        // sort page.
        assertEquals("11", next.getStringExtra("categoryId"));
        assertEquals("休闲零食", next.getStringExtra("categoryName"));
        // a goods of the grid opens its detail with flag 0
        ((GridView) recommend.getChildAt(0).findViewById(R.id.gv_goods)).performItemClick(null, 2, 2);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(1003, next.getIntExtra("goodsId", 0));
        // The default of 1 passed to getIntExtra means the assertion only passes if flagId 0 was
        // actually put in the intent.
        assertEquals(0, next.getIntExtra("flagId", 1));

        // two pages away and back: the page shows its blocks still
        pager().setCurrentItem(2, false);
        idleUntil(() -> blocks(VipMemberFragment.class) == 1);
        pager().setCurrentItem(0, false);
        settle();
        assertEquals(2, blocks(SaleFragment.class));
        // a pull down reloads: a category added on the server shows, the old ones are not doubled
        State.Category added = new State.Category();
        added.id = 13;
        added.topic = 1;
        added.name = "冲调饮品";
        added.image = "";
        server.state().categories.add(added);
        // The layout pass lets the pull gesture land, as on the sort page.
        shown(page(SaleFragment.class));
        pull(page(SaleFragment.class).findViewById(R.id.refreshLayout), 500);
        // Three blocks, rather than five, show that the reload replaces the old two instead of
        // appending to them.
        idleUntil(() -> blocks(SaleFragment.class) == 3);
        assertTrue(texts(page(SaleFragment.class).findViewById(R.id.ll_recommend)).contains("冲调饮品"));
        // the VIP page, back from two pages away, reloads on a pull down too
        pager().setCurrentItem(2, false);
        settle();
        assertEquals(1, blocks(VipMemberFragment.class));
        shown(page(VipMemberFragment.class));
        request(() -> pull(page(VipMemberFragment.class).findViewById(R.id.refreshLayout), 500));
        // Still one block after the reload, so the VIP page does not double its blocks either.
        assertEquals(1, blocks(VipMemberFragment.class));
    }

    @Test
    public void saleActivityRowOpensItsGoodsPageByPage() {
        openHome();
        idleUntil(() -> page(SaleFragment.class) != null
                && ((RecyclerView) page(SaleFragment.class).findViewById(R.id.recycler_movable)).getAdapter() != null);
        RecyclerView activities = page(SaleFragment.class).findViewById(R.id.recycler_movable);
        // the countdown runs on the server's clock: three days from its answer, two digits a field
        View sale = page(SaleFragment.class);
        idleUntil(() -> countdown(sale) > 0);
        assertEquals(View.VISIBLE, sale.findViewById(R.id.relative_reciprocal).getVisibility());
        // The server answers with three days left, and up to three seconds may pass before the
        // first read, so 259197 < value <= 259200.
        assertTrue(String.valueOf(countdown(sale)), countdown(sale) > 3 * 86400 - 3 && countdown(sale) <= 3 * 86400);
        long before = countdown(sale);
        // Moves the main looper's clock by 3601 s. The shown value must fall by the same amount,
        // within 1, so the countdown follows that clock.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3601));
        assertEquals(before - 3601, countdown(sale), 1);
        View first = row(activities, 0);
        assertTrue(texts(first).contains("周末狂欢"));
        first.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleMovableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));

        // Built from the captured intent, so the screen gets id 1.
        SaleMovableActivity movable = Robolectric.buildActivity(SaleMovableActivity.class, next).setup().get();
        RecyclerView list = movable.findViewById(R.id.recycler);
        // The first page holds 10 goods.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertTrue(texts(row(list, 0)).contains("原味苏打饼干"));
        // the second page holds the last two goods of the activity
        row(list, 9);
        pull(movable.findViewById(R.id.refreshLayout), -500);
        // 10 from the first page plus the last 2 goods of the activity makes 12.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(list, 11)).contains("猪肉脯"));
        // buy now opens the goods
        row(list, 11).findViewById(R.id.tv_buy_now).performClick();
        Intent detail = shadowOf(movable).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1012, detail.getIntExtra("goodsId", 0));
    }

    @Test
    public void pickedCityIsStoredAndShownOnHome() {
        openHome();
        home().getView().findViewById(R.id.tv_getCity).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectArea1Activity.class.getName(), next.getComponent().getClassName());
        SelectArea1Activity provinces = Robolectric.buildActivity(SelectArea1Activity.class, next).setup().get();
        ListView provinceList = provinces.findViewById(R.id.lv_list);
        idleUntil(() -> provinceList.getAdapter() != null && provinceList.getAdapter().getCount() == 3);
        assertTrue(shown(provinceList).contains("广东省"));
        // Position 0 must be the province whose two cities are listed next.
        provinceList.performItemClick(null, 0, 0);

        next = shadowOf(provinces).getNextStartedActivity();
        assertEquals(SelectArea2Activity.class.getName(), next.getComponent().getClassName());
        SelectArea2Activity cities = Robolectric.buildActivity(SelectArea2Activity.class, next).setup().get();
        ListView cityList = cities.findViewById(R.id.lv_list);
        assertEquals(java.util.Arrays.asList("广州市", "深圳市"), shown(cityList));
        cityList.performItemClick(null, 1, 1);
        // The idle lets the pick reach the preferences, the home label and both picker screens
        // before they are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("深圳市", ToolSharedPreferences.get(context(), "city", ""));
        assertEquals("深圳市", ((TextView) home().getView().findViewById(R.id.tv_getCity)).getText().toString());
        // both picker screens close
        assertTrue(cities.isFinishing() && provinces.isFinishing());
    }

    /** Taps the banner image at a position of a page and returns the index the dialog shows. */
    private String tapBanner(Class<?> type, int position) {
        // The ImageCycleView's first child is the ViewPager that holds the banner images.
        ViewGroup images = (ViewGroup) ((ViewGroup) page(type).findViewById(R.id.ad_view)).getChildAt(0);
        ((ViewPager) images).setCurrentItem(position, false);
        shown(page(type));
        for (int i = 0; i < images.getChildCount(); i++) {
            // The pages sit side by side, so the page at a given position starts at position times
            // the pager width. For example, position 1 in a 1080-wide pager has left 1080, and
            // only that child gets the click.
            if (images.getChildAt(i).getLeft() == position * images.getWidth()) images.getChildAt(i).performClick();
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Null when no dialog is showing. Otherwise the dialog is dismissed and its texts come
        // back in List.toString form, such as "[2/2]" for a single text.
        if (dialog == null || !dialog.isShowing()) return null;
        dialog.dismiss();
        return texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void aTappedBannerImageOpensFullScreen() {
        openHome();
        idleUntil(() -> ((ImageCycleView) page(SaleFragment.class).findViewById(R.id.ad_view)).mAdvAdapter != null);
        // Position 1 of the two banner images shows "2/2"; on the sort page, position 0 shows
        // "1/2".
        assertEquals("[2/2]", tapBanner(SaleFragment.class, 1));
        pager().setCurrentItem(2);
        idleUntil(() -> page(VipMemberFragment.class) != null
                && ((ImageCycleView) page(VipMemberFragment.class).findViewById(R.id.ad_view)).mAdvAdapter != null);
        assertEquals("[2/2]", tapBanner(VipMemberFragment.class, 1));
        pager().setCurrentItem(1);
        idleUntil(() -> page(SortFragment.class) != null
                && ((ImageCycleView) page(SortFragment.class).findViewById(R.id.ad_view)).mAdvAdapter != null);
        assertEquals("[1/2]", tapBanner(SortFragment.class, 0));
    }

    @Test
    public void theHomeTabLeavesTheEventBusWhenItsScreenCloses() {
        login();
        // Same setup as openHome, but the controller is kept so the activity can be driven through
        // its lifecycle.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idleUntil(() -> home() != null && pager().getAdapter() != null);
        HomeFragment home = home();
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(home));
        // Runs pause, stop and destroy in lifecycle order. After destroy, the fragment registered
        // earlier must be gone from the default EventBus.
        controller.pause().stop().destroy();
        assertTrue(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(home));
    }
}
