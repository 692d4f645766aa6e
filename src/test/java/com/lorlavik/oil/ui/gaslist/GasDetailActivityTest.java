/*
 * Covers the station detail screen against ApiServer's seed data: header fields, the tab pager,
 * dial and web intents, navigation, sharing, comment paging, replies and rated comments, likes,
 * favourites and error reports. Every test reaches the screen through open, which walks the map as
 * a user does. Screens the detail starts are checked through Robolectric's recorded intents
 * instead of being run. The static helpers are package-visible so GasAlburmActivityTest can open
 * the detail the same way.
 */
package com.lorlavik.oil.ui.gaslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.ui.WebViewActivity;
import com.lorlavik.oil.ui.login.LoginActivity;
import com.lorlavik.oil.ui.main.MainActivity;
import com.lorlavik.oil.ui.main.SimpleNaviActivity;
import com.lorlavik.oil.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The station detail as the map opens it. */
@RunWith(RobolectricTestRunner.class)
public class GasDetailActivityTest {

    /**
     * The detail as the map opens it: a tap on the station's marker, then on its card in the gallery. Tests
     * log in after it: see Ui.map.
     */
    static GasDetailActivity open(String name) {
        MainActivity main = Ui.map();
        // The marker tap selects the station in the gallery, so the gallery's selected card is
        // this station's.
        Ui.tapMarker(main, name);
        Gallery gallery = main.findViewById(R.id.infoGallery);
        // A click on the selected card is what starts the detail Intent.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        GasDetailActivity detail = show(shadowOf(main).getNextStartedActivity());
        // Guards that the marker tap chose the intended station.
        assertEquals(name, Ui.text(detail, R.id.name));
        return detail;
    }

    static GasDetailActivity show(Intent intent) {
        GasDetailActivity detail = Robolectric.buildActivity(GasDetailActivity.class, intent).setup().get();
        // Ready means the detail answer has arrived and the comment list has at least one row;
        // comments returns null until the list view exists, hence the null check before getCount.
        Wait.until(() -> detail.detail != null && comments(detail) != null && comments(detail).getCount() > 0);
        return detail;
    }

    /**
     * The seeded station whose detail, comments and photos the assertions in these tests expect.
     */
    static final String ONE = "中石化人民南路加油站";

