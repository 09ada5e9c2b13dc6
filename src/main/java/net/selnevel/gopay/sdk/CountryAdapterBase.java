/*
 * Base list adapter for country entries. setData replaces the selected code and the list together,
 * then tells attached views to refresh. The count is zero while no list is set; getItem reads the
 * list directly, and item ids are just positions.
 */
package net.selnevel.gopay.sdk;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

import net.selnevel.gopay.sdk.support.DisplayUtils;

public abstract class CountryAdapterBase extends BaseAdapter {

    protected String selectedCode;
    public List countries;
    public final Context context;

    public CountryAdapterBase(Context context) {
        this.context = context;
    }

    public final int dpToPx(int dp) {
        // Converts density-independent sizes to pixels for subclass layouts and icon callbacks.
        return DisplayUtils.pxFromDp(context, dp);
    }

    public final String getSelectedCode() {
        return this.selectedCode;
    }

    public final void setData(String selectedCode, List countries) {
        this.selectedCode = selectedCode;
        this.countries = countries;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, so views built before setData show no rows.
        return (countries == null) ? 0 : countries.size();
    }

    public Object getItem(int pos) {
        return this.countries.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }
}
