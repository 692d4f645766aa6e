/*
 * Shows the user's own comments and lets them reply to one. Tapping reply in MyCommentAdapter
 * calls onReply, which records replyTarget, reveals the input box and forces the keyboard open.
 * The send button posts the text with that target's id as parent, and on success
 * CommentRequestCallback clears the state and refreshes the list. CommentKeyboardListener hides
 * the box again whenever the keyboard closes.
 */
package com.lorlavik.oil.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.MyCommentAdapter;
import com.lorlavik.oil.entity.MyComment;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseXListViewActivity;
import com.lorlavik.oil.util.UiUtils;
import com.lorlavik.oil.widget.ResizeLayout;

import java.util.HashMap;

public class MyCommentListActivity extends BaseXListViewActivity implements View.OnClickListener, MyCommentAdapter.ReplyCallback {

    /**
     * The comment being replied to. Null means no reply is in progress, and sendComment then does
     * nothing.
     */
    MyComment replyTarget;

    View commentEditWrap;
    EditText commentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment_list);
        setBanner(R.drawable.back_icon, "我的评论", -1, this);

        bindViews();

        initListView();
    }

    private void bindViews() {
        ResizeLayout root = (ResizeLayout) findViewById(R.id.root);
        // Keyboard show and hide events from the root layout toggle commentEditWrap.
        root.setOnResizeListener(new CommentKeyboardListener(this));

        commentEditWrap = findViewById(R.id.commentEditWrap);
        commentEdit = (EditText) findViewById(R.id.CommentEdit);
        findViewById(R.id.sendComment).setOnClickListener(this);
    }

    @Override
    public BaseAdapter createAdapter() {
        // The activity is passed twice: once as the context and once as the ReplyCallback that
        // receives onReply.
        return new MyCommentAdapter(this, items, this);
    }

    @Override
    public void fillRequestParams(ApiRequestParams requestParams) {

    }

    @Override
    public String getUrl() {
        return "c_behavior/viewComment";
    }

    @Override
    public Class getEntityClass() {
        return MyComment.class;
    }

    @Override
    public void onClick(View v) {
        if (UiUtils.isFastDoubleClick())
            return;

        switch (v.getId()) {
            case R.id.banner_back:
                onBackPressed();
                break;

            case R.id.sendComment:
                sendComment();
                break;
        }
    }

    @Override
    public void onReply(MyComment comment) {
        replyTarget = comment;
        commentEditWrap.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        commentEdit.setHint("回复" + comment.getName());
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to stay open until the user closes it, and the
        // keyboard appearing in turn triggers CommentKeyboardListener.
        mgr.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
    }

    private void sendComment() {
        String content = commentEdit.getText().toString();
        // The text is not trimmed, so whitespace alone counts as content here.
        if (replyTarget == null || TextUtils.isEmpty(content))
            return;

        ApiRequestParams params = new ApiRequestParams();
        params.put("sid", "1");
        params.put("type", "2");
        // The reply is linked to its parent by the target's id, and score is sent empty.
        params.put("parentId", replyTarget.getId());
        params.put("content", content);
        params.put("score", "");

        params.setPost(true);

        ApiClient.requestTyped(currentActivity, "c_behavior/comment", params, HashMap.class, false, new CommentRequestCallback(this));
    }
}
