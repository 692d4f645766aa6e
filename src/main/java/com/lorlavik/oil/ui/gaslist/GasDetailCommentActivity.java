/*
 * Lets the user write a top-level comment on a station, with service, recommend and quick ratings
 * from three rating bars plus free text. The station id comes from the "id" extra, which
 * GasDetailActivity fills before starting this screen with request 97. submitComment posts to
 * "c_behavior/comment" and hands the result to CommentResultCallback.
 */
package com.lorlavik.oil.ui.gaslist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lorlavik.oil.R;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.UiUtils;

import java.util.HashMap;

public class GasDetailCommentActivity extends BaseActivity implements View.OnClickListener {
    private RatingBar serviceRating;
    private RatingBar recommendRating;
    private RatingBar quickRating;
    private EditText commentContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_comment_layout);
        setBannerRightText(R.drawable.back_icon, "点评", null, this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        serviceRating = (RatingBar) findViewById(R.id.ratingBar1);
        recommendRating = (RatingBar) findViewById(R.id.ratingBar2);
        quickRating = (RatingBar) findViewById(R.id.ratingBar3);
        commentContent = (EditText) findViewById(R.id.content);
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                // Back and the left banner button both just leave; only left and right are wired
                // in initViews.
                case R.id.banner_back:
                case R.id.left:
                    onBackPressed();
                    break;
                case R.id.right:
                    submitComment();
                    break;
            }
        }
    }

    private void submitComment() {
        String content = commentContent.getText().toString();
        // Empty text shows a toast and sends nothing, even if ratings were set.
        if (TextUtils.isEmpty(content))
            currentActivity.showToast("请输入评论");
        else {
            ApiRequestParams params = new ApiRequestParams();
            params.put("sid", getIntent().getStringExtra("id"));
            // Type "1" with an empty parentId marks a top-level comment, unlike replies, which use
            // type "2" and a parent id.
            params.put("type", "1");
            params.put("parentId", "");
            params.put("content", content);
            // Ratings are floats, so 4, 3.5 and 5 give "service:4.0,quick:3.5,recommend:5.0".
            params.put("score", "service:" + serviceRating.getRating() + ",quick:" + quickRating.getRating() + ",recommend:" + recommendRating.getRating());
            params.setPost(true);
            ApiClient.requestTyped(currentActivity, "c_behavior/comment", params, HashMap.class, false, new CommentResultCallback(this));
        }
    }
}
