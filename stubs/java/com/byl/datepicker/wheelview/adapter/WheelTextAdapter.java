// Stand-in for the com.byl.datepicker wheel library (not served): the text adapter the app hands to
// WheelView. Each row is inflated from the item layout the caller sets and shows one string in the
// text view whose id the caller sets.
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class WheelTextAdapter {

    private final Context context;
    private final List<String> items;
    private int itemResource;
    private int itemTextResource;

    public WheelTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /** The row for index, made from convertView when given. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        ((TextView) view.findViewById(itemTextResource)).setText(items.get(index));
        return view;
    }
}
