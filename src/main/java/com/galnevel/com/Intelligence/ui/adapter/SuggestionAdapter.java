package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.galnevel.com.Intelligence.R;

import java.util.List;

public class SuggestionAdapter extends b_2<SuggestionResult.SuggestionInfo, c_2> {

    public SuggestionAdapter(int layoutResId, @Nullable List<SuggestionResult.SuggestionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(c_2 holder, SuggestionResult.SuggestionInfo item) {
        holder.a(R.id.tv_area_search_name, item.key);
        // City and district are joined with a hyphen, e.g. "A" and "B" give "A-B". A null part
        // appears as "null".
        holder.a(R.id.tv_area_search_location, item.city + "-" + item.district);
    }
}
