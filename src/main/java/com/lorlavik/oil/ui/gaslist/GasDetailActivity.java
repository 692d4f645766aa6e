/*
 * Shows one fuel station's detail page and lets the user like it, favourite it, reply to comments,
 * report errors, share it, call it and navigate to it. onCreate reads the station id and
 * coordinates from the "data" extra and calls loadDetail, which asks "c_station/detail" for the
 * station's data. initViews and the fill methods read the detail field, so they can only render
 * after it has been set. A two-page ViewPager holds the station content and the comment list, and
 * the tab views follow it. Actions that need a login start LoginActivity with request code 99, and
 * the comment screen is started with 97; onActivityResult uses those codes to reload the detail or
 * refresh the comment count and list.
 */
package com.lorlavik.oil.ui.gaslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.GasCommentAdapter;
import com.lorlavik.oil.adapter.GasPagerAdapter;
import com.lorlavik.oil.entity.FavGasInfo;
import com.lorlavik.oil.entity.GasComment;
import com.lorlavik.oil.entity.GasDetail;
import com.lorlavik.oil.entity.GasInfo;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.login.LoginActivity;
import com.lorlavik.oil.ui.main.NaviController;
import com.lorlavik.oil.user.UserSession;
import com.lorlavik.oil.util.ActivityNavigator;
import com.lorlavik.oil.util.PhoneUtils;
import com.lorlavik.oil.util.UiUtils;
import com.lorlavik.oil.widget.ConfirmDialog;
import com.lorlavik.oil.widget.ResizeLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class GasDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, GasCommentAdapter.ReplyListener {

    /**
     * Looked up only on the first initViews pass and kept, so reload passes can redraw the like
     * and favourite state without rebuilding the page.
     */
    ImageView favView;
    ImageView goodPicView;
    TextView goodText;

    /**
     * Supplies the second pager page; onActivityResult calls its onRefresh after a new top-level
     * comment is posted.
     */
    CommentListController commentSection;
    EditText commentEdit;
    View commentEditWrap;
    private ViewPager viewPager;
    /**
     * Station id, sent as "sid" in every request here and passed as "id" to the album and comment
     * screens.
     */
    private String sid;
    private NaviController naviHelper;
    /**
     * Coordinates come from the intent, not the detail response; they are the navigation target
     * and are sent with the collect, like and correct requests.
     */
    private double longitude;
    private double latitude;
    /**
     * onCreate never assigns it, yet initViews, the fill methods, onActivityResult, collectGas and
     * likeGas all read it.
     */
    GasDetail detail;

    private View contentView;
    private ImageView picView;
    private View tab1View;
    private View tab2View;
    /**
     * Holds the content view at index 0 and the comment view at index 1, matching
     * setCurrentItem(0) for tab1 and setCurrentItem(1) for tab2.
     */
    private ArrayList pages = new ArrayList();
    /**
     * Built on the first share tap and reused on later taps.
     */
    private ConfirmDialog shareDialog;
    /**
     * One listener serves all three share items, which are told apart by the tags 1, 2 and 3 set
     * in onClick.
     */
    private View.OnClickListener shareItemListener = new TagClickListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_detail);
        // Any extra that is not a GasInfo is cast to FavGasInfo, so callers must pass one of these
        // two types.
        Serializable serializableExtra = getIntent().getSerializableExtra("data");
        if (serializableExtra instanceof GasInfo) {
            sid = ((GasInfo) serializableExtra).getSid();
            longitude = ((GasInfo) serializableExtra).getLongitude();
            latitude = ((GasInfo) serializableExtra).getLatitude();
        } else {
            sid = ((FavGasInfo) serializableExtra).getSid();
            longitude = ((FavGasInfo) serializableExtra).getLongitude();
            latitude = ((FavGasInfo) serializableExtra).getLatitude();
        }
        // The back button is wired here, before the detail request, so it responds even before
        // initViews builds the rest of the page.
        findViewById(R.id.banner_back).setOnClickListener(this);
        loadDetail(false);
    }

    /**
     * reload goes to RefreshCallback. It is false from onCreate and true after a login returns
     * (request 99), so the like and favourite icons can be redrawn for the signed-in user.
     */
    public void loadDetail(boolean reload) {
        HashMap params = new HashMap();
        params.put("sid", sid);
        ApiClient.requestWithSig(this, "c_station/detail", true, params, new DetailParser(this), new RefreshCallback(this, reload));
    }

    @Override
    public void onReply(GasComment gasComment) {
        // sendComment posts only while a reply target is set, so the inline box sends replies and
        // never top-level comments.
        this.replyTo = gasComment;
        commentEditWrap.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        // The hint names the comment being replied to, prefixed with "回复" (reply).
        commentEdit.setHint("回复" + gasComment.getName());
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
    }

    void initViews(boolean reload) {
        // The first load builds the page; later loads only refresh the like and favourite state
        if (!reload) {
            ResizeLayout rl = (ResizeLayout) findViewById(R.id.root);
            rl.setOnResizeListener(new KeyboardVisibilityListener(this));
            // The controller gets the parsed detail and the station id; its view becomes the
            // second pager page below.
            commentSection = new CommentListController(this, detail, sid);
            commentEditWrap = findViewById(R.id.commentEditWrap);
            commentEdit = (EditText) findViewById(R.id.CommentEdit);
            findViewById(R.id.sendComment).setOnClickListener(this);

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            contentView = getLayoutInflater().inflate(R.layout.activity_gas_detail_content, null);
            pages.add(contentView);
            pages.add(commentSection.createView());
            GasPagerAdapter pagerAdapter = new GasPagerAdapter(pages);
            // With the limit equal to the page count (2), both pages stay built while the user
            // switches tabs.
            viewPager.setOffscreenPageLimit(pages.size());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
            tab1View = findViewById(R.id.tab1);
            tab2View = findViewById(R.id.tab2);
            // tab1 starts selected because the pager opens on page 0.
            tab1View.setSelected(true);
            tab1View.setOnClickListener(this);
            tab2View.setOnClickListener(this);
            findViewById(R.id.erro).setOnClickListener(this);
            findViewById(R.id.comment).setOnClickListener(this);
            findViewById(R.id.good).setOnClickListener(this);
            contentView.findViewById(R.id.nov).setOnClickListener(this);
            findViewById(R.id.share).setOnClickListener(this);
            findViewById(R.id.fav).setOnClickListener(this);
            picView = (ImageView) findViewById(R.id.pic);
            ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
            // Sets the picture to a 480:640 height-to-width ratio; a 1080 px screen gives 1080 *
            // 480 / 640 = 810. Multiplying first keeps integer division from truncating 480 / 640
            // to 0.
            layoutParams.height = (UiUtils.getScreenWidth() * 480 / 640);
            picView.setLayoutParams(layoutParams);
            // Only the first picture is shown here; a null or empty list falls back to "".
            String picUrl = detail.getPicture() != null && !detail.getPicture().isEmpty() ? (String) detail.getPicture().get(0) : "";
            ImageLoader.getInstance().displayImage(picUrl, picView, AppConfig.imageOptions);
            picView.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(detail.getManagerPic(), ((ImageView) findViewById(R.id.avatar)), AppConfig.avatarOptions);
            ((TextView) findViewById(R.id.name)).setText(detail.getName());
            // The "站长宣言：" prefix is added only when a manager statement exists; otherwise the
            // label is cleared.
            if (TextUtils.isEmpty(detail.getManagerWord()))
                ((TextView) findViewById(R.id.mangerWrod)).setText("");
            else
                ((TextView) findViewById(R.id.mangerWrod)).setText("站长宣言：" + detail.getManagerWord());
            ((TextView) findViewById(R.id.imageSize)).setText(detail.getPicNum() + "张");

            final GasDetail.Score score = detail.getScore();
            float scoreFloat = 0;
            // A total that cannot be parsed is swallowed and leaves the rating at 0, so "4.5"
            // gives 4.5 but a malformed value does not stop the page from being built.
            try {
                scoreFloat = Float.parseFloat(score.getTotal());
            } catch (Exception e) {
            }
            ((RatingBar) findViewById(R.id.scoreRating)).setRating(scoreFloat);
            ((TextView) findViewById(R.id.score)).setText("服务" + score.getService() + "   " + "整洁" + score.getRecommend() + "   " + "快捷" + score.getQuick());

            ((TextView) findViewById(R.id.commentSum)).setText("(" + detail.getCommentNum() + "人评价)");

            ((TextView) contentView.findViewById(R.id.address)).setText(detail.getAddress());

            // These methods write into contentView, so they must run after it has been inflated
            // above.
            fillDiscounts();
            fillPrices();
            fillPhones();

            goodPicView = (ImageView) findViewById(R.id.goodPic);
            goodText = (TextView) findViewById(R.id.goodText);
            favView = (ImageView) findViewById(R.id.fav);
        }
        // Runs on every pass, including reloads: 0 means not yet liked or favourited and picks the
        // plain icon, while any other value picks the underscore-suffixed one.
        if (detail.getLike() == 0) {
            goodPicView.setImageResource(R.drawable.gas_detail_good);
        } else {
            goodPicView.setImageResource(R.drawable.gas_detail_good_);
        }
        if (detail.getCollect() == 0) {
            favView.setImageResource(R.drawable.gas_detail_fav);
        } else {
            favView.setImageResource(R.drawable.gas_detail_fav_);
        }
        // The like count is wrapped in parentheses, e.g. 12 shows as "(12)".
        goodText.setText("(" + detail.getLikeNum() + ")");
    }

    private void fillPhones() {
        // Each phone row is hidden when its number is empty; otherwise it gets a prefixed label
        // and becomes clickable, and onClick dials the same detail field.
        if (TextUtils.isEmpty(detail.getTelephone()))
            contentView.findViewById(R.id.phone1Wrap).setVisibility(View.GONE);
        else {
            ((TextView) contentView.findViewById(R.id.phone1)).setText("油站" + detail.getTelephone());
            contentView.findViewById(R.id.phone1Wrap).setOnClickListener(this);
        }
        if (TextUtils.isEmpty(detail.getServicePhone()))
            contentView.findViewById(R.id.phone2Wrap).setVisibility(View.GONE);
        else {
            ((TextView) contentView.findViewById(R.id.phone2)).setText("示例平台" + detail.getServicePhone());
            contentView.findViewById(R.id.phone2Wrap).setOnClickListener(this);
        }
    }

    private void fillPrices() {
        // At most four prices are shown in fixed slots oil1-4 and price1-4, with their savings
        // labels in price5-8. Entries past the fourth are ignored, and slots past the list size
        // keep their layout content. A null or empty list hides saveWrap entirely.
        if (detail.getPrice() != null && !detail.getPrice().isEmpty()) {
            TextView oilNo1 = (TextView) contentView.findViewById(R.id.oil1);
            TextView oilNo2 = (TextView) contentView.findViewById(R.id.oil2);
            TextView oilNo3 = (TextView) contentView.findViewById(R.id.oil3);
            TextView oilNo4 = (TextView) contentView.findViewById(R.id.oil4);
            TextView price1 = (TextView) contentView.findViewById(R.id.price1);
            TextView price2 = (TextView) contentView.findViewById(R.id.price2);
            TextView price3 = (TextView) contentView.findViewById(R.id.price3);
            TextView price4 = (TextView) contentView.findViewById(R.id.price4);
            TextView save1 = (TextView) contentView.findViewById(R.id.price5);
            TextView save2 = (TextView) contentView.findViewById(R.id.price6);
            TextView save3 = (TextView) contentView.findViewById(R.id.price7);
            TextView save4 = (TextView) contentView.findViewById(R.id.price8);

            if (detail.getPrice().size() > 0) {
                GasDetail.Price item = (GasDetail.Price) detail.getPrice().get(0);
                // Strips "#" from the grade, so "92#" shows as "92".
                oilNo1.setText(item.getOilNo().replace("#", ""));
                price1.setText(item.getPrice());
                // A saving of 0 hides the label. Multiplying by 10 shows the saving in 毛 (tenths
                // of a yuan) with at most one decimal, e.g. 0.5 shows as 5 and 0.33 as 3.3.
                if (item.getSave() == 0) save1.setVisibility(View.GONE);
                else {
                    save1.setVisibility(View.VISIBLE);
                    save1.setText("省" + new DecimalFormat("##0.#").format(item.getSave() * 10) + "毛");
                }
            }
            if (detail.getPrice().size() > 1) {
                GasDetail.Price item2 = (GasDetail.Price) detail.getPrice().get(1);
                oilNo2.setText(item2.getOilNo().replace("#", ""));
                price2.setText(item2.getPrice());
                if (item2.getSave() == 0) save2.setVisibility(View.GONE);
                else {
                    save2.setVisibility(View.VISIBLE);
                    save2.setText("省" + new DecimalFormat("##0.#").format(item2.getSave() * 10) + "毛");
                }
            }
            if (detail.getPrice().size() > 2) {
                GasDetail.Price item3 = (GasDetail.Price) detail.getPrice().get(2);
                oilNo3.setText(item3.getOilNo().replace("#", ""));
                price3.setText(item3.getPrice());
                if (item3.getSave() == 0) save3.setVisibility(View.GONE);
                else {
                    save3.setVisibility(View.VISIBLE);
                    save3.setText("省" + new DecimalFormat("##0.#").format(item3.getSave() * 10) + "毛");
                }
            }
            if (detail.getPrice().size() > 3) {
                GasDetail.Price item4 = (GasDetail.Price) detail.getPrice().get(3);
                oilNo4.setText(item4.getOilNo().replace("#", ""));
                price4.setText(item4.getPrice());
                if (item4.getSave() == 0) save4.setVisibility(View.GONE);
                else {
                    save4.setVisibility(View.VISIBLE);
                    save4.setText("省" + new DecimalFormat("##0.#").format(item4.getSave() * 10) + "毛");
                }
            }
        } else {
            contentView.findViewById(R.id.saveWrap).setVisibility(View.GONE);
        }
    }

    private void fillDiscounts() {
        // Rows are rebuilt from scratch on each call. A null or empty list leaves discountWrap as
        // the layout defined it.
        if (detail.getInfo() != null && !detail.getInfo().isEmpty()) {
            LinearLayout discountWrap = (LinearLayout) contentView.findViewById(R.id.discountWrap);
            discountWrap.removeAllViews();
            for (int index = 0; index < detail.getInfo().size(); ++index) {
                GasDetail.Info info = (GasDetail.Info) detail.getInfo().get(index);
                View item = getLayoutInflater().inflate(R.layout.gas_detail_disscount_item, null);
                ((TextView) item.findViewById(R.id.title)).setText(info.getText());
                // Each row's listener is bound to its own Info entry.
                item.setOnClickListener(new PromoClickListener(this, info));
                discountWrap.addView(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that count as fast repeats are dropped for every case. The bundle is filled only by
        // the cases that open another screen.
        if (!UiUtils.isFastDoubleClick()) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.pic:
                    bundle.putString("id", this.sid);
                    ActivityNavigator.startActivity(currentActivity, GasAlburmActivity.class, bundle, -1);
                    break;
                case R.id.tab1:
                    tab1View.setSelected(true);
                    tab2View.setSelected(false);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tab2:
                    tab1View.setSelected(false);
                    tab2View.setSelected(true);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.erro:
                    if (!UserSession.isLoggedIn()) {
                        // Request code 99 makes onActivityResult load the detail with reload
                        // true after login.
                        ActivityNavigator.startActivity(currentActivity, LoginActivity.class, null, 99);
                    } else {
                        new ReportErrorDialog(this, new SubmitListener(this)).show();
                    }
                    break;
                // The comment screen is started with request 97, so onActivityResult can update
                // the count and refresh the list after posting.
                case R.id.comment:
                    if (!UserSession.isLoggedIn()) {
                        ActivityNavigator.startActivity(currentActivity, LoginActivity.class, null, 99);
                    } else {
                        bundle.putString("id", this.sid);
                        ActivityNavigator.startActivity(this, GasDetailCommentActivity.class, bundle, 97);
                    }
                    break;
                // Unlike favouriting and commenting, liking is not gated on login; likeGas sends
                // the device token instead.
                case R.id.good:
                    likeGas();
                    break;
                case R.id.banner_back:
                    onBackPressed();
                    break;
                case R.id.share:
                    // The dialog and its three share items are created once and cached in
                    // shareDialog.
                    if (shareDialog == null) {
                        shareDialog = new ConfirmDialog(this, "分享至", "", null, "取消", null, new DialogDismissListener(this), true);
                        shareDialog.show();
                        View contentView = getLayoutInflater().inflate(R.layout.share_layout, null);
                        ViewGroup item1 = (ViewGroup) contentView.findViewById(R.id.item1);
                        ViewGroup item2 = (ViewGroup) contentView.findViewById(R.id.item2);
                        ViewGroup item3 = (ViewGroup) contentView.findViewById(R.id.item3);
                        item1.setTag(1);
                        item2.setTag(2);
                        item3.setTag(3);
                        item1.setOnClickListener(shareItemListener);
                        item2.setOnClickListener(shareItemListener);
                        item3.setOnClickListener(shareItemListener);
                        shareDialog.setCustomView(contentView, null);
                    }
                    shareDialog.show();
                    break;
                case R.id.fav:
                    if (!UserSession.isLoggedIn()) {
                        ActivityNavigator.startActivity(currentActivity, LoginActivity.class, null, 99);
                    } else {
                        collectGas();
                    }
                    break;
                case R.id.sendComment:
                    sendComment();
                    break;
                case R.id.nov:
                    // The controller is created lazily and kept, so onDestroy can unregister its
                    // listener.
                    if (naviHelper == null) {
                        naviHelper = new NaviController(currentActivity);
                    }
                    // NaviLatLng takes latitude first, then longitude.
                    naviHelper.startNavigation(new NaviLatLng(latitude, longitude));
                    break;
                case R.id.phone1Wrap:
                    PhoneUtils.dialPhone(this, detail.getTelephone());
                    break;
                case R.id.phone2Wrap:
                    PhoneUtils.dialPhone(this, detail.getServicePhone());
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, including a cancelled login or comment, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 97) {
                // The comment screen returns the new count under "commentNum"; the label is
                // rewritten with it before the list reloads.
                String commentNum = data.getStringExtra("commentNum");
                detail.setCommentNum(commentNum);
                ((TextView) findViewById(R.id.commentSum)).setText("(" + detail.getCommentNum() + "人评价)");
                commentSection.onRefresh();
            } else if (requestCode == 99) {
                // After login the detail is reloaded with reload true, so only the like and
                // favourite state is redrawn.
                loadDetail(true);
            }
        }
    }

    private void collectGas() {
        // A collect value of 1 means the station is already a favourite, so type "2" removes it
        // and anything else sends "1" to add it; CollectCallback gets the same flag.
        final boolean cancel = detail.getCollect() == 1;
        ApiRequestParams params = new ApiRequestParams();
        params.put("sid", sid);
        params.put("type", cancel ? "2" : "1");
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.setPost(true);
        ApiClient.request(this, "c_behavior/collect", params, null, new CollectCallback(this, cancel));
    }

    GasComment replyTo;

    private void sendComment() {
        final String content = commentEdit.getText().toString();
        // Returns with no message when there is no reply target or the text is empty.
        if (replyTo == null || TextUtils.isEmpty(content)) return;
        ApiRequestParams params = new ApiRequestParams();
        params.put("sid", sid);
        // Type "2" with the target's id as parentId marks a reply, which carries no rating, so the
        // score is empty.
        params.put("type", "2");
        params.put("parentId", replyTo.getId());
        params.put("content", content);
        params.put("score", "");
        params.setPost(true);
        ApiClient.requestTyped(currentActivity, "c_behavior/comment", params, HashMap.class, false, new CommentCountCallback(this));
    }

    /**
     * Sends the error text as "errors" with an empty message; the coordinates go under "lng" and
     * "lat" here instead of "longitude" and "latitude".
     */
    final void reportError(String content) {
        ApiRequestParams params = new ApiRequestParams();
        params.put("sid", sid);
        params.put("errors", content);
        params.put("message", "");
        params.put("lng", longitude);
        params.put("lat", latitude);
        params.setPost(true);
        ApiClient.request(this, "c_behavior/correct", params, null, new ReportErrorCallback(this));
    }

    private void likeGas() {
        ApiRequestParams params = new ApiRequestParams();
        params.put("sid", sid);
        // Toggles against the current state: a like value of 0 sends "1" to like, and anything
        // else sends "2" to unlike.
        params.put("type", detail.getLike() == 0 ? "1" : "2");
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("deviceId", AppConfig.deviceToken);
        params.setPost(true);
        ApiClient.request(this, "c_behavior/like", params, new LikeNumParser(this), new LikeCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // naviHelper is set only if the user started navigation at least once.
        if (naviHelper != null)
            naviHelper.unregisterNaviListener();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the user swipes: position 0 is the content page and
        // any other position is the comment page.
        if (position == 0) {
            tab1View.setSelected(true);
            tab2View.setSelected(false);
        } else {
            tab1View.setSelected(false);
            tab2View.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
