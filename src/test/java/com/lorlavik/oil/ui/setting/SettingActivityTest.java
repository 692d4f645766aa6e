/*
 * Builds SettingActivity from a plain Intent for each check. One test reads the version and the
 * help number loaded from the server, the intro row's TempActivity Intent and the dial Intent. It
 * then checks for updates with and without a faked newer version. The other logs in, confirms
 * logout through the logout row's two dialogs and then checks that the server rejects the old
 * user. It repeats the dialogs with the exit option on a new instance.
 */
package com.lorlavik.oil.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.ui.TempActivity;
import com.lorlavik.oil.user.UserSession;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The Intent the drawer's R.id.about row sends. */
    private static SettingActivity openSettings() {
        // Each call builds a new instance, so a test can reopen the screen after the previous one
        // finished.
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    /** Taps the logout row, then item1 or item2 of its dialog, then 确认 of the dialog that follows. */
    private static void confirmOption(SettingActivity settings, int item) {
        Ui.tap(settings, R.id.logout);
        // The clicked item decides the action: item1 logs out, item2 exits.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认", ((TextView) confirm.findViewById(R.id.right)).getText().toString());
        confirm.findViewById(R.id.right).performClick();
    }

    /** Version, the about info (company intro page, help dials) and the update check on the version row. */
    @Test
    public void showsVersionAboutInfoAndChecksForUpdates() {
        SettingActivity settings = openSettings();
        assertEquals("1.0", Ui.text(settings, R.id.versionText));
        // The help number comes from the server, so it is polled.
        Wait.until(() -> "400-800-0000".equals(Ui.text(settings, R.id.phoneText)));

        Ui.tap(settings, R.id.intro);
        Intent intro = shadowOf(settings).getNextStartedActivity();
        assertEquals(TempActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("公司介绍", intro.getStringExtra("title"));
        assertTrue(intro.getStringExtra("text").startsWith("成都示例加油服务有限公司"));
        // The help row dials the same number shown in phoneText.
        Ui.tap(settings, R.id.help);
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0000", dial.getDataString());

        Ui.tap(settings, R.id.version);
        // The update check posts its answer to the main looper; idling runs it before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前版本为最新版", ShadowToast.getTextOfLatestToast());
        // Fakes a newer version; the finally block clears it so later tests see no update.
        UmengUpdateAgent.setLatestVersion(new UpdateResponse("2.0", "修复问题"));
        try {
            Ui.tap(settings, R.id.version);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("发现新版本 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            UmengUpdateAgent.setLatestVersion(null);
        }
    }

    /** Logout from the dialog's item1 ends the session on the server and in the app; item2 exits the app. */
    @Test
    public void logsOutOrExitsFromTheDialog() throws Exception {
        Ui.login();
        User user = UserSession.getUser();
        // retCode 0 shows the session is accepted before logout.
        assertTrue(Ui.get("c_user/viewInfo", user).contains("\"retCode\":0"));
        SettingActivity settings = openSettings();
        confirmOption(settings, R.id.item1);
        assertFalse(UserSession.isLoggedIn());
        assertTrue(settings.isFinishing());
        // After logout the server answers the same user with retCode 1000; the call is
        // asynchronous, so it is polled.
        Wait.until(() -> Ui.get("c_user/viewInfo", user).contains("\"retCode\":1000"));

        SettingActivity again = openSettings();
        // Chooses item2, the exit path.
        Ui.assertExits(() -> confirmOption(again, R.id.item2));
        assertTrue(again.isFinishing());
        // Exiting finishes every activity the application tracks, so its list ends empty.
        assertTrue(MyApplication.getInstance().getActivities().isEmpty());
    }
}
