/*
 * Covers the Mine tab and the screens it opens by building MainActivity, switching to the Mine
 * tab, then tapping rows and building each started activity from its intent. Server state is
 * seeded or changed before a screen reads it, and results are checked both in the views and in the
 * server's lists. Several tests recreate a tap on a list row followed by a scroll before the reply
 * arrives: oneRowHigh and a zero view cache make the tapped row's view get reused for another
 * position. mineTab sets the shared main field, which open and the started-activity checks read,
 * so it must run first.
 */
package com.garmeto.garmeto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.activity.SetActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.entity.FavoriteData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tab_common.MessageListActivity;
import com.garmeto.garmeto.tab_mine.AccountDetailsActivity;
import com.garmeto.garmeto.tab_mine.BalanceActivity;
import com.garmeto.garmeto.tab_mine.FavoriteItemAdapter;
import com.garmeto.garmeto.tab_mine.FavoriteListActivity;
import com.garmeto.garmeto.tab_mine.HistoryListActivity;
import com.garmeto.garmeto.tab_mine.MineFragment;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.stub.State;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the screens it opens: profile, grade, badges, favorites, history, wallet, messages, avatar. */
public class MineTest extends AppTestBase {

    /**
     * Set by mineTab; open and the started-activity checks read it.
     */
    private MainActivity main;

    /** Opens the app's main screen on the Mine tab and returns the tab's view. */
    private View mineTab() {
        // Each call builds a new MainActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        request(() -> click(main, R.id.rb_mine));
        // Each call takes one intent off the started-activity queue, so the empty loop drains it.
        // A later getNextStartedActivity then sees only what the test's own tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the login screen's start of the main screen
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        // Reached only when no MineFragment is attached after the tab switch.
        throw new AssertionError("no Mine tab");
    }