    static ListAdapter comments(Activity detail) {
        XListView list = detail.findViewById(R.id.list);
        // The list's adapter is a HeaderViewListAdapter, which wraps the header and footer views;
        // the wrapped adapter holds only the comments, so counts and row indexes leave those views
        // out.
        return list == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String row(Activity detail, int i, int id) {
        // Builds row i fresh with getView and reads the text of the given id from it.
        return Ui.text(comments(detail).getView(i, null, null), id);
    }

    static int icon(Activity a, int id) {
        // Reads the drawable resource the ImageView currently shows from its shadow, so icon
        // changes can be compared with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheStationTabsCallsPromotionsNavigationAndShare() {
        GasDetailActivity detail = open(ONE);
        // The header values asserted below are the seeded ones for ONE.
        assertEquals("站长宣言：用心服务每一位车主", Ui.text(detail, R.id.mangerWrod));
        assertEquals("12张", Ui.text(detail, R.id.imageSize));
        assertEquals("(11人评价)", Ui.text(detail, R.id.commentSum));
        assertTrue(Ui.text(detail, R.id.score).startsWith("服务"));
        assertTrue(((RatingBar) detail.findViewById(R.id.scoreRating)).getRating() > 4);
        assertEquals("(36)", Ui.text(detail, R.id.goodText));
        assertEquals("成都市武侯区人民南路二段18号", Ui.text(detail, R.id.address));
        // Three fields are joined with spaces so that one assertion covers the first grade's row;
        // price7 is GONE for this station.
        assertEquals("92 6.18 省2毛", Ui.text(detail, R.id.oil1) + " " + Ui.text(detail, R.id.price1) + " " + Ui.text(detail, R.id.price5));
        assertEquals(View.GONE, detail.findViewById(R.id.price7).getVisibility());

        ViewPager pager = detail.findViewById(R.id.view_pager);
        // The tabs and the pager stay in step: tapping tab2 moves to page 1 and selects it, and
        // tapping tab1 moves back and deselects tab2.
        Ui.tap(detail, R.id.tab2);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(detail.findViewById(R.id.tab2).isSelected());
        Ui.tap(detail, R.id.tab1);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(detail.findViewById(R.id.tab2).isSelected());

        assertEquals("油站028-85550101", Ui.text(detail, R.id.phone1));
        // Dialing uses ACTION_DIAL with a tel: URI holding only the number, without the text that
        // phone1 shows before it.
        Ui.tap(detail, R.id.phone1Wrap);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-85550101", dial.getDataString());
        Ui.tap(detail, R.id.phone2Wrap);
        assertEquals("tel:400-800-0000", shadowOf(detail).getNextStartedActivity().getDataString());

        ViewGroup promos = detail.findViewById(R.id.discountWrap);
        assertEquals("周三加满92#立减10元", ((TextView) promos.getChildAt(0)).getText().toString());
        // Each promotion is a TextView child of discountWrap; a click opens WebViewActivity with
        // the page URL under URL_KEY.
        promos.getChildAt(0).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL_KEY").endsWith("page/promo/1-0"));

        Ui.tap(detail, R.id.nov);
        // Navigation starts only after an asynchronous step, so the test polls
        // peekNextStartedActivity, which looks without consuming, and then takes the Intent.
        Wait.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent navi = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        // The default passed here is true, so a false result proves the extra was set to false.
        assertFalse(navi.getBooleanExtra("ISEMULATOR", true));

        Ui.tap(detail, R.id.share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("分享至", Ui.text(share.getWindow().getDecorView(), R.id.title));
        // Choosing a share target leaves the dialog showing.
        share.findViewById(R.id.item1).performClick();
        assertTrue(share.isShowing());
    }

    @Test
    public void commentsPageTheExpertFirstThenLoadMoreAndRefresh() {
        GasDetailActivity detail = open(ONE);
        // The first page holds 11 rows: the expert comment at row 0, then user comments; replies
        // are rows of their own, with the replied-to name in front, as row 8 shows.
        assertEquals(11, comments(detail).getCount());
        assertEquals("专家点评", row(detail, 0, R.id.title));
        assertEquals("汽车达人老李", row(detail, 0, R.id.name));
        assertEquals("用户点评", row(detail, 1, R.id.title));
        assertEquals("整体满意，推荐。", row(detail, 1, R.id.content));
        assertEquals("回复:油友小王  确实，我每周三都来。", row(detail, 8, R.id.content));
        // Load more appends one row (11 to 12); the pull refreshes back to the first page's 11
        // rows, so the extra page is dropped.
        Ui.loadMore(detail);
        Wait.until(() -> comments(detail).getCount() == 12);
        assertEquals("油品不错，加完动力明显。", row(detail, 11, R.id.content));
        Ui.pull(detail.findViewById(R.id.list));
        Wait.until(() -> comments(detail).getCount() == 11);
    }

    @Test
    public void loggedInUserRepliesThenWritesARatedComment() {
        GasDetailActivity detail = open(ONE);
        Ui.login();
        // Reply on row 1 shows the edit bar, with that row's author in the hint.
        comments(detail).getView(1, null, null).findViewById(R.id.reply).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commentEditWrap).getVisibility());
        EditText edit = detail.findViewById(R.id.CommentEdit);
        assertEquals("回复成都老司机", edit.getHint().toString());
        edit.setText("同感");
        Ui.tap(detail, R.id.sendComment);
        // Sending a reply raises the total from 11 to 12 and puts the reply at row 1; the bar then
        // hides and the field is cleared.
        Wait.until(() -> Ui.text(detail, R.id.commentSum).equals("(12人评价)"));
        Wait.until(() -> row(detail, 1, R.id.content).equals("回复:成都老司机  同感"));
        assertEquals(View.GONE, detail.findViewById(R.id.commentEditWrap).getVisibility());
        assertEquals("", edit.getText().toString());

        Ui.tap(detail, R.id.comment);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        GasDetailCommentActivity form = Robolectric.buildActivity(GasDetailCommentActivity.class, intent).setup().get();
        // An empty form is refused with a toast and stays open.
        Ui.tap(form, R.id.right);
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((RatingBar) form.findViewById(R.id.ratingBar1)).setRating(4);
        ((RatingBar) form.findViewById(R.id.ratingBar2)).setRating(5);
        ((RatingBar) form.findViewById(R.id.ratingBar3)).setRating(3.5f);
        ((EditText) form.findViewById(R.id.content)).setText("加油很快");
        Ui.tap(form, R.id.right);
        Wait.until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form's result is handed to the detail's onActivityResult by hand. The count reads 13
        // at once, while the new row at position 1 appears only after a reload, hence the wait.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("(13人评价)", Ui.text(detail, R.id.commentSum));
        Wait.until(() -> row(detail, 1, R.id.content).equals("加油很快"));
    }

