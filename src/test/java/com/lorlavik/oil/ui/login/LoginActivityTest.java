/*
 * Exercises password login, registration and password reset against the server behind
 * TestMyApplication.server(). Password login stays inside LoginActivity. The two SMS flows start
 * CodeActivity for a result from the banner's right button or from the forget link. askCode and
 * returnToLogin share that hand-off: the IntentForResult is kept in a one-element array, so the
 * later receiveResult can replay the same request. Each flow ends with UserSession holding the
 * user who logged in.
 */
package com.lorlavik.oil.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.TestMyApplication;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The Intent MainActivity's toggleMenu sends while logged out. */
    private static LoginActivity openLogin() {
        // A new activity is built on every call, so a second call shows what was stored, not state
        // left in an old view.
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean toasted(String text) {
        // Only the newest toast is compared, so a wait on it passes once the expected text becomes
        // the latest.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Opens CodeActivity from the login screen's row and asks for a code for the phone. */
    private static CodeActivity askCode(LoginActivity login, int row, IntentForResult[] started, String phone) {
        Ui.tap(login.findViewById(row));
        started[0] = shadowOf(login).getNextStartedActivityForResult();
        // Request code 99 is what ties CodeActivity's result back to the login screen.
        assertEquals(99, started[0].requestCode);
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, started[0].intent).setup().get();
        type(code, R.id.phone, phone);
        Ui.tap(code.findViewById(R.id.get_code));
        // Waiting for the sent toast makes sure the code exists on the server before lastCode
        // reads it.
        Wait.until(() -> toasted("短信验证码已发送"));
        return code;
    }

    /** The result of CodeActivity goes back to the login screen, which logs in with it. */
    private static void returnToLogin(LoginActivity login, CodeActivity code, IntentForResult started) {
        // The order matters: CodeActivity must finish with RESULT_OK first. Only then is its
        // result handed to the login screen, which logs in and finishes.
        Wait.until(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        Wait.until(login::isFinishing);
    }

    /** The button waits for a valid phone and a 6-20 character password; a wrong password toasts the desc. */
    @Test
    public void logsInWithPhoneAndPasswordAndRemembersThePhone() {
        LoginActivity login = openLogin();
        View button = login.findViewById(R.id.login);
        // Ten digits with a valid password still leave the button off, because the phone must have
        // 11 digits.
        type(login, R.id.name, "1380000000");
        type(login, R.id.passWord, "123456");
        assertFalse(button.isEnabled());
        type(login, R.id.name, "13800000001");
        // Five characters is one short of the minimum of six.
        type(login, R.id.passWord, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.passWord, "654321");
        assertTrue(button.isEnabled());
        Ui.tap(button);
        Wait.until(() -> toasted("密码错误"));
        // A wrong password keeps the screen open and the session logged out.
        assertFalse(login.isFinishing() || UserSession.isLoggedIn());

        type(login, R.id.passWord, "123456");
        Ui.tap(button);
        Wait.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1", UserSession.getUser().getUid());
        // The stored user JSON must hold no pwd field.
        assertFalse(CacheManager.getInstance().getString(false, "user", null).contains("\"pwd\""));
        assertEquals("13800000001", CacheManager.getInstance().getString(false, "LAST_LOGIN_KEY", null));
        // A fresh login screen fills in the last phone from LAST_LOGIN_KEY.
        assertEquals("13800000001", Ui.text(openLogin(), R.id.name));
    }

    /** A code for a bad phone is not asked; the code counts down 60 s; a wrong code is refused. */
    @Test
    public void registersWithTheSmsCodeAndIsLoggedIn() {
        LoginActivity login = openLogin();
        IntentForResult[] started = new IntentForResult[1];
        CodeActivity code = askCode(login, R.id.banner_right, started, "13900000009");
        TextView getCode = code.findViewById(R.id.get_code);
        assertFalse(getCode.isEnabled());
        // The label may already have ticked once before this check, so it reads 60s or 59s.
        assertTrue(getCode.getText().toString().matches("(60|59)s"));
        // Moving sendTime back 60 seconds makes the countdown expire at its next tick, without
        // waiting a real minute.
        code.sendTime.add(Calendar.SECOND, -60);
        Wait.until(() -> getCode.isEnabled() && "验证".equals(getCode.getText().toString()));
        type(code, R.id.phone, "1390000000");
        Ui.tap(getCode);
        // A ten-digit phone only sets an error on the field; no code is asked.
        assertEquals("请输入11位手机号", ((EditText) code.findViewById(R.id.phone)).getError().toString());

        type(code, R.id.phone, "13900000009");
        String sms = TestMyApplication.server().lastCode("13900000009", "1");
        View next = code.findViewById(R.id.next);
        // Picks whichever six-digit code differs from the one sent, so the wrong-code path is
        // taken whatever the server sent.
        type(code, R.id.code, sms.equals("000000") ? "111111" : "000000");
        // Five characters keep next disabled. The 20-character password that follows is accepted.
        type(code, R.id.pwd, "12345");
        assertFalse(next.isEnabled());
        type(code, R.id.pwd, "abc123abc123abc123ab");
        Ui.tap(next);
        Wait.until(() -> toasted("验证码错误"));
        assertFalse(code.isFinishing());

        type(code, R.id.code, sms);
        Ui.tap(next);
        returnToLogin(login, code, started[0]);
        assertEquals("13900000009", UserSession.getUser().getMobile());
    }

    /** Forgot password: a code for action 3, the new password, then logged in with it. */
    @Test
    public void resetsThePasswordWithTheSmsCodeAndIsLoggedIn() {
        LoginActivity login = openLogin();
        IntentForResult[] started = new IntentForResult[1];
        CodeActivity code = askCode(login, R.id.forget, started, "13800000002");
        type(code, R.id.code, TestMyApplication.server().lastCode("13800000002", "3"));
        type(code, R.id.pwd, "abcdef");
        Ui.tap(code.findViewById(R.id.next));
        returnToLogin(login, code, started[0]);
        assertEquals("2", UserSession.getUser().getUid());
        // The session user keeps the new password.
        assertEquals("abcdef", UserSession.getUser().getPwd());
    }
}
