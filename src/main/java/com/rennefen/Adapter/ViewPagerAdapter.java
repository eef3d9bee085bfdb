/*
 * Gives the pager one page per image URL. instantiateItem builds a centre-cropped ImageView,
 * starts a Picasso load with a placeholder, adds the view to the container and returns it as the
 * page's key. Because the key is the view itself, isViewFromObject compares by identity, and
 * destroyItem removes that same view.
 */
package com.rennefen.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennefen.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The place's photos by URL, one page each.
 */
public class ViewPagerAdapter extends PagerAdapter {

    public Context ct;
    public ArrayList<String> images;

    public ViewPagerAdapter(Context ct, ArrayList<String> images) {
        this.ct = ct;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(ct);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(ct).load("" + images.get(position))
                .placeholder(R.drawable.default_img)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
