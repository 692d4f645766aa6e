/*
 * Robolectric tests of UserProfileActivity cover the logged-in user's fields as shown, the save
 * checks and what a save stores on the server. They also cover the avatar flow through
 * PhotoPickerActivity and its upload, and the gender and birthday dialogs. Every test starts from
 * openProfile, which logs in before it builds the activity. The avatar test runs pickAvatar twice
 * on one profile, so that a failed upload is followed by a successful one.
 */
package com.lorlavik.oil.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.TestMyApplication;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.json.UserInfoParser;
import com.lorlavik.oil.ui.photopicker.PhotoPickerActivity;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.widget.datepicker.DatetimePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** The profile and its save, the avatar, gender and birthday. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /** The drawer's entry R.id.user: ActivityNavigator.startActivity(activity, UserProfileActivity.class). */
    static UserProfileActivity openProfile() {
        // setup() creates, starts and resumes the activity, which fills its fields from the user
        // logged in here.
        Ui.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    @Test
    public void profileShowsTheUserAndSaveStoresIt() {
        UserProfileActivity profile = openProfile();
        assertEquals("油友小王", Ui.text(profile, R.id.editText_nickname));
        assertEquals("男", Ui.text(profile, R.id.editText_gender));
        assertEquals("1990-05-20", Ui.text(profile, R.id.textView_birthday));
        assertEquals("13800000001", Ui.text(profile, R.id.textView_phone));
        assertEquals("速腾", Ui.text(profile, R.id.brand));
        assertEquals("推荐 95#", Ui.text(profile, R.id.info3));

        EditText nickname = (EditText) profile.findViewById(R.id.editText_nickname);
        // A nickname that is only a space counts as empty, so the save stops with an error on that
        // field.
        nickname.setText(" ");
        Ui.tap(profile, R.id.save);
        assertEquals("昵称不能为空", nickname.getError().toString());
        nickname.setText("王师傅");
        // With the birthday cleared, the next save stops at the birthday check and shows a toast
        // instead.
        profile.birthdayText.setText("");
        Ui.tap(profile, R.id.save);
        assertEquals("请选择出生年月", ShadowToast.getTextOfLatestToast());

        profile.birthdayText.setText("1991-06-01");
        ((EditText) profile.findViewById(R.id.cardNo)).setText("1000113300099999999");
        Ui.tap(profile, R.id.save);
        // A valid save finishes the activity, so the test waits for that.
        Wait.until(profile::isFinishing);

        // What the drawer does on resume: c_user/viewInfo through UserInfoParser, then shows the name.
        ApiClient.request(profile, "c_user/viewInfo", new ApiRequestParams(), new UserInfoParser(), new ApiCallback());
        // Re-reading the user from the server and polling UserSession proves that the new name,
        // birthday and card number were stored and not only shown.
        Wait.until(() -> "王师傅".equals(UserSession.getUser().getName()));
        assertEquals("1991-06-01", UserSession.getUser().getBirthday());
        assertEquals("1000113300099999999", UserSession.getUser().getCard_no());
    }

    /** Avatar item, PhotoPickerActivity (pick, crop, save), back to the profile with the picture. */
    private static File pickAvatar(UserProfileActivity profile) throws Exception {
        Ui.tap(profile, R.id.avatarItem);
        Intent pickerIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent).setup().get();
        picker.findViewById(R.id.btn_pick_photo).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        // A real 300×200 JPEG on disk gives the picker an image it can decode.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Idling the main looper lets the picker finish handling the picked photo before save is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.save).performClick();
        Intent cropped = shadowOf(picker).getResultIntent();
        // The picker's result is fed back against the same request intent, so the profile's
        // onActivityResult gets its own request with the picker's result code.
        shadowOf(profile).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), cropped);
        return new File(((Uri) cropped.getParcelableExtra("crop_image_uri")).getPath());
    }

    @Test
    public void avatarIsUploadedThroughQiniuAndShown() throws Exception {
        UserProfileActivity profile = openProfile();

        // (x) the cropped file is gone before the upload reads it
        assertTrue(pickAvatar(profile).delete());
        // The failed upload shows a toast and leaves headPic on the avatar the profile had before.
        Wait.until(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile.headPic.endsWith("seed/avatar1.png"));

        File cropped = pickAvatar(profile);
        // On success headPic becomes imageBaseUrl plus a key under image/user/, and the test
        // server must hold an upload under that key.
        Wait.until(() -> profile.headPic.startsWith(AppConfig.imageBaseUrl + "image/user/"));
        String key = profile.headPic.substring(AppConfig.imageBaseUrl.length());
        assertNotNull(TestMyApplication.server().uploaded(key));
        Bitmap shown = ((BitmapDrawable) profile.avatarView.getDrawable()).getBitmap();
        // Robolectric bitmaps describe their source, so this shows that the avatar was decoded
        // from the cropped file.
        assertTrue(shadowOf(shown).getDescription().endsWith(cropped.getName()));
    }

    /** A user typing a value into a wheel of the date picker: leaving the field turns the wheel. */
    private static void turn(Dialog dialog, int wheel, int value) {
        NumberPicker picker = dialog.findViewById(wheel);
        for (int i = 0; i < picker.getChildCount(); i++)
            if (picker.getChildAt(i) instanceof EditText) {
                EditText field = (EditText) picker.getChildAt(i);
                // NumberPicker commits typed text when its input field loses focus, so the test
                // takes focus, sets the text, then clears focus.
                field.requestFocus();
                field.setText(String.valueOf(value));
                field.clearFocus();
            }
        assertEquals(value, picker.getValue());
    }

    @Test
    public void genderDialogAndBirthdayPicker() {
        UserProfileActivity profile = openProfile();
        Ui.tap(profile, R.id.genderItem);
        Dialog genderDialog = ShadowDialog.getLatestDialog();
        // item2 is chosen and right confirms it, which changes both the shown text and the gender
        // field.
        genderDialog.findViewById(R.id.item2).performClick();
        genderDialog.findViewById(R.id.right).performClick();
        assertEquals("女", Ui.text(profile, R.id.editText_gender));
        assertEquals(2, profile.gender);

        Ui.tap(profile, R.id.birthdayItem);
        Dialog birthDialog = ShadowDialog.getLatestDialog();
        // The year wheel opens on the year of the user's saved birthday, 1990-05-20.
        assertEquals(1990, ((DatetimePickerView) birthDialog.findViewById(R.id.datepicker)).getYear());
        // (x) a future date
        turn(birthDialog, R.id.year, Calendar.getInstance().get(Calendar.YEAR) + 1);
        birthDialog.findViewById(R.id.right).performClick();
        assertEquals("生日不能在未来", ShadowToast.getTextOfLatestToast());
        // A rejected date keeps the dialog open so that it can be corrected.
        assertTrue(birthDialog.isShowing());

        // 1988 is a leap year, so 29 February is valid; the year and month are set before the day
        // that depends on them.
        turn(birthDialog, R.id.year, 1988);
        turn(birthDialog, R.id.month, 2);
        turn(birthDialog, R.id.day, 29);
        birthDialog.findViewById(R.id.right).performClick();
        assertEquals("1988-02-29", Ui.text(profile, R.id.textView_birthday));
    }
}
