/*
 * Pages a ViewPager through a list of saved post paths. Each page is a fresh ImageView, filled by
 * Glide from the path at its position, added to the container, then removed again in destroyItem.
 * The list is kept by reference, so getCount follows its current size.
 */
package com.jalvara.postcreator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jalvara.postcreator.Utils.ImagePath;

import java.io.File;
import java.util.ArrayList;

/**
 * One page per saved post, showing its image.
 */
public class PostPreviewAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<ImagePath> imageList;

    public PostPreviewAdapter(Context context, ArrayList<ImagePath> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches its key only
        // when they are the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Glide loads from the stored path, so each page shows the file as it is when the page is
        // made.
        Glide.with(context).load(new File(imageList.get(position).getPath())).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is always the ImageView returned by instantiateItem, so the cast to View holds.
        container.removeView((View) object);
    }
}
