/*
 * Robolectric tests of the settings screen, run against the base class's test server, whose state
 * each test reads or presets through server.state(). Each test logs in where the action needs an
 * account, opens SetActivity through open() and taps one row. It then checks stored preferences,
 * server state, the latest toast or dialog, or the next activity the screen started.
 */
package com.garmeto.garmeto;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.garmeto.garmeto.activity.ChangePasswordActivity;
import com.garmeto.garmeto.activity.SetActivity;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: logout, password change, cache, update check. */
public class SettingsTest extends AppTestBase {

    /** Opens the screen with the phone-state permission, which lets it ask for the upgrade. */
    private SetActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A one-element array carries the activity out of the lambda, because a lambda can only
        // capture effectively final locals.
        SetActivity[] set = new SetActivity[1];
        // setup() drives the activity through create, start and resume, which is when the screen
        // asks for the upgrade, so the build runs inside request().
        request(() -> set[0] = Robolectric.buildActivity(SetActivity.class).setup().get());
        return set[0];
    }

    @Test
    public void logoutClearsTheUserAndShowsLogin() {
        login();
        SetActivity set = open();
        request(() -> click(set, R.id.ll_logout));
        // With a default of "", both a removed key and an emptied one pass.
        assertEquals("", ToolSharedPreferences.get(context(), "uid", ""));
        assertEquals("", ToolSharedPreferences.get(context(), "phone", ""));
        // Logout reaches the server as well: the session that login opened is gone from its state.
        assertTrue(server.state().sessions.isEmpty());
        assertTrue(set.isFinishing());
        // getNextStartedActivity takes the oldest intent the activity started off Robolectric's
        // queue; if none was started it returns null and the next line fails.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordChangeSendsTheCodeToTheAccountsPhoneAndTheNewPasswordLogsIn() {
        login();
        SetActivity set = open();
        click(set, R.id.ll_changepassword);
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        // The phone field holds the logged-in account's number and is locked, so the code can only
        // go to that phone.
        assertEquals(PHONE, text(change, R.id.et_phone));
        assertFalse(change.findViewById(R.id.et_phone).isEnabled());
        // a real tap: refused on a disabled link
        request(() -> shadowOf((View) change.findViewById(R.id.tv_getcode)).checkedPerformClick());
        // The server keeps the code it sent, keyed by phone number, and the test reads it back
        // below rather than knowing it.
        assertTrue(server.state().smsCodes.containsKey(PHONE));
        assertFalse(change.findViewById(R.id.tv_getcode).isEnabled());
        setText(change, R.id.et_code, server.state().smsCodes.get(PHONE));
        setText(change, R.id.et_password, "newpass99");
        setText(change, R.id.et_password_confirm, "newpass99");
        request(() -> shadowOf((View) change.findViewById(R.id.bt_getback)).checkedPerformClick());
        assertEquals("重置成功", latestToast());
        assertTrue(change.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.et_phone, PHONE);
        setText(login, R.id.et_password, "newpass99");
        request(() -> click(login, R.id.bt_login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void cacheSizeShowsAndClearingEmptiesIt() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(context().getCacheDir(), "pictures.bin"))) {
            out.write(new byte[2048]);
        }
        SetActivity set = open();
        // 2048 bytes / 1024 = 2, shown with two decimals and a KB unit.
        assertEquals("2.00KB", text(set, R.id.set_ac_cache_tv));
        click(set, R.id.ll_clearcache);
        // An empty cache is shown as 0.0B, with one decimal, unlike the two decimals of the KB
        // figure.
        assertEquals("0.0B", text(set, R.id.set_ac_cache_tv));
        assertEquals(0, context().getCacheDir().listFiles().length);
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateAndDownloadsIt() {
        SetActivity set = open();
        click(set, R.id.ll_newversionupdate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 2.0.0"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The file lands in the external cache directory, or in the internal one when
        // getExternalCacheDir() returns null; its name carries the offered version.
        File apk = new File(context().getExternalCacheDir() != null ? context().getExternalCacheDir() : context().getCacheDir(), "update-2.0.0.apk");
        idleUntil(() -> apk.length() > 0);
    }

    @Test
    public void theNewestVersionIsNotOffered() {
        // With upgrade.incr set to 1, the server's reply makes the screen treat the installed
        // version as the newest.
        server.state().upgrade.incr = 1;
        SetActivity set = open();
        click(set, R.id.ll_newversionupdate);
        // Robolectric resets dialogs between tests, so null means this check opened none.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("当前为最新版本", latestToast());
    }
}
