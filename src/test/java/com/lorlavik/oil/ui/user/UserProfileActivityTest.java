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
import android.widget.TextView;

import com.b.a.a.t;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.TestMyApplication;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiCallback;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.json.UserInfoParser;
import com.lorlavik.oil.ui.photopicker.PhotoPickerActivity;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.widget.datepicker.DatetimePickerView;

import org.junit.After;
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

import stubserver.ApiServer;

/** J40 profile and save, J41 avatar, J42 gender and birthday. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /** Logs the ready user in as LoginActivity does: c_user/login, then LoginCallback's saveUser. */
    public static void login() {
        UserSession.clearUser();
        t params = new t();
        params.a("mobile", ApiServer.READY_MOBILE);
        params.a("password", ApiServer.READY_PASSWORD);
        params.a("deviceToken", "");
        ApiClient.requestTyped(RuntimeEnvironment.getApplication(), "c_user/login", params, User.class, false, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                ((User) data).setMobile(ApiServer.READY_MOBILE);
                UserSession.saveUser((User) data);
            }
        });
        Wait.until(UserSession::isLoggedIn);
    }

    /** The drawer's entry R.id.user: ActivityNavigator.startActivity(activity, UserProfileActivity.class). */
    static UserProfileActivity openProfile() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    /** Clicks a view of the activity; UiUtils.isFastDoubleClick drops clicks under 200 ms apart. */
    public static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(200);
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @After
    public void logout() {
        UserSession.clearUser();
    }

    @Test
    public void profileShowsTheUserAndSaveStoresIt() throws Exception {
        UserProfileActivity profile = openProfile();
        assertEquals("油友小王", text(profile, R.id.editText_nickname));
        assertEquals("男", text(profile, R.id.editText_gender));
        assertEquals("1990-05-20", text(profile, R.id.textView_birthday));
        assertEquals("13800000001", text(profile, R.id.textView_phone));
        assertEquals("速腾", text(profile, R.id.brand));
        assertEquals("推荐 95#", text(profile, R.id.info3));

        EditText nickname = (EditText) profile.findViewById(R.id.editText_nickname);
        nickname.setText(" ");
        click(profile, R.id.save);
        assertEquals("昵称不能为空", nickname.getError().toString());
        nickname.setText("王师傅");
        profile.birthdayText.setText("");
        click(profile, R.id.save);
        assertEquals("请选择出生年月", ShadowToast.getTextOfLatestToast());

        profile.birthdayText.setText("1991-06-01");
        ((EditText) profile.findViewById(R.id.cardNo)).setText("1000113300099999999");
        click(profile, R.id.save);
        Wait.until(profile::isFinishing);

        // What the drawer does on resume: c_user/viewInfo through UserInfoParser, then shows the name.
        ApiClient.request(profile, "c_user/viewInfo", new t(), new UserInfoParser(), new ApiCallback());
        Wait.until(() -> "王师傅".equals(UserSession.getUser().getName()));
        assertEquals("1991-06-01", UserSession.getUser().getBirthday());
        assertEquals("1000113300099999999", UserSession.getUser().getCard_no());
    }

    /** Avatar item, PhotoPickerActivity (pick, crop, save), back to the profile with the picture. */
    private static File pickAvatar(UserProfileActivity profile) throws Exception {
        click(profile, R.id.avatarItem);
        Intent pickerIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent).setup().get();
        picker.findViewById(R.id.btn_pick_photo).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.save).performClick();
        Intent cropped = shadowOf(picker).getResultIntent();
        shadowOf(profile).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), cropped);
        return new File(((Uri) cropped.getParcelableExtra("crop_image_uri")).getPath());
    }

    @Test
    public void avatarIsUploadedThroughQiniuAndShown() throws Exception {
        UserProfileActivity profile = openProfile();

        // (x) the cropped file is gone before the upload reads it
        assertTrue(pickAvatar(profile).delete());
        Wait.until(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile.headPic.endsWith("seed/avatar1.png"));

        File cropped = pickAvatar(profile);
        Wait.until(() -> profile.headPic.startsWith(AppConfig.imageBaseUrl + "image/user/"));
        String key = profile.headPic.substring(AppConfig.imageBaseUrl.length());
        assertNotNull(TestMyApplication.server().uploaded(key));
        Bitmap shown = ((BitmapDrawable) profile.avatarView.getDrawable()).getBitmap();
        assertTrue(shadowOf(shown).getDescription().endsWith(cropped.getName()));
    }

    @Test
    public void genderDialogAndBirthdayPicker() throws Exception {
        UserProfileActivity profile = openProfile();
        click(profile, R.id.genderItem);
        Dialog genderDialog = ShadowDialog.getLatestDialog();
        genderDialog.findViewById(R.id.item2).performClick();
        genderDialog.findViewById(R.id.right).performClick();
        assertEquals("女", text(profile, R.id.editText_gender));
        assertEquals(2, profile.gender);

        click(profile, R.id.birthdayItem);
        Dialog birthDialog = ShadowDialog.getLatestDialog();
        DatetimePickerView picker = (DatetimePickerView) birthDialog.findViewById(R.id.datepicker);
        assertEquals(1990, picker.getYear());
        // (x) a future date: the wheels report each change to the dialog
        picker.setDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        ((BirthdayPickerDialog) birthDialog).onDatePicked();
        birthDialog.findViewById(R.id.right).performClick();
        assertEquals("生日不能在未来", ShadowToast.getTextOfLatestToast());
        assertTrue(birthDialog.isShowing());

        picker.setDate(1988, 1, 29);
        ((BirthdayPickerDialog) birthDialog).onDatePicked();
        birthDialog.findViewById(R.id.right).performClick();
        assertEquals("1988-02-29", text(profile, R.id.textView_birthday));
    }
}
