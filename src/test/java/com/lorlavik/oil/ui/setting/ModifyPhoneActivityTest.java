/*
 * Logs in, opens the profile's phone row and enters a new number in PhoneInputActivity, which
 * enables next only for a number long enough. ModifyPhoneActivity shows the number and asks the
 * server for a code. The test reads the code from the test server for that number and action 2 and
 * submits it. Both screens finish, and the profile shows the new number after a pause and resume.
 */
package com.lorlavik.oil.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorlavik.oil.R;
import com.lorlavik.oil.TestMyApplication;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.ui.user.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile's phone row, PhoneInputActivity, ModifyPhoneActivity with the code (action 2). */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    @Test
    public void phoneIsChangedWithTheCode() {
        Ui.login();
        ActivityController<UserProfileActivity> profileController = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup();
        UserProfileActivity profile = profileController.get();
        Ui.tap(profile, R.id.phoneItem);
        PhoneInputActivity input = Robolectric.buildActivity(PhoneInputActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        EditText phone = (EditText) input.findViewById(R.id.phone);
        // Ten digits keep next disabled; eleven enable it.
        phone.setText("1390000000");
        assertFalse(input.findViewById(R.id.next).isEnabled());
        phone.setText("13900000009");
        assertTrue(input.findViewById(R.id.next).isEnabled());
        Ui.tap(input, R.id.next);

        ActivityController<ModifyPhoneActivity> modifyController = Robolectric.buildActivity(ModifyPhoneActivity.class,
                shadowOf(input).getNextStartedActivity()).setup();
        ModifyPhoneActivity modify = modifyController.get();
        assertEquals("13900000009", Ui.text(modify, R.id.phone));
        // The code request is asynchronous; the toast marks that it was sent.
        Wait.until(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is looked up by phone number and action "2", the action of this screen.
        String code = TestMyApplication.server().lastCode("13900000009", "2");
        ((EditText) modify.findViewById(R.id.code)).setText(code);
        Ui.tap(modify, R.id.next);
        // The submit answer arrives later, so finishing is polled; the toast is read only after
        // that.
        Wait.until(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Success also finishes the PhoneInputActivity that started this screen.
        assertTrue(input.isFinishing());
        modifyController.destroy();

        // Pausing and resuming the profile makes it show the stored number again, now the new one.
        profileController.pause().resume();
        assertEquals("13900000009", Ui.text(profile, R.id.textView_phone));
    }
}
