/*
 * Shows Baidu map search suggestions, one row per SuggestionInfo, with its keyword on one line and
 * its city and district on another.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.galnevel.com.Intelligence.R;

import java.util.List;

public class SuggestionAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {

    public SuggestionAdapter(int layoutResId, @Nullable List<SuggestionResult.SuggestionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SuggestionResult.SuggestionInfo item) {
        holder.setText(R.id.tv_area_search_name, item.key);
        // City and district are joined with a hyphen, e.g. city A and district B read A-B; a null
        // field appears as the text null.
        holder.setText(R.id.tv_area_search_location, item.city + "-" + item.district);
    }
}
