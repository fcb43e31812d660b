/*
 * Robolectric tests for the address list, the add and edit screens and the three-step region
 * picker, checked against the stub server's stored addresses. The list opens after login and holds
 * two addresses. Each test drives the screens through their views and follows started activities
 * with next. When a save also triggers a list reload, the test waits on the served count. Pick
 * mode, set by the ischeck extra, turns a row tap into a result for the caller.
 */
package com.garmeto.garmeto;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garmeto.garmeto.activity.AddAddressActivity;
import com.garmeto.garmeto.activity.UpdateAddressActivity;
import com.garmeto.garmeto.domain.entity.AddressData;
import com.garmeto.garmeto.tab_common.AddressListActivity;
import com.garmeto.stub.State;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book (Mine tab, pick mode of confirm order) and the region picker. */
public class AddressTest extends AppTestBase {

    /** Opens the list the way the Mine tab does (pick mode: the way confirm order does). */
    private AddressListActivity openList(boolean pick) {
        login();
        Intent intent = new Intent(context(), AddressListActivity.class);
        if (pick) {
            intent.putExtra("ischeck", true);
        }
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the built activity back.
        AddressListActivity[] list = new AddressListActivity[1];
        // Built inside request so the list's first load has been answered before rows are read.
        request(() -> list[0] = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get());
        return list[0];
    }

    private static RecyclerView recycler(Activity list) {
        return list.findViewById(R.id.recyclerview);
    }

    /** Each row's receiver, address and whether it shows the default mark. */
    private static List<String> rows(Activity list) {
        RecyclerView recycler = recycler(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = row(recycler, i);
            // Each row reads as its address text, with " 默认" appended when the default mark is
            // visible, such as "浙江省杭州市西湖区文三路10号 默认".
            rows.add(((android.widget.TextView) row.findViewById(R.id.tv_address)).getText()
                    + (row.findViewById(R.id.tv_flag).getVisibility() == View.VISIBLE ? " 默认" : ""));
        }
        return rows;
    }

