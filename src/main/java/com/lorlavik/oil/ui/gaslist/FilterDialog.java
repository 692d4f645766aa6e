/*
 * Full-width modal dialog that shows vendor filter options and reports the chosen filter query.
 * onCreate inflates the layout, attaches cancel and confirm listeners that read this dialog's
 * listener and vendorPanel fields, and binds the vendor data into a new FilterPanel. Back presses
 * and outside touches do not close it, so one of its two buttons must be pressed.
 */
package com.lorlavik.oil.ui.gaslist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lorlavik.oil.R;
import com.lorlavik.oil.entity.Vendor;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.UiUtils;

public class FilterDialog extends Dialog {

    private Context context;

    private View dialogView;

    private Vendor vendor;

    /**
     * Package-visible so the confirm listener can call it after dismissing.
     */
    OnFilterListener listener;

    FilterPanel vendorPanel;

    public FilterDialog(Context context, Vendor vendor, OnFilterListener listener) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.vendor = vendor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the buttons are wired, so the confirm listener always finds
        // a panel to build the query from.
        vendorPanel = new FilterPanel();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dialogView = inflater.inflate(R.layout.dialog_filter_layout, null);
        this.dialogView.findViewById(R.id.left).setOnClickListener(new FilterCancelClickListener(this));
        this.dialogView.findViewById(R.id.right).setOnClickListener(new FilterConfirmClickListener(this));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(this.dialogView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = UiUtils.getScreenWidth();
        getWindow().setAttributes(layoutParams);
        // The context given to the constructor must be a BaseActivity, or this cast fails.
        vendorPanel.bindVendor(vendor, dialogView, (BaseActivity)context);
    }

    public static interface OnFilterListener {

        void onFilterSelected(String filterQuery);

    }

}
