/*
 * Gives every screen test a common start and a set of helpers. Before each test the shared API
 * replacement is reset to its seed and app-wide statics are cleared; after each test, pending HTTP
 * calls are cancelled. Replies arrive on OkHttp threads and are posted to the main looper, so the
 * waiting helpers alternate looper idling with short real sleeps: idleUntil polls a condition, and
 * request waits for the server's served count to grow and then settles. The view helpers read
 * texts and rows, and login drives the real login screen with the seed credentials.
 */
package com.garmeto.garmeto;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.stub.ApiServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the API replacement runs in-process, each test starts from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "12345678";

    /**
     * Set anew before each test; subclasses read and edit its state directly to shape what the
     * screens receive.
     */
    protected ApiServer server;

    @Before
    public void setUpServer() throws Exception {
        server = ApiServer.shared();
        server.reset();
        // a fresh event bus: screens of earlier tests must not answer this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // statics of the app that outlive one test in the same class loader
        Constants.uid = "";
        Constants.balance = 0;
        Common.isLogined = false;
    }

    /** Requests of this test's screens must not answer into the next test. */
    @After
    public void cancelRequests() {
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    protected void idleUntil(BooleanSupplier condition) {
        // Uses a wall-clock deadline of 10 s. Each round idles the looper and then tests the
        // condition, so a condition that is already met returns without sleeping. The 10 ms sleep
        // gives network threads time to post their replies; on timeout, fail throws an
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Runs the action, then the main looper until the server has answered and the reply is handled. */
    protected void request(Runnable action) {
        // The served count is read before the action, so only a request started by the action can
        // end the wait. An action that sends nothing fails after the 10 s of idleUntil. One
        // answered request is enough, and settle then lets its callback run.
        int before = server.served();
        action.run();
        idleUntil(() -> server.served() > before);
        settle();
    }

    /** Runs the action while the network is down (the API base points at a closed port). */
    protected static void offline(Runnable action) {
        String base = Constants.url_base;
        // Port 1 on the loopback address normally refuses connections, so requests fail fast; the
        // finally block restores the base even when the action throws.
        Constants.url_base = "http://127.0.0.1:1";
        try {
            action.run();
        } finally {
            Constants.url_base = base;
        }
    }

    /** Runs the main looper a little while, so that replies already answered are handled. */
    protected void settle() {
        // Always spends the full 300 ms, idling every 10 ms, since there is no count to wait on
        // for replies that were already answered.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts a view tree shows. */
    protected static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Unlike AppStart's collect, this keeps empty texts and views that are not visible, so the
        // order of the list follows the tree order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row view at a position, after a layout pass of the list. */
    protected static View row(RecyclerView list, int position) {
        // An exact width and an at-most height of 100000 let the list lay out every row it can
        // hold. The second layout after scrollToPosition applies the scroll so the holder at the
        // position is bound. The position must be laid out by then, or the holder lookup finds
        // nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out one row high, scrolled to a row, and returns that row's view. */
    protected static View oneRowHigh(RecyclerView list, int height, int position) {
        // Here the scroll comes before the single measure and layout, and the exact height keeps
        // only the rows around the position laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the latest toast (utilcode's toasts carry their own view). */
    protected static String latestToast() {
        // Returns null when no toast was shown since the last ShadowToast reset; a toast without a
        // custom view falls back to the shadow's recorded text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = view.findViewById(android.R.id.message);
        // A custom view with no message child is taken to be the TextView itself.
        return message != null ? message.getText().toString() : ((TextView) view).getText().toString();
    }

    /** Logs the seed user in through the login screen, as a user would. */
    protected void login() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(activity, R.id.et_phone, PHONE);
        setText(activity, R.id.et_password, PASSWORD);
        click(activity, R.id.bt_login);
        // The login counts as done once the stored uid is no longer empty; the login screen must
        // also be finishing.
        idleUntil(() -> !"".equals(ToolSharedPreferences.get(context(), "uid", "")));
        assertEquals(true, activity.isFinishing());
    }
}
