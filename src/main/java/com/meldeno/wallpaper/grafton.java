/*
 * The delay screen that AdManager.requestShow and requestRewardedShow start for result. It shows
 * the "motif" extra, and once "unity" seconds have passed it sets RESULT_OK and finishes, so the
 * caller's onActivityResult hands on to AdManager.onActivityResult, which shows the loaded ad. Left
 * with Back before then, it returns no RESULT_OK.
 */
package com.meldeno.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class grafton extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grafton);
        ((TextView) findViewById(R.id.motif)).setText(getIntent().getStringExtra("motif"));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("unity", 0L) * 1000L);
    }

    @Override
    protected void onDestroy() {
        // A screen left with Back before the delay ends must not turn into RESULT_OK later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
