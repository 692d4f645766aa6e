/*
 * Builds and reads the brand and oil-grade filter panels of the station list. bindVendor inflates
 * a leading catch-all item plus one item per vendor or oil grade, tags each view with its list
 * index and fills parallel id arrays. The click listeners then toggle selection on those views,
 * and buildFilterQuery reads the selection back into a query string. bindVendor must run before
 * buildFilterQuery, because both the view lists and the id arrays come from it.
 */
package com.lorlavik.oil.ui.gaslist;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.Vendor;
import com.lorlavik.oil.ui.BaseActivity;

import java.util.ArrayList;

public class FilterPanel {

  private ViewGroup brandWrap;
  private ViewGroup oilWrap;
  /**
   * These lists are package-visible so the click listeners can read and change the selection; view
   * i pairs with id i.
   */
  ArrayList<View> brandViews = new ArrayList<View>();
  ArrayList<View> oilViews = new ArrayList<View>();
  private String[] brandIds = null;
  private String[] oilIds = null;
  private View.OnClickListener brandClickListener = new BrandClickListener(this);
  private View.OnClickListener oilClickListener = new OilClickListener(this);


  public void bindVendor(Vendor vendor, View folder, BaseActivity baseActivity) {
    brandWrap = (ViewGroup) folder.findViewById(R.id.wrap1);
    oilWrap = (ViewGroup) folder.findViewById(R.id.wrap2);
    brandWrap.removeAllViews();
    oilWrap.removeAllViews();

    // The first item gets no text and acts as the no-filter choice in buildFilterQuery; its id is
    // the empty string.
    View brand = baseActivity.getLayoutInflater().inflate(R.layout.filter_item_layout, null);
    brandViews.add(brand);
    brandWrap.addView(brand);

    for(int i = 0; i < vendor.getVendors().size(); i++) {
      View item = baseActivity.getLayoutInflater().inflate(R.layout.filter_item_layout, null);
      TextView textView = (TextView) item.findViewById(R.id.item);
      textView.setText(vendor.getVendors().get(i).getName());
      brandViews.add(item);
      brandWrap.addView(item);
    }

    View oil = baseActivity.getLayoutInflater().inflate(R.layout.filter_item_layout, null);
    oilViews.add(oil);
    oilWrap.addView(oil);
    for(int i = 0; i < vendor.getOilNos().size(); i++) {
      View item = baseActivity.getLayoutInflater().inflate(R.layout.filter_item_layout, null);
      TextView textView = (TextView) item.findViewById(R.id.item);
      textView.setText(vendor.getOilNos().get(i).getName());
      oilViews.add(item);
      oilWrap.addView(item);
    }

    // With only the catch-all items selected at the start, the query is unfiltered.
    brandViews.get(0).setSelected(true);
    oilViews.get(0).setSelected(true);
    for(int i = 0; i < brandViews.size(); i++) {
      brandViews.get(i).setTag(i);
      brandViews.get(i).setOnClickListener(brandClickListener);
    }

    for(int i = 0; i < oilViews.size(); i++) {
      oilViews.get(i).setTag(i);
      oilViews.get(i).setOnClickListener(oilClickListener);
    }

    // Each array is sized to its view list, one longer than the vendor or grade count, so id i+1
    // lines up with item i+1.
    brandIds = new String[brandViews.size()];
    oilIds = new String[oilViews.size()];

    brandIds[0] = "";
    for(int i = 0; i < vendor.getVendors().size(); i++) {
      brandIds[i + 1] = vendor.getVendors().get(i).getId();
    }

    oilIds[0] = "";

    for(int i = 0; i < vendor.getOilNos().size(); i++) {
      oilIds[i + 1] = vendor.getOilNos().get(i).getId();
    }
  }

  public String buildFilterQuery() {
    StringBuilder sb = new StringBuilder();
    // ALL
    if (!brandViews.get(0).isSelected()) {
      String branchKey = "";
      for (int i = 0; i < brandViews.size(); i++) {
        if (brandViews.get(i).isSelected()) {
          branchKey += (brandIds[i] + "|");
        }
      }
      if (!TextUtils.isEmpty(branchKey)) {
        sb.append("brand:");
        // Drops the trailing separator. Example: with ids b1 and b2 selected this gives
        // brand:b1|b2, and with oil id o3 also chosen the result is brand:b1|b2,oilNo:o3.
        sb.append(branchKey.substring(0, branchKey.length() - 1));
      }
    }

    if (!oilViews.get(0).isSelected()) {
      String oilKey = "";
      for (int i = 0; i < oilViews.size(); i++) {
        if (oilViews.get(i).isSelected()) {
          oilKey += (oilIds[i] + "|");
        }
      }
      if (!TextUtils.isEmpty(oilKey)) {
        // The comma is needed only when a brand clause came first.
        if (sb.length() != 0) {
          sb.append(",");
        }
        sb.append("oilNo:");
        sb.append(oilKey.substring(0, oilKey.length() - 1));
      }
    }

    return sb.toString();
  }
}
