/*
 * Sets up two tabbed pages, status videos and status pictures, in a ViewPager whose tab titles
 * come from string resources; the back arrow leaves the screen.
 */
package com.drasavik.player.allformatvideo.hdv.WhatsappStatues;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.player.allformatvideo.R;
import com.google.android.material.tabs.TabLayout;

import app.core.AdFragment;
import app.core.StatusPictureFragment;

/**
 * The status saver: the status videos and pictures that the messaging app leaves in its
 * .Statuses folder, on two pages.
 */
public class WhatsappActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // pages and titles are matched by index, so a new page needs a title at the same position.
        final Fragment[] pages = {new AdFragment(), new StatusPictureFragment()};
        final int[] titles = {R.string.down_text_wvideo, R.string.down_text_pic};
        ViewPager viewPager = findViewById(R.id.wp_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Hands out the same instances each time. The pager asks only when it has no
                // fragment for a position, and after recreation it restores its own, so these new
                // instances may then go unused.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.wp_tabs)).setupWithViewPager(viewPager);
    }
}
