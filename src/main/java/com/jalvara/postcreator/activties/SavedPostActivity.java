/*
 * Builds a two-column grid of saved post images from the saved folder. loadImages lists the
 * folder's .jpeg files into the static allImageList and sets a fresh adapter that reads that list
 * by position. onResume reloads only when Glob.isRefresh is set. A tapped cell sends its position
 * to SharePostActivity, so that index follows the order allImageList had at the time of the tap.
 */
package com.jalvara.postcreator.activties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvara.postcreator.R;
import com.jalvara.postcreator.Utils.Glob;
import com.jalvara.postcreator.Utils.ImagePath;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the saved posts, the JPEG files of Glob.Edit_Folder_name, newest first. Tapping one opens
 * it in SharePostActivity; after a delete there the list is read again.
 */
public class SavedPostActivity extends Activity {
    /**
     * Static and public, so it outlives this screen; loadImages replaces it with a new list rather
     * than clearing it, so anything still holding the old list keeps the old entries.
     */
    public static ArrayList<ImagePath> allImageList = new ArrayList<>();
    RecyclerView rvSavedPosts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedpost_activity);
        rvSavedPosts = findViewById(R.id.rvSavedPosts);
        rvSavedPosts.setLayoutManager(new GridLayoutManager(this, 2));
        loadImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a later resume with no new request keeps the
        // current grid.
        if (Glob.isRefresh) {
            Glob.isRefresh = false;
            loadImages();
        }
    }

    private void loadImages() {
        allImageList = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read; only names ending
        // exactly in .jpeg pass, so .jpg or upper-case endings are left out.
        File[] files = new File(Glob.Edit_Folder_name).listFiles((dir, name) -> name.endsWith(".jpeg"));
        if (files != null) {
            // the names are capture times, so the newest sorts last
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                allImageList.add(new ImagePath(file.getAbsolutePath()));
            }
        }
        // A new adapter is set on every load, so the grid is rebuilt from the new list even when
        // its size has not changed.
        rvSavedPosts.setAdapter(new SavedPostAdapter());
    }

    public class SavedPostAdapter extends RecyclerView.Adapter<SavedPostAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Each cell is a bare ImageView 400 pixels high, as wide as its column, with the image
            // cropped to fill it.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new MyViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The image is loaded by Glide from the path stored by the last loadImages, so the
            // grid shows the folder as it was when last read.
            Glide.with(SavedPostActivity.this).load(new File(allImageList.get(position).getPath())).into(holder.imgPost);
            holder.imgPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time rather than the bound position, so
                    // the index sent is the holder's current one.
                    startActivity(new Intent(SavedPostActivity.this, SharePostActivity.class)
                            .putExtra("position", holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return allImageList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgPost;

            public MyViewHolder(View view) {
                super(view);
                // The holder's view is always the ImageView made in onCreateViewHolder, so the
                // cast holds.
                imgPost = (ImageView) view;
            }
        }
    }
}