    @Test
    public void likeTogglesTheIconAndTheCount() {
        GasDetailActivity detail = open(ONE);
        // gas_detail_good_ (with the trailing underscore) is the liked icon; each tap toggles the
        // like and moves the count by one, 36 to 37 and back.
        assertEquals(R.drawable.gas_detail_good, icon(detail, R.id.goodPic));
        Ui.tap(detail, R.id.good);
        Wait.until(() -> Ui.text(detail, R.id.goodText).equals("(37)"));
        assertEquals(R.drawable.gas_detail_good_, icon(detail, R.id.goodPic));
        Ui.tap(detail, R.id.good);
        Wait.until(() -> Ui.text(detail, R.id.goodText).equals("(36)"));
        assertEquals(R.drawable.gas_detail_good, icon(detail, R.id.goodPic));
    }

    @Test
    public void loggedInUserFavouritesAndReportsAnError() {
        GasDetailActivity detail = open(ONE);
        Ui.login();
        assertEquals(R.drawable.gas_detail_fav, icon(detail, R.id.fav));
        // gas_detail_fav_ marks a favourite; the toast confirms the server accepted it.
        Ui.tap(detail, R.id.fav);
        Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.gas_detail_fav_, icon(detail, R.id.fav));
        // A new detail built from the same Intent shows the favourite too, so it was stored on the
        // server and not only redrawn.
        assertEquals(R.drawable.gas_detail_fav_, icon(show(detail.getIntent()), R.id.fav));

        Ui.tap(detail, R.id.erro);
        Dialog report = ShadowDialog.getLatestDialog();
        // Submitting with no type chosen is refused, and the dialog stays open.
        report.findViewById(R.id.right).performClick();
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        // Two types are chosen; typeTag3 is checked as selected before the submit closes the
        // dialog.
        report.findViewById(R.id.typeTag1).performClick();
        report.findViewById(R.id.typeTag3).performClick();
        assertTrue(report.findViewById(R.id.typeTag3).isSelected());
        report.findViewById(R.id.right).performClick();
        assertFalse(report.isShowing());
        Wait.until(() -> ShadowToast.getTextOfLatestToast().startsWith("您的纠错建议已经提交成功"));
    }

    @Test
    public void loggedOutFavouriteCommentAndReportOpenLoginThenTheIconsRedraw() {
        // A second seeded station, opened while logged out.
        GasDetailActivity detail = open("中石油天府广场加油站");
        assertEquals(R.drawable.gas_detail_fav, icon(detail, R.id.fav));
        Intent login = null;
        // Logged out, each of fav, comment and erro starts LoginActivity; only the last Intent is
        // kept, and it serves as the request answered below.
        for (int id : new int[] {R.id.fav, R.id.comment, R.id.erro}) {
            Ui.tap(detail.findViewById(id));
            login = shadowOf(detail).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        }
        Ui.login();
        // Answering that login with RESULT_OK makes the detail reload for the logged-in user, and
        // the wait shows this station coming back as a favourite.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        Wait.until(() -> icon(detail, R.id.fav) == R.drawable.gas_detail_fav_);
    }
}
