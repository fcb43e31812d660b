/*
 * Fills in and taps LoginActivity's login and register panels, then checks the stored preferences,
 * the latest toast and the server's sessions and users. A successful login is awaited through the
 * activity finishing. Failed paths are checked afterwards by the absence of a session, a toast or
 * stored values. The register test runs the whole flow in order: ask for a code, register with a
 * wrong code, register with the right one, then log in.
 */
package com.garmeto.garmeto;

import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and register on the login screen against the API replacement. */
public class LoginTest extends AppTestBase {

    private String pref(String key) {
        // Casts to String, so this is only for keys stored as strings; a missing key gives "".
        return (String) ToolSharedPreferences.get(context(), key, "");
    }

    @Test
    public void loginStoresTheUserAndGoesOnToMain() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(activity, R.id.et_phone, PHONE);
        setText(activity, R.id.et_password, PASSWORD);
        click(activity, R.id.bt_login);
        // The screen finishing is the sign that the login reply has been handled.
        idleUntil(activity::isFinishing);
        assertEquals("1", pref("uid"));
        assertEquals("张小明", pref("username"));
        assertEquals("1", pref("grade"));
        assertTrue(pref("head").endsWith("/img/head1.png"));
        assertEquals("登录成功", latestToast());
        // opened at the start, the login screen goes on to the main screen
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login made exactly one session on the server.
        assertEquals(1, server.state().sessions.size());
    }

    @Test
    public void wrongPasswordKeepsTheScreenAndStoresNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(activity, R.id.et_phone, PHONE);
        setText(activity, R.id.et_password, "wrong-password");
        request(() -> click(activity, R.id.bt_login));
        assertTrue(server.state().sessions.isEmpty());
        assertNull(latestToast());
        // The failed login leaves the screen open, with no toast and empty user preferences.
        assertFalse(activity.isFinishing());
        assertEquals("", pref("uid"));
        assertEquals("", pref("username"));
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(activity, R.id.et_phone, PHONE);
        // Seven characters, one fewer than the minimum of eight. The button is still enabled, so
        // the refusal comes from the click itself.
        setText(activity, R.id.et_password, "1234567");
        assertTrue(activity.findViewById(R.id.bt_login).isEnabled());
        click(activity, R.id.bt_login);
        assertEquals("密码长度不能小于8位", latestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class)
                .newIntent(new android.content.Intent().putExtra("register", true)).setup().get();
        String phone = "13700000000";
        setText(activity, R.id.et_phone_reg, phone);
        click(activity, R.id.tv_getcode);
        // Waits until the server holds a code for this phone and the get-code button is disabled.
        idleUntil(() -> server.state().smsCodes.containsKey(phone) && !activity.findViewById(R.id.tv_getcode).isEnabled());

        // a wrong code is refused: no account is made
        setText(activity, R.id.et_code_reg, "000000".equals(server.state().smsCodes.get(phone)) ? "111111" : "000000");
        setText(activity, R.id.et_password_reg, "abcdefgh");
        request(() -> click(activity, R.id.bt_register));
        assertNull(findUser(phone));

        // Now the code the server actually issued.
        setText(activity, R.id.et_code_reg, server.state().smsCodes.get(phone));
        click(activity, R.id.bt_register);
        idleUntil(() -> "注册成功请登录".equals(latestToast()));
        assertNotNull(findUser(phone));
        // the screen swaps back to the login panel
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_login).getVisibility());

        setText(activity, R.id.et_phone, phone);
        setText(activity, R.id.et_password, "abcdefgh");
        click(activity, R.id.bt_login);
        idleUntil(activity::isFinishing);
        assertFalse(pref("uid").isEmpty());
    }

    private Object findUser(String phone) {
        // Returns the first server user with this phone, or null when there is none.
        return server.state().users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }
}
