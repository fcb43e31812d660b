package com.garmeto.garmeto;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.content.Intent;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: logout, cache, update check. */
public class SettingsTest extends AppTestBase {

    /** Opens the screen with the phone-state permission, which lets it ask for the upgrade. */
    private SetActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SetActivity[] set = new SetActivity[1];
        request(() -> set[0] = Robolectric.buildActivity(SetActivity.class).setup().get());
        return set[0];
    }

    @Test
    public void logoutClearsTheUserAndShowsLogin() {
        login();
        SetActivity set = open();
        request(() -> click(set, R.id.ll_logout));
        assertEquals("", ToolSharedPreferences.get(context(), "uid", ""));
        assertEquals("", ToolSharedPreferences.get(context(), "phone", ""));
        assertTrue(server.state().sessions.isEmpty());
        assertTrue(set.isFinishing());
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cacheSizeShowsAndClearingEmptiesIt() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(context().getCacheDir(), "pictures.bin"))) {
            out.write(new byte[2048]);
        }
        SetActivity set = open();
        assertEquals("2.00KB", text(set, R.id.set_ac_cache_tv));
        click(set, R.id.ll_clearcache);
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
        File apk = new File(context().getExternalCacheDir() != null ? context().getExternalCacheDir() : context().getCacheDir(), "update-2.0.0.apk");
        idleUntil(() -> apk.length() > 0);
    }

    @Test
    public void theNewestVersionIsNotOffered() {
        server.state().upgrade.incr = 1;
        SetActivity set = open();
        click(set, R.id.ll_newversionupdate);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("当前为最新版本", latestToast());
    }
}
