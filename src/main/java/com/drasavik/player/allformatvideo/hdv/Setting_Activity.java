/*
 * Shows the settings screen with a back arrow and places MenuFragment in its container.
 */
package com.drasavik.player.allformatvideo.hdv;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drasavik.player.allformatvideo.R;

import app.core.MenuFragment;

/**
 * The settings screen: it hosts MenuFragment, which casts its activity to this class.
 */
public class Setting_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_container, new MenuFragment()).commit();
        }
    }
}