    /** Starts the activity that the given one asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails on the wrong target before any screen is built from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row of a region screen. */
    private static void pick(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.lv_list);
        // The row view comes straight from the adapter, so this does not depend on the list having
        // laid out its children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private State.Address stored(int id) {
        for (State.Address a : server.state().addresses) {
            if (a.id == id) {
                return a;
            }
        }
        // null means the address is gone, which the delete test relies on.
        return null;
    }

    @Test
    public void anAddressAddedWithThreeRegionScreensAppearsInTheList() {
        AddressListActivity list = openList(false);
        assertEquals(2, rows(list).size());
        click(list, R.id.tv_add);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        setText(add, R.id.et_userName, "王五");
        setText(add, R.id.et_shopName, "五号店");
        setText(add, R.id.et_phone, "13911112222");
        setText(add, R.id.et_street, "江南大道9号");

        click(add, R.id.tv_select_area);
        Activity[] area1 = new Activity[1];
        request(() -> area1[0] = next(add, com.garmeto.garmeto.activity.SelectArea1Activity.class));
        // Picking positions 1, 0 and 1 on the three screens yields 浙江省, 杭州市 and 滨江区.
        pick(area1[0], 1);
        Activity area2 = next(area1[0], com.garmeto.garmeto.activity.SelectArea2Activity.class);
        pick(area2, 0);
        Activity area3 = next(area2, com.garmeto.garmeto.activity.SelectArea3Activity.class);
        pick(area3, 1);
        // Choosing the last region closes all three picker screens and leaves the add screen open
        // with the joined region.
        assertTrue(area1[0].isFinishing() && area2.isFinishing() && area3.isFinishing());
        assertFalse(add.isFinishing());
        assertEquals("浙江省杭州市滨江区", text(add, R.id.tv_address));

        int before = server.served();
        click(add, R.id.tv_save);
        // the save, then the list's reload on the event it posts
        idleUntil(() -> server.served() >= before + 2 && rows(list).size() == 3);
        assertTrue(add.isFinishing());
        assertEquals("添加成功", latestToast());
        // The new address is appended at index 2, is not made the default (flag 0), and its
        // district is stored in the country field.
        State.Address added = server.state().addresses.get(2);
        assertEquals("王五", added.userName);
        assertEquals("五号店", added.shopName);
        assertEquals("滨江区", added.country);
        assertEquals(0, added.flag);
        assertTrue(rows(list).contains("浙江省杭州市滨江区江南大道9号"));
    }

    @Test
    public void editMakeAnotherTheDefaultAndDelete() {
        AddressListActivity list = openList(false);
        RecyclerView recycler = recycler(list);

        // edit the second address
        row(recycler, 1).findViewById(R.id.iv_edite).performClick();
        UpdateAddressActivity edit = next(list, UpdateAddressActivity.class);
        assertEquals("文三路8号", text(edit, R.id.et_street));
        setText(edit, R.id.et_street, "文三路10号");
        int before = server.served();
        click(edit, R.id.tv_save);
        // Waits for both the save and the reload until row 1 shows the new street.
        idleUntil(() -> server.served() >= before + 2 && rows(list).get(1).startsWith("浙江省杭州市西湖区文三路10号"));
        assertTrue(edit.isFinishing());
        assertEquals("文三路10号", stored(2).street);
        // Fields left untouched on the edit screen keep their stored values.
        assertEquals("小明二号店", stored(2).shopName);

        // make it the default: the first loses the mark
        request(() -> row(recycler, 1).findViewById(R.id.cb_flag).performClick());
        assertEquals(1, stored(2).flag);
        assertEquals(0, stored(1).flag);
        assertEquals("广东省广州市天河区体育西路1号", rows(list).get(0));
        assertEquals("浙江省杭州市西湖区文三路10号 默认", rows(list).get(1));

        // delete the first
        row(recycler, 0).findViewById(R.id.iv_edite).performClick();
        UpdateAddressActivity delete = next(list, UpdateAddressActivity.class);
        int served = server.served();
        click(delete, R.id.tv_delete);
        // Deleting also triggers a reload, hence two requests and one remaining row.
        idleUntil(() -> server.served() >= served + 2 && rows(list).size() == 1);
        assertEquals("删除成功", latestToast());
        assertEquals(null, stored(1));
        assertEquals(1, server.state().addressesOf(1).size());
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedBeforeAnyRequest() {
        AddressListActivity list = openList(false);
        click(list, R.id.tv_add);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        setText(add, R.id.et_userName, "王五");
        setText(add, R.id.et_phone, "13911112222");
        setText(add, R.id.et_street, "江南大道9号");
        int served = server.served();
        click(add, R.id.tv_save);
        // Both the shop name and the region are missing; the screen reports the region, and
        // nothing is sent.
        assertEquals("请选择所在地区", latestToast());
        assertEquals(served, server.served());
        assertFalse(add.isFinishing());
        assertEquals(2, server.state().addresses.size());
    }

    @Test
    public void anEditTheServerRefusesKeepsTheScreen() {
        AddressListActivity list = openList(false);
        row(recycler(list), 0).findViewById(R.id.iv_edite).performClick();
        UpdateAddressActivity edit = next(list, UpdateAddressActivity.class);
        // An empty receiver name is still sent; the server refuses it and the stored name stays.
        setText(edit, R.id.et_userName, "");
        request(() -> click(edit, R.id.tv_save));
        assertFalse(edit.isFinishing());
        assertEquals("张小明", stored(1).userName);
    }

    @Test
    public void pickModeReturnsTheChosenAddressToTheOrder() {
        AddressListActivity list = openList(true);
        row(recycler(list), 1).performClick();
        assertTrue(list.isFinishing());
        // confirm order reads the "address" extra under request code 0, result code 0
        assertEquals(0, shadowOf(list).getResultCode());
        // The chosen row comes back as JSON in the "address" extra and is parsed here with Gson.
        AddressData picked = new Gson().fromJson(shadowOf(list).getResultIntent().getStringExtra("address"), AddressData.class);
        assertEquals(2, picked.getId());
        assertEquals("文三路8号", picked.getStreet());
        assertEquals("小明二号店", picked.getShopName());
    }

    @Test
    public void outsidePickModeATapReturnsNothing() {
        AddressListActivity list = openList(false);
        row(recycler(list), 1).performClick();
        // Without ischeck, a row tap leaves the list open.
        assertFalse(list.isFinishing());
    }

    @Test
    public void anEditedStreetWithAnAmpersandAndAPlusIsStoredAsTyped() {
        AddressListActivity list = openList(false);
        row(recycler(list), 1).findViewById(R.id.iv_edite).performClick();
        UpdateAddressActivity edit = next(list, UpdateAddressActivity.class);
        // '&', '+' and '%' would change meaning if sent unencoded in a form body; they must arrive
        // exactly as typed.
        setText(edit, R.id.et_street, "文三路8号B&C座 1+2层");
        setText(edit, R.id.et_shopName, "小明100%店");
        request(() -> click(edit, R.id.tv_save));
        assertEquals("文三路8号B&C座 1+2层", stored(2).street);
        assertEquals("小明100%店", stored(2).shopName);
    }
}