    private static String shown(View root, int id) {
        TextView v = root.findViewById(id);
        // A badge that is not VISIBLE compares as "", the same as an empty one.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /** Taps a row of the Mine tab and builds the screen it starts. */
    private <T extends Activity> T open(View tab, int id, Class<T> type) {
        tab.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails the test if the tap starts a screen other than the expected one, before building
        // anything.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    private static String dialogText() {
        // Casts to the support AlertDialog. The texts of the dialog's window are joined with "|",
        // and null means no dialog or one that is already dismissed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : String.join("|", texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void mineTabShowsNameGradeAndOrderBadgesFromTheServer() {
        login();
        server.state().user(1).grade = "2"; // upgraded since the login: the tab asks for the grade when shown
        View tab = mineTab();
        // The getvip row going GONE is the sign that the tab has read the new grade.
        idleUntil(() -> tab.findViewById(R.id.relative_getvip).getVisibility() == View.GONE);
        assertEquals("张小明", shown(tab, R.id.tv_username));
        assertEquals("2", ToolSharedPreferences.get(context(), "grade", ""));
        // seed orders: one to pay, one to receive, one to evaluate, a return and an exchange
        assertEquals(Arrays.asList("1", "1", "1", "2"), Arrays.asList(shown(tab, R.id.tv_number_pay),
                shown(tab, R.id.tv_number_goods), shown(tab, R.id.tv_number_evaluation), shown(tab, R.id.tv_number_aftersale)));
    }

    @Test
    public void notLoggedInTheBadgesHideAndAGatedRowOpensLogin() {
        View tab = mineTab();
        assertEquals("", shown(tab, R.id.tv_number_pay));
        tab.findViewById(R.id.tv_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesListAndRemovingOne() {
        login();
        FavoriteListActivity favorites = open(mineTab(), R.id.tv_collect, FavoriteListActivity.class);
        RecyclerView list = list(favorites);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The favorite at server index 1 is the newest and must show in row 0.
        int newest = server.state().favorites.get(1).contentId;
        assertTrue(texts(row(list, 0)).contains(server.state().goods(newest).name));
        // un-ticking asks first; cancelling keeps it
        row(list, 0).findViewById(R.id.ck_collect).performClick();
        // The idle lets the confirmation dialog show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains("确定要取消收藏吗？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, server.state().favorites.size());
        row(list, 0).findViewById(R.id.ck_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes the favorite on the server and drops the row from the list.
        request(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertEquals(1, server.state().favorites.size());
        assertTrue(server.state().favorites.stream().noneMatch(f -> f.contentId == newest));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("取消收藏成功", latestToast());
    }

    @Test
    public void historyGroupsVisitsByDayAndEditModeDeletesThem() {
        login();
        State.History today = new State.History();
        today.id = 50;
        today.uid = 1;
        today.contentId = 1001;
        // Created now, so it falls under the today header.
        today.createAt = State.now();
        server.state().history.add(today);
        HistoryListActivity history = open(mineTab(), R.id.tv_browsinghistory, HistoryListActivity.class);
        RecyclerView list = list(history);
        // newest first: today, then 06-03, then two visits of 06-01 under one header
        idleUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("今天", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("06-03", ((TextView) row(list, 2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("06-01", ((TextView) row(list, 4).findViewById(R.id.tv_name)).getText().toString());

        click(history, R.id.tv_edit);
        assertEquals("完成", text(history, R.id.tv_edit));
        // nothing picked: nothing is deleted
        click(history, R.id.btn_complete);
        assertEquals("未选中任何商品", latestToast());
        // Picking both visits under the last header removes them and their header, so 7 - 3 = 4
        // rows remain. On the server, 4 entries minus the 2 deleted leaves 2.
        row(list, 5).findViewById(R.id.cb_pick).performClick();
        row(list, 6).findViewById(R.id.cb_pick).performClick();
        click(history, R.id.btn_complete);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        List<State.History> left = server.state().history;
        assertEquals(2, left.size());
        assertTrue(left.stream().noneMatch(h -> h.id == 1 || h.id == 2));
        assertEquals("编辑", text(history, R.id.tv_edit));
    }

    @Test
    public void balanceShowsTheServersWallet() {
        login();
        server.state().user(1).balance = 321.5;
        BalanceActivity balance = open(mineTab(), R.id.ll_balance, BalanceActivity.class);
        // The balance 321.5 shows with two decimals as "321.50".
        idleUntil(() -> "321.50".equals(text(balance, R.id.tv_name)));
    }

    @Test
    public void anExpiredSessionSendsTheBalanceScreenToLogin() {
        login();
        View tab = mineTab();
        // The sessions are cleared after the tab has loaded, so only the balance screen's request
        // meets the expired session.
        server.state().sessions.clear();
        BalanceActivity balance = open(tab, R.id.ll_balance, BalanceActivity.class);
        idleUntil(() -> {
            Intent next = shadowOf(balance).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The screen that moved on to login keeps showing the zero balance.
        assertEquals("0.00", text(balance, R.id.tv_name));
    }

    @Test
    public void messagesListShowsTheServersMessages() {
        login();
        MessageListActivity messages = open(mineTab(), R.id.iv_message, MessageListActivity.class);
        RecyclerView list = list(messages);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        State.Message first = server.state().messages.get(0);
        // Row 0 shows the first server message's title, time and content in that order.
        assertEquals(Arrays.asList(first.title, first.createAt, first.content),
                Arrays.asList(((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString(),
                        ((TextView) row(list, 0).findViewById(R.id.tv_time)).getText().toString(),
                        ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString()));
    }

    @Test
    @Config(shadows = ShadowNumericAddress.class)
    public void changingTheAvatarUploadsThePictureAndSetsTheUsersHead() throws Exception {
        login();
        AccountDetailsActivity account = open(mineTab(), R.id.ll_mine_login, AccountDetailsActivity.class);
        assertEquals("张小明", text(account, R.id.tv_username));
        click(account, R.id.riv_head);
        // The tap on the head starts the album screen for a result, which is captured here to
        // answer later.
        ShadowActivity.IntentForResult album = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), album.intent.getComponent().getClassName());

        // the photo picker: the system picker answers with a file
        File photo = new File(context().getCacheDir(), "me.jpg");
        byte[] bytes = "a picked picture".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        // The album screen in turn asks the system for content, and the test answers with the
        // file's URI.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());

        // Hands the album's result back to the account screen, which starts the upload.
        shadowOf(account).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        State.User user = server.state().user(1);
        idleUntil(() -> user.head.contains("/upload/"));
        // The key is the head URL from "upload/" onward; for example, ".../upload/a.jpg" gives
        // "upload/a.jpg".
        String key = user.head.substring(user.head.indexOf("/upload/") + 1);
        assertArrayEquals(bytes, server.state().objects.get(key));
        assertEquals(user.head, ToolSharedPreferences.get(context(), "head", ""));
    }

    @Test
    public void pointsRedEnvelopesAndMemberCentreAreNotOpenYet() {
        login();
        View tab = mineTab();
        // For each of the three rows, the dialog must show the not-open message. OK must close it,
        // and no activity may start.
        for (int id : new int[]{R.id.ll_integral, R.id.ll_redenvelope, R.id.tv_membercentrer}) {
            tab.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialogText().contains("该功能暂未开通，敬请期待。"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, dialogText());
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void afterLogoutTheMineTabShowsTheLoggedOutPanel() {
        login();
        View tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_mine_login).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SetActivity[] set = new SetActivity[1];
        // Building the settings screen and tapping logout both go through request so their replies
        // are handled before the checks.
        request(() -> set[0] = Robolectric.buildActivity(SetActivity.class).setup().get());
        request(() -> click(set[0], R.id.ll_logout));
        // The same tab view, still alive, has swapped to the logged-out panel.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_mine_logout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_mine_login).getVisibility());
    }

    @Test
    public void afterDeletingHistoryTheListLeavesEditMode() {
        login();
        HistoryListActivity history = open(mineTab(), R.id.tv_browsinghistory, HistoryListActivity.class);
        RecyclerView list = list(history);
        // The seed history gives 5 rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        click(history, R.id.tv_edit);
        row(list, 4).findViewById(R.id.cb_pick).performClick();
        click(history, R.id.btn_complete);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // The checkbox being GONE on a remaining row shows that edit mode ended after the delete.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.cb_pick).getVisibility());
    }

    @Test
    public void closingTheFavoritesListLeavesTheEventBus() {
        login();
        View tab = mineTab();
        tab.findViewById(R.id.tv_collect).performClick();
        org.robolectric.android.controller.ActivityController<FavoriteListActivity> favorites =
                Robolectric.buildActivity(FavoriteListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(EventBus.getDefault().isRegistered(favorites.get()));
        favorites.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(favorites.get()));
    }

    @Test
    public void aFavoriteRemovedWhileItsRowScrollsAwayIsTheOneDropped() {
        login();
        for (int i = 3; i <= 10; i++) {
            State.Favorite f = new State.Favorite();
            f.favoriteId = i;
            f.uid = 1;
            // Adds favorites 3 to 10, with goods cycling on i % 3: i 3 gets 1006, 4 gets 1016, 5
            // gets 1021, 6 gets 1006 again, and so on. With the two seeded favorites there are 10
            // rows.
            f.contentId = new int[]{1006, 1016, 1021}[i % 3];
            f.createAt = "2024-06-03 12:00:00";
            server.state().favorites.add(f);
        }
        FavoriteListActivity favorites = open(mineTab(), R.id.tv_collect, FavoriteListActivity.class);
        RecyclerView list = list(favorites);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        int height = row(list, 0).getHeight();
        // With no view cache, a row scrolled out of view gives its view straight to the next row
        // bound.
        list.setItemViewCacheSize(0);
        oneRowHigh(list, height, 0).findViewById(R.id.ck_collect).performClick(); // the newest, favorite 10
        shadowOf(Looper.getMainLooper()).idle();
        // The served count taken before confirming lets the wait tell when the delete reply has
        // come back.
        int before = server.served();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // before the reply the user scrolls to the end: that row's view is used for other rows
        oneRowHigh(list, height, 9);
        idleUntil(() -> server.served() > before);
        settle();
        assertTrue(server.state().favorites.stream().noneMatch(f -> f.favoriteId == 10));
        List<Integer> shown = new java.util.ArrayList<>();
        for (Object f : ((FavoriteItemAdapter) list.getAdapter()).getData()) {
            shown.add(((FavoriteData.FavoritesEntity) f).getFavoriteId());
        }
        // The favorites left are 9 down to 1, so the one dropped is favorite 10 and not whatever
        // row its view shows by then.
        assertEquals(Arrays.asList(9, 8, 7, 6, 5, 4, 3, 2, 1), shown);
    }

    @Test
    public void theFavoriteSkuSteppersFollowStockAndAmount() {
        login();
        // Stock is 100 on sku 0 and 1 on sku 1.
        server.state().goods(1001).sku.get(0).number = 100; // in the cart twice
        server.state().goods(1001).sku.get(1).number = 1;
        // allCartData is a static, so it is cleared to make the wait below see cart data loaded in
        // this test.
        Constants.allCartData = null; // left by an earlier test: the main screen's cart tab sets it again
        View tab = mineTab();
        // Sku 5001 appearing in the cart data means the main screen's cart has loaded.
        idleUntil(() -> Common.getBySkuId(Constants.allCartData, 5001) != null);
        FavoriteListActivity favorites = open(tab, R.id.tv_collect, FavoriteListActivity.class);
        RecyclerView list = list(favorites);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // tv_show expands the row's sku grid.
        row(list, 1).findViewById(R.id.tv_show).performClick();
        android.widget.GridView grid = row(list, 1).findViewById(R.id.gv_sku);
        // stock 100, amount 2: more can be added
        assertTrue(grid.getChildAt(0).findViewById(R.id.btnIncrease).isEnabled());
        // a step while the network is down is told, and the sku shows its 2 in the cart again
        offline(() -> {
            grid.getChildAt(0).findViewById(R.id.btnIncrease).performClick();
            idleUntil(() -> latestToast() != null && latestToast().startsWith("服务器出错"));
        });
        // Re-reads the row after the failure before the grid is checked again.
        row(list, 1);
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.etAmount)).getText().toString());
        // stock 1: up to 1 and back to 0, then it can be added again
        View single = grid.getChildAt(1);
        // With stock 1, one increase disables increase, and a decrease enables it again.
        request(() -> single.findViewById(R.id.btnIncrease).performClick());
        assertFalse(single.findViewById(R.id.btnIncrease).isEnabled());
        request(() -> single.findViewById(R.id.btnDecrease).performClick());
        assertTrue(single.findViewById(R.id.btnIncrease).isEnabled());
        // clearing the amount to type a new one
        TextView amount = grid.getChildAt(0).findViewById(R.id.etAmount);
        // The field is cleared first, so typing "3" sets the amount to 3 rather than adding to the
        // old text.
        amount.setText("");
        request(() -> amount.setText("3"));
        assertEquals(3, server.state().cart.stream().filter(c -> c.skuId == 5001).findFirst().get().number);
    }

    @Test
    public void aHistoryRowFavoritedWhileItScrollsAwayGetsTheFavorite() {
        login();
        HistoryListActivity history = open(mineTab(), R.id.tv_browsinghistory, HistoryListActivity.class);
        RecyclerView list = list(history);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        int height = row(list, 1).getHeight();
        // A zero cache reuses the tapped row's view as soon as it leaves the view.
        list.setItemViewCacheSize(0);
        int before = server.served();
        oneRowHigh(list, height, 1).findViewById(R.id.ck_collect).performClick(); // 1007, not a favorite yet
        // before the replies the user scrolls down: that row's holder now shows the last row
        oneRowHigh(list, height, 3);
        oneRowHigh(list, height, 4);
        // Two replies are awaited, so the count must pass before + 1.
        idleUntil(() -> server.served() > before + 1);
        settle();
        List<com.garmeto.garmeto.domain.entity.HistorySectionData> rows = ((com.garmeto.garmeto.tab_mine.HistoryItemAdapter) list.getAdapter()).getData();
        // Data row 1 gets a favorite id, while row 4, which the same view then showed, stays at 0.
        assertTrue(rows.get(1).getHistory().getFavoriteId() != 0);
        assertEquals(0, rows.get(4).getHistory().getFavoriteId());
    }

    @Test
    public void aHistoryRowUnfavoritedWhileItScrollsAwayLosesTheFavorite() {
        login();
        int[] goods = {1002, 1008, 1009, 1021, 1001}; // on 06-01; the last, 1001 (a favorite), today; 1021 and 1001 have two skus
        for (int i = 0; i < goods.length; i++) {
            State.History h = new State.History();
            h.id = 50 + i;
            h.uid = 1;
            h.contentId = goods[i];
            // Entry 4 is created now, so it is today's; the others fall on one day, each at minute
            // i.
            h.createAt = i == 4 ? State.now() : "2024-06-01 08:0" + i + ":00";
            server.state().history.add(h);
        }
        HistoryListActivity history = open(mineTab(), R.id.tv_browsinghistory, HistoryListActivity.class);
        RecyclerView list = list(history);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        int height = row(list, 1).getHeight();
        list.setItemViewCacheSize(0);
        // With no animator and no prefetch, views are rebound right away, so which row a reused
        // view shows can be predicted.
        list.setItemAnimator(null);
        list.getLayoutManager().setItemPrefetchEnabled(false);
        CheckBox favorite = oneRowHigh(list, height, 1).findViewById(R.id.ck_collect);
        assertTrue(favorite.isChecked());
        // unfavorited while the network is down; before the reply its view shows 1021
        offline(favorite::performClick);
        oneRowHigh(list, height, 11);
        // The same CheckBox object now sits in row 3, which proves its view was reused.
        assertTrue(favorite == oneRowHigh(list, height, 3).findViewById(R.id.ck_collect));
        idleUntil(() -> "取消收藏失败".equals(latestToast()));
        // The failure toast must not tick the box again, because its view now shows a goods that
        // is not a favorite.
        assertFalse(favorite.isChecked());

        favorite = oneRowHigh(list, height, 1).findViewById(R.id.ck_collect);
        // Back at row 1, the favorite is still checked because the removal failed.
        assertTrue(favorite.isChecked());
        int before = server.served();
        favorite.performClick();
        oneRowHigh(list, height, 11); // scrolled to the end before the reply
        idleUntil(() -> server.served() > before);
        settle();
        assertTrue(server.state().favorites.stream().noneMatch(f -> f.contentId == 1001));
        List<com.garmeto.garmeto.domain.entity.HistorySectionData> rows = ((com.garmeto.garmeto.tab_mine.HistoryItemAdapter) list.getAdapter()).getData();
        // The second removal, online and with a scroll before the reply, clears data row 1's
        // favorite id.
        assertEquals(0, rows.get(1).getHistory().getFavoriteId());
    }

    @Test
    public void aFailedStepInTheFavoritesAndHistoryListsShowsTheAmountInTheCartAgain() {
        login();
        State.Favorite f = new State.Favorite();
        f.favoriteId = 3;
        f.uid = 1;
        // This favorite's goods has one unit in the cart, so its row starts at "1".
        f.contentId = 1002; // one in the cart
        f.createAt = "2024-06-03 12:00:00";
        server.state().favorites.add(f);
        Constants.allCartData = null; // left by an earlier test: the main screen's cart tab sets it again
        View tab = mineTab();
        idleUntil(() -> Common.getBySkuId(Constants.allCartData, 5003) != null);
        FavoriteListActivity favorites = open(tab, R.id.tv_collect, FavoriteListActivity.class);
        idleUntil(() -> list(favorites).getAdapter().getItemCount() == 3);
        stepOffline(row(list(favorites), 0), "1");
        HistoryListActivity history = open(tab, R.id.tv_browsinghistory, HistoryListActivity.class);
        idleUntil(() -> list(history).getAdapter().getItemCount() == 5);
        // History row 1 is a goods with no units in the cart, so it starts at "0".
        stepOffline(row(list(history), 1), "0"); // 1007, not in the cart
    }

    /** Steps a row's amount up while the network is down, and waits for it to show the amount in the cart again. */
    private void stepOffline(View row, String saved) {
        TextView amount = row.findViewById(R.id.etAmount);
        // The amount must start at the cart's value, for example "1".
        assertEquals(saved, amount.getText().toString());
        offline(() -> {
            row.findViewById(R.id.btnIncrease).performClick();
            // The step shows right away, for example "1" turning into "2", and must then fall back
            // to "1" once the failure is handled.
            assertEquals(Integer.parseInt(saved) + 1 + "", amount.getText().toString());
            idleUntil(() -> saved.equals(amount.getText().toString()));
        });
    }
}
