/*
 * Keeps the map's highlighted marker in step with the selected list item.
 */
package com.lorlavik.oil.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.lorlavik.oil.entity.GasInfo;

class GasItemSelectListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    GasItemSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Wraps the position modulo the list size: with 4 stations, position 6 selects index 2.
        GasInfo item = activity.categorizedGas.get(i % activity.categorizedGas.size());
        // With no earlier selection there is no marker to turn back to normal.
        if (activity.selectedGas != null) {
            activity.updateMarkerIcon(activity.selectedGas, false);
        }
        activity.updateMarkerIcon(item, true);
        // Stored after the icon updates, so the next selection resets this station's marker.
        activity.selectedGas = item;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
