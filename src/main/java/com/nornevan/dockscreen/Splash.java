/*
 * Shows a full-screen splash that rolls the logo in and then opens the main screen. onCreate sets
 * the layout and hides the system bars, then plays a one-second roll-in animation on the logo
 * image. When that animation ends, the listener starts FullscreenActivity.
 */
package com.nornevan.dockscreen;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class Splash extends AppCompatActivity {

    ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The layout extends behind the status and navigation bars and the navigation bar is
        // hidden. The sticky immersive flag makes swiped-in bars hide again by themselves.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // From API 28, short-edge cutout mode lets content fill the notch area, and the status bar
        // is made transparent so the splash shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        logoView = findViewById(R.id.imageView2);

        // RollIn runs for 1000 ms with repeat 0, so it plays once.
        YoYo.with(Techniques.RollIn)
                .duration(1000)
                .repeat(0)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    // This is the only callback that acts; the activity switch waits until the
                    // logo has finished rolling in.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Intent mainIntent = new Intent(Splash.this, FullscreenActivity.class);
                        Splash.this.startActivity(mainIntent);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(logoView);

    }

}
