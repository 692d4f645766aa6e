/*
 * Full-width modal dialog for choosing one or more error types and reporting them as a
 * comma-separated code string. onCreate inflates the layout, wires the left button to dismiss and
 * the right to submit, and tags each of the six type views with its index so the shared toggle
 * listener can flip its selected state. submit reads those states back and, if any are set, closes
 * the dialog and calls the listener.
 */
package com.lorlavik.oil.ui.gaslist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.UiUtils;

import java.util.ArrayList;

public class ReportErrorDialog extends Dialog {

    private Context context;

    private View dialogView;

    private OnReportListener listener;

    ArrayList typeTags = new ArrayList();

    /**
     * Parallel to typeTags: tag view i maps to typeCodes[i], so both must keep the same length and
     * order.
     */
    private String[] typeCodes = new String[]{"1", "2", "3", "4", "5", "6"};

    private View.OnClickListener tagListener = new ToggleTagClickListener(this);

    public ReportErrorDialog(final Context context, OnReportListener listener) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dialogView = inflater.inflate(R.layout.dialog_report_error_layout, null);
        Button leftButton = (Button)this.dialogView.findViewById(R.id.left);
        Button rightButton = (Button)this.dialogView.findViewById(R.id.right);
        leftButton.setOnClickListener(new DismissClickListener(this));
        rightButton.setOnClickListener(new SubmitClickListener(this));
        // Back presses and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(this.dialogView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = UiUtils.getScreenWidth();
        getWindow().setAttributes(layoutParams);
        typeTags.add(dialogView.findViewById(R.id.typeTag0));
        typeTags.add(dialogView.findViewById(R.id.typeTag1));
        typeTags.add(dialogView.findViewById(R.id.typeTag2));
        typeTags.add(dialogView.findViewById(R.id.typeTag3));
        typeTags.add(dialogView.findViewById(R.id.typeTag4));
        typeTags.add(dialogView.findViewById(R.id.typeTag5));
        for (int i = 0; i < typeTags.size(); i++) {
            ((View)(typeTags.get(i))).setTag(i);
            ((View)(typeTags.get(i))).setOnClickListener(tagListener);
        }
    }

    /**
     * Selected tags are joined in index order with a trailing comma that is then cut; for example,
     * tags 1 and 4 give "2,5," trimmed to "2,5". With no tag selected, a toast is shown and the
     * dialog stays open.
     */
    final void submit() {
        String code = "";
        for (int i = 0; i < typeTags.size(); i++) {
            if (((View)typeTags.get(i)).isSelected()) {
                code += typeCodes[i] + ",";
            }
        }
        if (TextUtils.isEmpty(code)) {
            ((BaseActivity)context).showToast("请选择错误类型");
        } else {
            dismiss();
            code = code.substring(0, code.length() - 1);
            this.listener.onReportSelected(code);
        }
    }

    public static interface OnReportListener {

        void onReportSelected(String typeCode);

    }

}
