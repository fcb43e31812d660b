/*
 * Tests the category area screen and the category list screen against the seeded categories, tags
 * and goods. The screens are reached from the home pager's sort page, from the empty cart, or
 * through an intent built in the test. The helpers read the tag strip as names, marking the one
 * drawn in BLUE with an asterisk, and read rows as joined texts. An adapter count of -1 tells a
 * list whose data never arrived from one that is empty. open waits until the four tags and a goods
 * adapter are present.
 */
package com.garmeto.garmeto;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.fragment.HomeFragment;
import com.garmeto.garmeto.fragment.SortFragment;
import com.garmeto.garmeto.home.activity.ClassificationAreaActivity;
import com.garmeto.garmeto.tab_home.GoodsCategoryListActivity;
import com.garmeto.garmeto.tab_mine.GoodsListActivity;
import com.garmeto.garmeto.view.MyGridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category area screen (from the home sort page and the empty cart) and the category list screen. */
public class CategoryTest extends AppTestBase {

    /**
     * This is the text colour of the chosen tag or area; strip marks it with an asterisk.
     */
    private static final int BLUE = Color.parseColor("#00A2EA");

    private SortFragment sortPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The sort page is a child fragment of the home fragment, so this returns null until
            // the pager has created that page.
            if (!(f instanceof HomeFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof SortFragment) return (SortFragment) page;
            }
        }
        return null;
    }

    private static RecyclerView tags(ClassificationAreaActivity area) {
        return area.findViewById(R.id.recycler_tag_select);
    }

    private static RecyclerView goods(ClassificationAreaActivity area) {
        return area.findViewById(R.id.recycler_tag_content);
    }

    private static int count(RecyclerView list) {
        // Gives -1 when no adapter was ever set, so a failed load can be told apart from an empty
        // list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Name and colour of each tag of the strip. */
    private static List<String> strip(ClassificationAreaActivity area) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < count(tags(area)); i++) {
            TextView name = row(tags(area), i).findViewById(R.id.tv_tag_name);
            r.add(name.getText() + (name.getCurrentTextColor() == BLUE ? "*" : ""));
        }
        return r;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> r = new ArrayList<>();
        // For a BaseQuickAdapter only the data rows are counted, since its item count can also
        // include header, footer or empty views.
        int n = list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : count(list);
        for (int i = 0; i < n; i++) r.add(String.join(" ", texts(row(list, i))));
        return r;
    }

    private static boolean horizontalRow(RecyclerView list) {
        // GridLayoutManager extends LinearLayoutManager, so the grid case is excluded before the
        // orientation is read.
        return !(list.getLayoutManager() instanceof GridLayoutManager)
                && ((LinearLayoutManager) list.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private ClassificationAreaActivity open(Intent intent) {
        ClassificationAreaActivity area = Robolectric.buildActivity(ClassificationAreaActivity.class, intent).setup().get();
        // count(goods) >= 0 only waits for the goods adapter to be set; each test then waits for
        // the exact number it expects.
        idleUntil(() -> count(tags(area)) == 4 && count(goods(area)) >= 0);
        return area;
    }

    @Test
    public void sortPageCellOpensTheAreaWithItsTagsAndGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Page 1 of the three is where sortPage finds the sort fragment once the pager has created
        // it.
        pager.setCurrentItem(1);
        idleUntil(() -> sortPage(main) != null && sortPage(main).getView() != null
                && ((MyGridView) sortPage(main).getView().findViewById(R.id.gv_category_all)).getAdapter() != null);
        MyGridView grid = sortPage(main).getView().findViewById(R.id.gv_category_all);
        ListAdapter cells = grid.getAdapter();
        assertEquals(4, cells.getCount());
        assertTrue(texts(cells.getView(2, null, grid)).contains("日化清洁"));

        // The cell view is built here and passed with its position and id; the started intent
        // carries the area id and the position in the strip.
        grid.performItemClick(cells.getView(2, null, grid), 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassificationAreaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(22, next.getIntExtra("id", 0));
        assertEquals(2, next.getIntExtra("position", 0));

        // the strip holds the sort page's areas with the tapped one chosen; the list its goods
        ClassificationAreaActivity area = open(next);
        idleUntil(() -> count(goods(area)) == 2);
        assertEquals("日化清洁", text(area, R.id.tv_title));
        assertEquals(Arrays.asList("酒水饮料", "鸭鹅专区", "日化清洁*", "生鲜果蔬"), strip(area));
        assertTrue(horizontalRow(tags(area)));
        assertEquals(Arrays.asList("薰衣草洗衣液 月销量10 ¥15.00", "抽纸10包 月销量17 ¥32.50"), rows(goods(area)));

        // choosing another tag loads its goods and names the screen after it
        request(() -> row(tags(area), 0).performClick());
        assertEquals("酒水饮料", text(area, R.id.tv_title));
        assertEquals(Arrays.asList("酒水饮料*", "鸭鹅专区", "日化清洁", "生鲜果蔬"), strip(area));
        assertEquals(4, count(goods(area)));
        assertEquals("矿泉水550ml 月销量10 ¥15.00", rows(goods(area)).get(0));

        // the expand arrow lays every tag out in a five-column grid, the collapse arrow back in a row
        click(area, R.id.iv_single_expand);
        assertEquals(5, ((GridLayoutManager) tags(area).getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, area.findViewById(R.id.iv_expand).getVisibility());
        assertEquals(View.GONE, area.findViewById(R.id.iv_single_expand).getVisibility());
        assertEquals("酒水饮料*", strip(area).get(0));
        // Idling between the arrow taps lets posted work from the expand finish before the
        // collapse.
        shadowOf(Looper.getMainLooper()).idle();
        click(area, R.id.iv_expand);
        assertTrue(horizontalRow(tags(area)));
        assertEquals(View.VISIBLE, area.findViewById(R.id.iv_single_expand).getVisibility());
        assertEquals("酒水饮料*", strip(area).get(0));

        // a tag chosen in the grid also folds the strip back to one row
        shadowOf(Looper.getMainLooper()).idle();
        click(area, R.id.iv_single_expand);
        // In the grid, all four tags are laid out, so position 3 can be tapped; the tap folds the
        // strip back and hides the collapse arrow.
        request(() -> row(tags(area), 3).performClick());
        assertTrue(horizontalRow(tags(area)));
        assertEquals(View.GONE, area.findViewById(R.id.iv_expand).getVisibility());
        assertEquals(Arrays.asList("红富士苹果 月销量10 ¥15.00", "小白菜 月销量17 ¥32.50"), rows(goods(area)));

        // a goods row opens its detail, flagged 1 when it sells at a current price
        row(goods(area), 0).performClick();
        Intent detail = shadowOf(area).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1033, detail.getIntExtra("goodsId", 0));
        assertEquals(1, detail.getIntExtra("flagId", -1));
        row(goods(area), 1).performClick();
        // The second goods row's detail is flagged 0.
        assertEquals(0, shadowOf(area).getNextStartedActivity().getIntExtra("flagId", -1));
    }

    @Test
    public void emptyCartOpensTheFixedAreaAtItsPosition() {
        login();
        // Clears every server cart line after login; the tab's empty view appears once the cart
        // reply is handled.
        server.state().cart.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_cart);
        idleUntil(() -> main.findViewById(R.id.ll_empty) != null && main.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        click(main, R.id.ll_empty);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassificationAreaActivity.class.getName(), next.getComponent().getClassName());

        // the area the cart names is the sort page's second one; it has no goods yet
        ClassificationAreaActivity area = open(next);
        assertEquals("鸭鹅专区", text(area, R.id.tv_title));
        assertEquals(Arrays.asList("酒水饮料", "鸭鹅专区*", "日化清洁", "生鲜果蔬"), strip(area));
        idleUntil(() -> count(goods(area)) == 0);
    }

    @Test
    public void unlistedGoodsStayOutOfTheArea() {
        // Status 0 on one goods of that area keeps it out of the reply, leaving a single row.
        server.state().goods(1031).status = 0;
        Intent intent = new Intent(context(), ClassificationAreaActivity.class)
                .putExtra("id", 22).putExtra("name", "日化清洁").putExtra("position", 2);
        ClassificationAreaActivity area = open(intent);
        idleUntil(() -> count(goods(area)) == 1);
        assertEquals("抽纸10包 月销量17 ¥32.50", rows(goods(area)).get(0));
    }

    @Test
    public void unreachableServerIsToldAndLeavesTheAreaEmpty() throws Exception {
        String base = Constants.url_base;
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so
        // connections are refused; the finally block puts the base back for later tests.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            Constants.url_base = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            Intent intent = new Intent(context(), ClassificationAreaActivity.class).putExtra("id", 22).putExtra("name", "日化清洁");
            ClassificationAreaActivity area = Robolectric.buildActivity(ClassificationAreaActivity.class, intent).setup().get();
            idleUntil(() -> latestToast() != null && latestToast().startsWith("分类"));
            // Neither adapter is set when the load fails, so both counts stay at -1.
            assertEquals(-1, count(tags(area)));
            assertEquals(-1, count(goods(area)));
        } finally {
            Constants.url_base = base;
        }
    }

    private static RecyclerView sections(GoodsCategoryListActivity list) {
        return list.findViewById(R.id.recyclerview);
    }

    @Test
    public void categoryListShowsTheAreasAndTheTagSectionsOfTheChosenOne() {
        Intent intent = new Intent(context(), GoodsCategoryListActivity.class).putExtra("id", 22).putExtra("name", "日化清洁");
        GoodsCategoryListActivity list = Robolectric.buildActivity(GoodsCategoryListActivity.class, intent).setup().get();
        RecyclerView head = list.findViewById(R.id.rc_head);
        // Waits for the header's four areas and for the four section rows of the area whose id the
        // intent names.
        idleUntil(() -> count(head) == 4 && rows(sections(list)).size() == 4);
        assertEquals("日化清洁", text(list, R.id.tv_title));
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_secondary_category).getVisibility());
        assertEquals(Arrays.asList("酒水饮料", "鸭鹅专区", "日化清洁", "生鲜果蔬"), rows(head));
        assertEquals(Arrays.asList("洗护", "洗衣液", "纸品", "纸巾"), rows(sections(list)));

        // a tag cell opens the goods list of that tag
        row(sections(list), 3).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("222", next.getStringExtra("categoryId"));
        assertEquals("纸巾", next.getStringExtra("categoryName"));

        // the arrow opens the whole header over the list; a tap on the shade closes it
        click(list, R.id.iv_expand);
        // The expand arrow shows the shade view, and tapping the shade hides it again.
        assertEquals(View.VISIBLE, list.findViewById(R.id.space).getVisibility());
        click(list, R.id.space);
        assertEquals(View.GONE, list.findViewById(R.id.space).getVisibility());

        // another area of the header: its sections replace the list and it is marked
        request(() -> row(head, 0).performClick());
        assertEquals("酒水饮料", text(list, R.id.tv_title));
        assertEquals(Arrays.asList("饮料", "饮用水", "酒类", "啤酒"), rows(sections(list)));
        // The chosen area is drawn in BLUE in the header.
        assertEquals(BLUE, ((TextView) row(head, 0).findViewById(R.id.tv_categoryName)).getCurrentTextColor());

        // an area without tags leaves the list empty
        request(() -> row(head, 1).performClick());
        // An area without tags empties the section list instead of keeping the previous sections.
        assertEquals(0, rows(sections(list)).size());
    }
}
