/*
 * Full-screen list of other apps, shown as a three-column grid from down_MainActivity.appList,
 * with an empty-state layout when the list is missing or empty. onCreate also colours the status
 * bar and sizes a spacer from the screen height. When AppState.canShowAds allows, it also shows
 * lytTempBig and loads a native ad whose events go to MoreNativeAdListener. The back arrow and the
 * back key both simply finish the activity.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import app.core.AppState;
import app.core.MoreAppListAdapter;
import app.core.MoreNativeAdListener;

public class MoreAppActivity extends Activity {

    public static final int defaultValue = 0;
    public FrameLayout tempBigLayout;
    public UnifiedNativeAd unifiedNativeAd;
    public FrameLayout adPlaceholder;
    public CardView cardView;
    public Space space;
    /**
     * Built from com.facebook.ads here, whereas FinishLastActivity builds its ad with the Google
     * AdLoader.
     */
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public int screenHeight;
    public CardView titleCard;
    public LinearLayout emptyListLayout;
    public RecyclerView recyclerView;
    public ImageView backButton;


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        Window window = getWindow();
        // As in FinishLastActivity, these flags let setStatusBarColor apply; this screen uses
        // colorAccent instead of colorPrimary.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(MoreAppActivity.this, R.color.colorAccent));
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        space = findViewById(R.id.space);
        ViewGroup.LayoutParams params = space.getLayoutParams();
        // The spacer is one fifth of the screen height, e.g. 1920 px gives 384 px.
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(params);
        tempBigLayout = findViewById(R.id.lytTempBig);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        titleCard = findViewById(R.id.view1);
        TextView tvtitle = findViewById(R.id.titlee);
        recyclerView = findViewById(R.id.recycler_view);
        emptyListLayout = findViewById(R.id.nolist_more);

        backButton = findViewById(R.id.iv_back);


        // When ads are not allowed no ad object is created, and nativeAd stays null.
        if (AppState.canShowAds(this)) {
            tempBigLayout.setVisibility(View.VISIBLE);


            // The same AppState.nativeAdUnitId string that FinishLastActivity passes to AdLoader
            // serves as the placement ID for this ad.
            String adUnit = AppState.nativeAdUnitId;
            nativeAd = new NativeAd(this, adUnit);
            nativeAd.loadAd();
            nativeAd.setAdListener(new MoreNativeAdListener(this));
        }


        // FinishLastActivity only hides its title, but this screen swaps the grid for the
        // nolist_more layout when there is nothing to show. Both branches set both views, so
        // neither depends on the layout's defaults.
        if (down_MainActivity.appList != null && !down_MainActivity.appList.isEmpty()) {

            recyclerView.setVisibility(View.VISIBLE);
            emptyListLayout.setVisibility(View.GONE);

            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(new MoreAppListAdapter(this, down_MainActivity.appList));
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });
    }

}
