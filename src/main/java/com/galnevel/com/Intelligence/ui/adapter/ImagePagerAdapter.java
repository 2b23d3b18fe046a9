/*
 * Pages a fixed list of ImageViews in a ViewPager. Each page is the list's own view instance: it
 * is added to the container when the pager asks for that position and removed again when the pager
 * destroys that page.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 滚动图片adapter
 */

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> images;

    public ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so comparing identity is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = images.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        // The view is looked up again by position instead of cast from object; both refer to the
        // same list entry.
        container.removeView(images.get(position));
    }
}
