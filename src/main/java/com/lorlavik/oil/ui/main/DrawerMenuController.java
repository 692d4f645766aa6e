/*
 * Controls the main screen's slide-in side menu. One click handler serves the menu rows and the
 * dim shade, and two animator sets slide the menu in and out. The header first shows the user from
 * the session, then a server request refreshes it through DrawerRefreshCallback, which calls
 * showUserInfo again. The menuOpen flag makes openMenu and closeMenu act only on a real state
 * change.
 */
package com.lorlavik.oil.ui.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.User;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.json.UserInfoParser;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.WebViewActivity;
import com.lorlavik.oil.ui.card.CardManageActivity;
import com.lorlavik.oil.ui.setting.SettingActivity;
import com.lorlavik.oil.ui.user.FavGasListActivity;
import com.lorlavik.oil.ui.user.MyCommentListActivity;
import com.lorlavik.oil.ui.user.UserProfileActivity;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.PhoneUtils;
import com.lorlavik.oil.util.UiUtils;

public class DrawerMenuController implements View.OnClickListener {

    private final BaseActivity activity;
    /**
     * Set by openMenu and cleared by closeMenu; each method returns early when the flag already
     * matches.
     */
    public boolean menuOpen = false;

    /**
     * Package-private because DrawerHideListener sets it GONE when the close animation ends.
     */
    final View shade;
    private final View menu;
    private final TextView mobileText;
    private final ImageView avatar;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    /**
     * The activity's layout must contain the shade, menu, mobile and avatar views, and the menu
     * must hold every row id bound below, or findViewById returns null and the call on it throws.
     */
    public DrawerMenuController(BaseActivity activity) {
        this.activity = activity;
        shade = this.activity.findViewById(R.id.shade);
        menu = this.activity.findViewById(R.id.menu);
        mobileText = (TextView) this.activity.findViewById(R.id.mobile);
        avatar = (ImageView) this.activity.findViewById(R.id.avatar);

        menu.findViewById(R.id.user).setOnClickListener(this);
        menu.findViewById(R.id.diary).setOnClickListener(this);
        menu.findViewById(R.id.bind).setOnClickListener(this);
        menu.findViewById(R.id.recharge).setOnClickListener(this);
        menu.findViewById(R.id.fav).setOnClickListener(this);
        menu.findViewById(R.id.comment).setOnClickListener(this);
        menu.findViewById(R.id.compay).setOnClickListener(this);
        menu.findViewById(R.id.tel).setOnClickListener(this);
        menu.findViewById(R.id.about).setOnClickListener(this);
        menu.findViewById(R.id.feed).setOnClickListener(this);

        // Starts hidden 245 dp to the left, the same offset the animators slide from and to.
        menu.setTranslationX(-UiUtils.dpToPx(245.0F));
        shade.setVisibility(View.GONE);
        shade.setOnClickListener(this);

        // Animators are built before showUserInfo, whose logged-out path calls closeMenu; that
        // call returns at once here because menuOpen is still false.
        initAnimators();
        showUserInfo();
        loadUserInfo();
    }

    public void reloadUserInfo() {
        loadUserInfo();
    }

    /**
     * When logged out, closes the menu instead of drawing. Otherwise shows the name, or the mobile
     * number when the name is null or empty, and loads the avatar with the app's avatar options.
     */
    public void showUserInfo() {
        if (!UserSession.isLoggedIn()) {
            closeMenu();
            return;
        }

        User user = UserSession.getUser();
        mobileText.setText(TextUtils.isEmpty(user.getName()) ? user.getMobile() : user.getName());
        ImageLoader.getInstance().displayImage(user.getHeadPic(),
                avatar, AppConfig.avatarOptions);
    }

    /**
     * Does nothing when logged out; otherwise sends an empty-parameter request to c_user/viewInfo,
     * parsed by UserInfoParser.
     */
    private void loadUserInfo() {
        if (!UserSession.isLoggedIn()) {
            return;
        }

        ApiRequestParams rp = new ApiRequestParams();
        ApiClient.request(activity, "c_user/viewInfo", rp, new UserInfoParser(), new DrawerRefreshCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Taps that UiUtils.isFastDoubleClick flags are ignored, shade taps included.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        // One bundle serves every branch; only the web-page rows fill it, with URL_KEY and
        // TITLE_KEY.
        Bundle b = new Bundle();
        // Ids without a case do nothing, and only a shade tap closes the menu; opening another
        // screen leaves it open.
        switch (view.getId()) {
            case R.id.user:
                ActivityNavigator.startActivity(activity, UserProfileActivity.class);
                break;
            case R.id.diary:
                b.putString("URL_KEY", "http://www.baidu.com");
                b.putString("TITLE_KEY", "爱车日记");
                ActivityNavigator.startActivity(activity, WebViewActivity.class, b, -1);
                break;
            case R.id.bind:
                ActivityNavigator.startActivity(activity, CardManageActivity.class);
                break;
            case R.id.recharge:
                b.putString("URL_KEY", "http://www.baidu.com");
                b.putString("TITLE_KEY", "充值");
                ActivityNavigator.startActivity(activity, WebViewActivity.class, b, -1);
                break;
            case R.id.fav:
                ActivityNavigator.startActivity(activity, FavGasListActivity.class);
                break;
            case R.id.comment:
                ActivityNavigator.startActivity(activity, MyCommentListActivity.class);
                break;
            case R.id.compay:
                b.putString("TITLE_KEY", "企业客户");
                b.putString("URL_KEY", "https://www.baidu.com/");
                ActivityNavigator.startActivity(activity, WebViewActivity.class, b, -1);
                break;
            case R.id.feed:
                b.putString("URL_KEY", "http://h5.example/car/index.php/c_feedback/to_feedback");
                b.putString("TITLE_KEY", "意见反馈");
                ActivityNavigator.startActivity(activity, WebViewActivity.class, b, -1);
                break;
            case R.id.tel:
                PhoneUtils.dialPhone(activity, "10000000000");
                break;
            case R.id.about:
                ActivityNavigator.startActivity(activity, SettingActivity.class);
                break;
            case R.id.shade:
                closeMenu();
                break;
        }
    }

    /**
     * Show slides the menu from -245 dp to 0 over 245 ms while the shade fades from 0 to 0.2
     * alpha; hide reverses both over 215 ms. Only the hide set carries DrawerHideListener.
     */
    private void initAnimators() {
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(ObjectAnimator.ofFloat(menu, "translationX", -UiUtils.dpToPx(245.0F), 0));
        showAnimator.playTogether(ObjectAnimator.ofFloat(shade, "alpha", 0, 0.2f));
        showAnimator.setDuration(245);

        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(ObjectAnimator.ofFloat(menu, "translationX", 0, -UiUtils.dpToPx(245.0F)));
        hideAnimator.playTogether(ObjectAnimator.ofFloat(shade, "alpha", 0.2f, 0));
        hideAnimator.addListener(new DrawerHideListener(this));
        hideAnimator.setDuration(215);
    }

    public void openMenu() {
        if (!menuOpen) {
            menuOpen = true;
            // A close still running is stopped first, so its end cannot hide the shade.
            hideAnimator.cancel();
            // Set after the cancel, because a cancelled animator still reports onAnimationEnd,
            // which would put the shade back to GONE.
            shade.setVisibility(View.VISIBLE);
            showAnimator.start();
            loadUserInfo();
        }
    }

    public void closeMenu() {
        if (menuOpen) {
            menuOpen = false;
            hideAnimator.start();
        }
    }
}
