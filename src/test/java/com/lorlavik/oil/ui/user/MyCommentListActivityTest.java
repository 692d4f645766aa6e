/*
 * Logs in, waits for the four comments to load and checks a plain comment and a reply row. It then
 * replies to that reply through the activity's edit box, and checks that the new reply is listed
 * first and that the box is hidden and cleared.
 */
package com.lorlavik.oil.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My comments from the drawer's R.id.comment, and a reply to one of them. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListActivityTest {

    /**
     * Renders a fresh row with no parent and reads its content text, so a row can be checked
     * without laying out the list.
     */
    private static String content(MyCommentListActivity a, int position) {
        return Ui.text(a.adapter.getView(position, null, null), R.id.content);
    }

    @Test
    public void myCommentsListAndReply() {
        Ui.login();
        MyCommentListActivity comments = Robolectric.buildActivity(MyCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentListActivity.class)).setup().get();
        Wait.until(() -> comments.items.size() == 4);
        assertEquals("会员日优惠力度大。", content(comments, 0));
        // Reply rows show 回复: and the replied-to name, two spaces, then the text.
        assertEquals("回复:油友小王  确实，我每周三都来。", content(comments, 2));

        View reply = comments.adapter.getView(2, null, null).findViewById(R.id.reply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        reply.performClick();
        // A row's reply button opens the shared edit box, and the box's hint names the author
        // being replied to.
        assertEquals(View.VISIBLE, comments.commentEditWrap.getVisibility());
        EditText edit = (EditText) comments.findViewById(R.id.CommentEdit);
        assertEquals("回复成都老司机", edit.getHint().toString());

        edit.setText("谢谢提醒");
        Ui.tap(comments, R.id.sendComment);
        Wait.until(() -> comments.items.size() == 5);
        assertEquals("回复:成都老司机  谢谢提醒", content(comments, 0));
        assertEquals(View.GONE, comments.commentEditWrap.getVisibility());
        assertEquals("", edit.getText().toString());
    }
}
