/*
 * Paged comment list for one station, built on XListViewHolder. The base class supplies the page
 * number, the items and the adapter, and this subclass sets the endpoint, the entity class and the
 * request parameters. After the first page loads, the station's expert comment, if there is one,
 * is placed at the head of the list.
 */
package com.lorlavik.oil.ui.gaslist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lorlavik.oil.adapter.GasCommentAdapter;
import com.lorlavik.oil.entity.ExpertGasComment;
import com.lorlavik.oil.entity.GasComment;
import com.lorlavik.oil.entity.GasDetail;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.XListViewHolder;

/**
 * 做一些页面的逻辑处理
 */
public class CommentListController extends XListViewHolder {


  private final GasDetail gasDetail;
  private final String sid;
  private final GasDetailActivity detailActivity;

  /**
   * The same activity is stored twice: the base class keeps it as activity, and detailActivity keeps
   * the GasDetailActivity type the adapter needs.
   */
  public CommentListController(GasDetailActivity detailActivity, GasDetail detail, String sid) {
    super(detailActivity);
    this.sid = sid;
    this.gasDetail = detail;
    this.detailActivity = detailActivity;
  }


  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {

  }

  @Override
  public void onDataLoaded() {
    // Skipping later pages keeps the expert entry from being inserted again on each page load.
    if (pageNumber != 1 ) {
      return;
    }

    ExpertGasComment expert = gasDetail.getExpert();
    if(expert != null) {
      items.add(0, expert);
      adapter.notifyDataSetChanged();
    }

  }

  @Override
  public BaseAdapter createAdapter() {
    return new GasCommentAdapter(activity, items, detailActivity);
  }

  @Override
  public void fillRequestParams(ApiRequestParams params) {
    // The endpoint takes pageIndex, so any page key already in params is removed and the current
    // page number is sent under pageIndex instead.
    params.remove("page");
    params.put("pageIndex", pageNumber);
    params.put("sid", sid);
    params.setPost(true);
  }

  @Override
  public String getUrl() {
    return "c_station/comment";
  }

  @Override
  public Class getEntityClass() {
    return GasComment.class;
  }


}
