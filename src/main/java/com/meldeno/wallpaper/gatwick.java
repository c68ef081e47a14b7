/*
 * The screen that bones opens after setting or saving a wallpaper. It shows the message that bones
 * stores under "finger" in the "adway" preferences just before starting it.
 */
package com.meldeno.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class gatwick extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gatwick);
        ((TextView) findViewById(R.id.message)).setText(getSharedPreferences("adway", MODE_PRIVATE).getString("finger", ""));
    }
}
