/*
 * Home screen reached after the splash or tutorial. It shows a horizontal strip of promoted apps
 * taken from the ad list the application holds, a native ad sized to half the screen height, and
 * buttons to start the editor or rate the app. The start button and the back key each show an
 * interstitial through AdManagerGoogle, and open MainActivity or ExitActivity only from that
 * call's completion callback. The inner AdAppsAdapter binds each AdsDetail to a row with its icon
 * and name.
 */
package com.jalvara.postcreator.activties;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvara.postcreator.R;
import com.jalvara.postcreator.mApplication;
import com.jalvara.postcreator.model.AdsDetail;
import com.jalvara.postcreator.model.AppDetail;
import com.jalvara.postcreator.newadsmodule.AdManagerGoogle;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {
    AdAppsAdapter mAdapter;
    RecyclerView rvAdListView;
    private AppDetail appDetail;
    ArrayList<AdsDetail> adArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        appDetail = mApplication.getInstance().getAppDetail();
        rvAdListView = this.findViewById(R.id.rvAdListView);
        adArrayList = mApplication.getInstance().getAdsDetails();
        // A missing or empty list hides the strip, so the adapter is built only when there is at
        // least one entry.
        if (adArrayList == null || adArrayList.size() == 0) {
            rvAdListView.setVisibility(View.GONE);
        } else {
            rvAdListView.setVisibility(View.VISIBLE);

            mAdapter = new AdAppsAdapter(adArrayList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rvAdListView.setLayoutManager(mLayoutManager);
            rvAdListView.setItemAnimator(new DefaultItemAnimator());
            rvAdListView.setAdapter(mAdapter);

        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        int width = point.x;
        // Example: a 1080 x 1920 px display gives a 1080 x 960 px ad container.
        int adsHeight = height / 2;
        FrameLayout adsLay = findViewById(R.id.admobNativeLarge1);
        adsLay.setLayoutParams(new RelativeLayout.LayoutParams(width, adsHeight));
        AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(StartActivity.this, adsLay);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is started from the callback, not right after the click, so it
                // opens only once AdManagerGoogle reports back; the callback's string is only
                // logged.
                AdManagerGoogle.getInstance().displayInterstitialAd(StartActivity.this, s -> {
                    Log.e("#DEBUG", "   onAdDismissAdd:  " + s);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                });
            }
        });
        findViewById(R.id.btn_rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page address is built from this app's package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });
    }

    /**
     * super is not called, so the back key does not close this screen itself; it shows an
     * interstitial and then opens ExitActivity.
     */
    @Override
    public void onBackPressed() {
        AdManagerGoogle.getInstance().displayInterstitialAd(this, s -> {
            Log.e("#DEBUG", "   onAdDismissAdd:  " + s);
            startActivity(new Intent(StartActivity.this, ExitActivity.class));
        });
    }

    /**
     * Binds a list of AdsDetail entries to app_list_row rows; it keeps the reference it is given,
     * and getItemCount reads that list's current size.
     */
    public class AdAppsAdapter extends RecyclerView.Adapter<AdAppsAdapter.MyViewHolder> {

        private List<AdsDetail> adsList;

        public AdAppsAdapter(List<AdsDetail> adsList) {
            this.adsList = adsList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_list_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final AdsDetail adsDetail = adsList.get(position);
            // Glide loads the icon from the entry's app_icon value in the background and ties the
            // request to this activity's lifecycle.
            Glide.with(StartActivity.this).load(adsDetail.getApp_icon()).into(holder.ivAppLogo);


            holder.tvAppName.setText(adsDetail.getApp_name());
            // Only the icon is clickable, and it opens the entry's app_url in whatever app handles
            // it; with no such app the user is told.
            holder.ivAppLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsDetail.getApp_url()));
                    try {
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(StartActivity.this, "No App Available", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return adsList.size();
        }

        /**
         * View holder class
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivAppLogo;
            TextView tvAppName;

            /**
             * The row's views are looked up once per inflated row, so rebinding a recycled row
             * does not search the view tree again.
             */
            public MyViewHolder(View view) {
                super(view);
                ivAppLogo = view.findViewById(R.id.ivAppLogo);
                tvAppName = view.findViewById(R.id.tvAppName);
            }
        }
    }
}
