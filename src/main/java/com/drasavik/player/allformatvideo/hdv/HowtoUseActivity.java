package com.drasavik.player.allformatvideo.hdv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.drasavik.player.allformatvideo.R;

/**
 * The help screen on how to download a video; its steps are text in the layout.
 */
public class HowtoUseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto_use);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
