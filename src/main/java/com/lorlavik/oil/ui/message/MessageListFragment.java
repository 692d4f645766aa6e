/*
 * Paged notice list for one message type taken from the fragment arguments. loadData builds POST
 * parameters (page, type, cached coordinates and device token) and passes ApiClient a
 * NoticeListParser and a NoticeRequestCallback. The parser stores the banner URL in bannerUrl and
 * returns the items. The callback merges those items into the list, sets the pull gestures and
 * then calls onDataLoaded, which shows or hides the type-1 header banner. Tapping an item opens
 * its URL in a web view.
 */
package com.lorlavik.oil.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;
import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.R;
import com.lorlavik.oil.adapter.MessageAdapter;
import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.Message;
import com.lorlavik.oil.exception.ApiClient;
import com.lorlavik.oil.exception.ApiRequestParams;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.ui.BaseXListViewFragment;
import com.lorlavik.oil.util.UiUtils;

public class MessageListFragment extends BaseXListViewFragment implements AdapterView.OnItemClickListener{

    /**
     * Package-visible so NoticeRequestCallback can show failure toasts; assigned in onCreateView.
     */
    BaseActivity hostActivity;

    /**
     * Written by NoticeListParser while parsing and read in onDataLoaded; optString leaves it
     * empty when the response has no "banner".
     */
    String bannerUrl;

    private View headerView;

    private int listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent key reads as 0, a type for which no header is built.
        listType = getArguments().getInt("KEY_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = (BaseActivity) getActivity();
        View rootView = inflater.inflate(R.layout.message_xlistview, null);
        init(hostActivity, rootView);
        // Returns the list view prepared by init rather than the inflated root.
        return listView;
    }

    @Override
    protected void onListReady() {
        if(listType == 1){
            // The header starts with its picture hidden and exists only for type 1, so
            // onDataLoaded repeats the same type check before touching it.
            headerView = getActivity().getLayoutInflater().inflate(R.layout.message_header, null);
            headerView.findViewById(R.id.pic).setVisibility(View.GONE);
            listView.addHeaderView(headerView);
        }
    }

    @Override
    public void onDataLoaded(){
        if(listType == 1){
            if(TextUtils.isEmpty(bannerUrl)) {
                headerView.findViewById(R.id.pic).setVisibility(View.GONE);
            }
            else{
                headerView.findViewById(R.id.pic).setVisibility(View.VISIBLE);
                ImageLoader imageLoader = ImageLoader.getInstance();
                // ImageSizeListener resizes the picture to screen width once it has loaded.
                imageLoader.displayImage(bannerUrl, (ImageView)headerView.findViewById(R.id.pic), AppConfig.imageOptions, new ImageSizeListener(this));
            }
        }
    }

    @Override
    public BaseAdapter createAdapter() {
        return new MessageAdapter(hostActivity, items, listType);
    }

    @Override
    public void fillRequestParams(ApiRequestParams params) {
        params.setPost(true);
        params.put("type", listType);

        // 缓存格式: 纬度|经度
        String coordinate = CacheManager.getInstance().getString(false, "myLocation", null);
        if(coordinate != null) {
            String location[] = coordinate.split("\\|");
            params.put("longitude", location[1]);
            params.put("latitude", location[0]);
        }
        else{
            params.put("longitude", "0");
            params.put("latitude", "0");
        }

        // With no token yet, server initialisation is attempted first, and an empty token is sent
        // when it fails.
        if (AppConfig.deviceToken == null) {
            boolean initSDK = MyApplication.getInstance().initServer();
            if (!initSDK) {
                params.put("deviceToken", "");
            } else {
                params.put("deviceToken", AppConfig.deviceToken);
            }
        } else {
            params.put("deviceToken", AppConfig.deviceToken);
        }
    }

    @Override
    public String getUrl() {
        return "c_other/getNotice";
    }

    @Override
    public Class getEntityClass() {
        return Message.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // Header rows count as list positions: with the type-1 header, tapping position 1 maps to
        // item 0. The range check then drops taps on the header or footer.
        position = position - listView.getHeaderViewsCount();

        if (position < 0 || position >= items.size()) {
            return;
        }

        Message message = (Message) items.get(position);

        UiUtils.openWebView(hostActivity, "详情", message.getUrl());
    }

    @Override
    public void loadData(){
        ApiRequestParams params = new ApiRequestParams();
        String endpoint = getUrl();
        Class entityClass = getEntityClass();

        params.put("page", pageNumber);
        fillRequestParams(params);

        // Only one pull gesture is active during a request. onFinish in NoticeRequestCallback
        // re-enables refresh, and onSuccess resets load-more by page size.
        if(pageNumber == 1){
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        }
        else {
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(false);
        }

        ApiClient.request(hostActivity, endpoint, params, new NoticeListParser(this, entityClass), new NoticeRequestCallback(this, endpoint));
    }

}
