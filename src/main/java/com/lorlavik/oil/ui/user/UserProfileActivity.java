/*
 * Edits the signed-in user's profile. initViews copies the UserSession user into fields and views.
 * Taps on the rows open a photo picker (request 33), a gender dialog, a cached birthday picker,
 * the phone input screen or the brand list (request 105). onActivityResult uploads the cropped
 * avatar or takes the chosen car, and the helper callback classes write back into package-visible
 * fields such as headPic, gender, birthdayText and maleItem. saveProfile checks the nickname and
 * birthday, posts every collected value and leaves the screen through ProfileSaveCallback.
 */
package com.lorlavik.oil.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.CarType;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.photopicker.PhotoPickerActivity;
import com.lorlavik.oil.ui.setting.BrandListActivity;
import com.lorlavik.oil.ui.setting.PhoneInputActivity;
import com.lorlavik.oil.user.QiniuUploader;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.UiUtils;
import com.lorlavik.oil.widget.ConfirmDialog;

import java.io.IOException;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener {

    public TextView genderText;
    public TextView birthdayText;
    ImageView avatarView;
    private TextView brandText;

    private TextView phoneText;
    /**
     * URL of the avatar to save. It starts as the session value and is replaced only after a
     * successful upload.
     */
    String headPic;

    private EditText nicknameEdit;
    private EditText cardNoEdit;
    private ConfirmDialog genderDialog;
    private BirthdayPickerDialog birthdayDialog;
    private String carId;

    /**
     * 1 is male and 2 female; initViews overwrites this 0 during onCreate, before any click can
     * read it.
     */
    int gender = 0;
    /**
     * Created together with the gender dialog on its first use, so both are null until then.
     */
    ViewGroup maleItem;
    ViewGroup femaleItem;

    /**
     * The brand levels and car data come from the session at start and from BrandListActivity
     * later, and saveProfile sends them as they stand.
     */
    private String brand;
    private String brand2;
    private String brand3;
    private String carName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        setBanner(R.drawable.back_icon, "个人资料", -1, this);
        initViews();
    }


    private void initViews() {

        findViewById(R.id.birthdayItem).setOnClickListener(this);
        findViewById(R.id.genderItem).setOnClickListener(this);
        findViewById(R.id.brandItem).setOnClickListener(this);
        findViewById(R.id.phoneItem).setOnClickListener(this);
        findViewById(R.id.avatarItem).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.avatar);
        genderText = (TextView) findViewById(R.id.editText_gender);
        brandText = (TextView) findViewById(R.id.brand);
        birthdayText = (TextView) findViewById(R.id.textView_birthday);
        phoneText = (TextView) findViewById(R.id.textView_phone);
        nicknameEdit = (EditText) findViewById(R.id.editText_nickname);
        cardNoEdit = (EditText) findViewById(R.id.cardNo);

        User user = UserSession.getUser();
        // Any stored value other than 1, including 0, is treated as female, so gender is always 1
        // or 2 after this line.
        gender = user.getGender() == 1 ? 1 : 2;
        headPic = user.getHeadPic();
        carName = user.getCarName();
        carId = user.getCarId();
        brand = user.getBrand();
        brand2 = user.getBrand2();
        brand3 = user.getBrand3();

        genderText.setText(user.getGender() == 1 ? "男" : "女");
        birthdayText.setText(user.getBirthday());
        nicknameEdit.setText(user.getName());
        cardNoEdit.setText(user.getCard_no());
        brandText.setText(user.getBrand3());

        ImageLoader.getInstance().displayImage(user.getHeadPic(), avatarView, AppConfig.avatarOptions);

        // The car panel is made visible only when a third-level brand exists; otherwise it keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(user.getBrand3())) {
            findViewById(R.id.carWrap).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.info1)).setText(user.getEngine());
            ((TextView) findViewById(R.id.info2)).setText(user.getTransmission());

            // The recommended-oil line shows only when an oil number is known.
            if (!TextUtils.isEmpty(user.getOilNo())) {
                ((TextView) findViewById(R.id.info3)).setText("推荐 " + user.getOilNo());
                findViewById(R.id.oilWrap).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.oilWrap).setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read from the session on every resume rather than once, so a mobile number changed while
        // another screen was in front appears on return.
        phoneText.setText(UserSession.getUser().getMobile());
    }

    @Override
    public void onClick(View v) {
        if (UiUtils.isFastDoubleClick()) {
            return;
        }

        final Bundle mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;

            case R.id.avatarItem:
                // 33 is the request code that onActivityResult matches in order to read
                // crop_image_uri.
                mBundle.putBoolean("isCrop", true);
                ActivityNavigator.startActivity(UserProfileActivity.this, PhotoPickerActivity.class, mBundle, 33);
                break;

            case R.id.genderItem:
                // The dialog and its two option views are built only once, and later taps reuse
                // them.
                if (genderDialog == null) {
                    genderDialog = new ConfirmDialog(this, "选择性别", "", null, "确定", null, new SexDialogClickListener(this), true);

                    genderDialog.show();
                    View sexLayout = getLayoutInflater().inflate(R.layout.sex_layout, null);
                    maleItem = (ViewGroup) sexLayout.findViewById(R.id.item1);
                    femaleItem = (ViewGroup) sexLayout.findViewById(R.id.item2);

                    maleItem.setOnClickListener(sexItemListener);
                    femaleItem.setOnClickListener(sexItemListener);

                    genderDialog.setCustomView(sexLayout, null);
                }

                // Each opening shows the stored gender, so an option tapped but not confirmed is
                // reset.
                updateGenderView(gender);
                genderDialog.show();
                break;

            case R.id.birthdayItem:
                showBirthdayPicker();
                break;

            case R.id.phoneItem:
                ActivityNavigator.startActivity(UserProfileActivity.this, PhoneInputActivity.class);
                break;


            case R.id.brandItem:
                // 105 ties the brand choice to the matching branch of onActivityResult.
                ActivityNavigator.startActivity(UserProfileActivity.this, BrandListActivity.class, null, 105);
                break;

            case R.id.save:
                saveProfile();
                break;
        }
    }

    /**
     * Shared by both options, and created during construction, before the dialog needs it.
     */
    private View.OnClickListener sexItemListener = new SexItemClickListener(this);

    // 1 marks male, 2 female, anything else neither
    void updateGenderView(int gender) {
        if (gender == 1) {
            maleItem.setSelected(true);
            femaleItem.setSelected(false);
            ((ImageView) maleItem.getChildAt(0)).setImageResource(R.drawable.sex_select_);
            ((ImageView) femaleItem.getChildAt(0)).setImageResource(R.drawable.sex_select);
        }
        else if (gender == 2) {
            maleItem.setSelected(false);
            femaleItem.setSelected(true);
            ((ImageView) maleItem.getChildAt(0)).setImageResource(R.drawable.sex_select);
            ((ImageView) femaleItem.getChildAt(0)).setImageResource(R.drawable.sex_select_);
        }
        else {
            maleItem.setSelected(false);
            femaleItem.setSelected(false);
            ((ImageView) maleItem.getChildAt(0)).setImageResource(R.drawable.sex_select);
            ((ImageView) femaleItem.getChildAt(0)).setImageResource(R.drawable.sex_select);
        }
    }

    private void showBirthdayPicker() {
        // Cached after the first call, so it is seeded only once from the session birthday, and
        // later openings show the last date picked in it.
        if (birthdayDialog == null) {
            birthdayDialog = new BirthdayPickerDialog(this, UserSession.getUser().getBirthday(), new BirthdayCallback(this));
        }
        birthdayDialog.show();
    }

    private void saveProfile() {
        // All three inputs are trimmed, so whitespace alone counts as empty.
        String nickname = nicknameEdit.getText().toString().trim();
        String cardNo = cardNoEdit.getText().toString().trim();
        String birthday = birthdayText.getText().toString().trim();

        // Only the first failing check is reported: an empty nickname hides the birthday check,
        // and no request is sent until both pass.
        if (TextUtils.isEmpty(nickname)) {
            nicknameEdit.setError("昵称不能为空");
            nicknameEdit.requestFocus();
        }
        else if (TextUtils.isEmpty(birthday)) {
            showToast("请选择出生年月");
        } else {
            ApiRequestParams params = new ApiRequestParams();
            // A missing avatar URL is sent as an empty string rather than left out.
            if (headPic != null) {
                params.put("headPic", headPic);
            } else {
                params.put("headPic", "");
            }
            params.put("name", nickname);
            params.put("gender", gender);
            params.put("birthday", birthday);
            params.put("cardNo", cardNo);
            params.put("brand", brand);
            params.put("brand2", brand2);
            params.put("brand3", brand3);

            params.put("carName", carName);
            params.put("carId", carId);
            params.setPost(true);

            ApiClient.request(this, "c_user/saveInfo", params, null, new ProfileSaveCallback(this));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The avatar branch runs whenever the picker returns data, whatever the result code.
        if (requestCode == 33 && data != null) {
            Uri imageUri = data.getParcelableExtra("crop_image_uri");

            try {
                // The bitmap is decoded first so it can be shown once the upload succeeds. If
                // decoding throws IOException, neither the loading indicator nor the upload
                // starts.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                showLoading(null);
                // Uploads from the Uri's file path; AvatarUploadCallback dismisses the loading
                // indicator shown just above.
                new QiniuUploader().uploadImage(imageUri.getPath(), new AvatarUploadCallback(this, bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 105 && resultCode == RESULT_OK) {
            brand = data.getStringExtra("brand");
            brand2 = data.getStringExtra("brand2");
            brand3 = data.getStringExtra("brand3");

            CarType car = (CarType) data.getSerializableExtra("car");
            carName = car.getCarName();
            carId = car.getCarId();

            // Unlike initViews, a picked car always shows the car panel, and the oil line follows
            // whether an oil number is given.
            findViewById(R.id.carWrap).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.info1)).setText(car.getEngine());
            ((TextView) findViewById(R.id.info2)).setText(car.getTransmission());

            if (!TextUtils.isEmpty(car.getOilNo())) {
                ((TextView) findViewById(R.id.info3)).setText("推荐 " + car.getOilNo());
                findViewById(R.id.oilWrap).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.oilWrap).setVisibility(View.GONE);
            }

            // The brand label shows the third brand level, as in initViews.
            brandText.setText(brand3);
        }
    }
}
