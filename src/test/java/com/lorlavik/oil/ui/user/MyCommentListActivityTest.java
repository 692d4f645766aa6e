package com.lorlavik.oil.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Wait;
import com.lorlavik.oil.user.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J46: my comments from the drawer's R.id.comment, and a reply to one of them. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListActivityTest {

    @After
    public void logout() {
        UserSession.clearUser();
    }

    private static String content(MyCommentListActivity a, int position) {
        View row = a.adapter.getView(position, null, null);
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void myCommentsListAndReply() throws Exception {
        UserProfileActivityTest.login();
        MyCommentListActivity comments = Robolectric.buildActivity(MyCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentListActivity.class)).setup().get();
        Wait.until(() -> comments.items.size() == 4);
        assertEquals("会员日优惠力度大。", content(comments, 0));
        assertEquals("回复:油友小王  确实，我每周三都来。", content(comments, 2));

        View reply = comments.adapter.getView(2, null, null).findViewById(R.id.reply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        reply.performClick();
        assertEquals(View.VISIBLE, comments.commentEditWrap.getVisibility());
        EditText edit = (EditText) comments.findViewById(R.id.CommentEdit);
        assertEquals("回复成都老司机", edit.getHint().toString());

        edit.setText("谢谢提醒");
        UserProfileActivityTest.click(comments, R.id.sendComment);
        Wait.until(() -> comments.items.size() == 5);
        assertEquals("回复:成都老司机  谢谢提醒", content(comments, 0));
        assertEquals(View.GONE, comments.commentEditWrap.getVisibility());
        assertEquals("", edit.getText().toString());
    }
}
