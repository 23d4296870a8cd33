/*
 * Confirmation screen offering yes and no buttons, a rate button, an optional native ad and a grid
 * of other apps. onCreate sets all of it up: the status bar colour, a zoom animation on the
 * message, a spacer sized from the screen height, the ad request when AppState allows ads, and the
 * grid from down_MainActivity.appList. Yes sets AppState.isExiting and finishes every activity
 * with this affinity. AppOpenManager reads that flag on pause to skip its next app-open ad. No
 * acts like the back key.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import app.core.AppState;
import app.core.FileUtils2;
import app.core.FinishAdListener;
import app.core.FinishNativeAdLoadedListener;
import app.core.MoreAppListAdapter;
import app.core.StringUtils;

public class FinishLastActivity extends Activity {

    public FrameLayout tempBigLayout;
    public UnifiedNativeAd nativeAd;
    public FrameLayout adPlaceholder;
    public CardView adCard;
    public Space space;
    public int screenHeight;
    public TextView messageText;
    public TextView noButton;
    public TextView yesButton;
    public TextView titleText, rateUsButton;
    public RecyclerView recyclerView;


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finishlast_activity);
        Window window = getWindow();
        // Clearing translucency and asking to draw system bar backgrounds is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(FinishLastActivity.this, R.color.colorPrimary));

        messageText = findViewById(R.id.txt11);
        yesButton = findViewById(R.id.tvyes);
        noButton = findViewById(R.id.tvno);
        rateUsButton = findViewById(R.id.rateus);
        titleText = findViewById(R.id.titlee);
        recyclerView = findViewById(R.id.recycler_view);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom);
        messageText.startAnimation(animation);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // heightPixels is the display height available to the app, which can leave out system
        // decorations such as the navigation bar.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        space = findViewById(R.id.space);
        ViewGroup.LayoutParams params = space.getLayoutParams();
        // The spacer is one fifth of the screen height, e.g. 2000 px gives 400 px.
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(params);
        tempBigLayout = findViewById(R.id.lytTempBig);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adCard = findViewById(R.id.view1);
        // When ads are not allowed the ad views keep their layout-default visibility. Otherwise
        // lytTempBig is shown and the request is sent, with the loaded ad going to
        // FinishNativeAdLoadedListener and load events to FinishAdListener.
        if (AppState.canShowAds(this)) {
            tempBigLayout.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(this, AppState.nativeAdUnitId);
            builder.forUnifiedNativeAd(new FinishNativeAdLoadedListener(this));
            StringUtils.loadAd(builder.withAdListener(new FinishAdListener(this)).build());
        }

        // The null check comes first, so an unset list hides the title instead of throwing; a
        // non-empty list fills a three-column grid.
        if (down_MainActivity.appList != null && !down_MainActivity.appList.isEmpty()) {
            titleText.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(new MoreAppListAdapter(this, down_MainActivity.appList));
        } else
            titleText.setVisibility(View.GONE);

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme needs an installed store app. Without one, startActivity
                    // throws ActivityNotFoundException and the same details page opens as a web
                    // address instead.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException anf) {
                    anf.printStackTrace();
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(rateIntent);
                }
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before finishAffinity so that the ON_PAUSE which follows finds it and
                // AppOpenManager skips the app-open ad on the next start.
                AppState.isExiting = true;
                finishAffinity();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes only this activity, unlike the yes button, which ends every activity
                // with this affinity.
                onBackPressed();
            }
        });

        FileUtils2.init();
    }

}
