package com.melnero.student;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Start fade-in animation before navigating to the next activity
        ImageView imageView = findViewById(R.id.imageView2); // Get ImageView reference
        imageView.setAlpha(0f); // Start invisible
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f); // Fade in
        fadeIn.setDuration(1000); // Duration of the animation (1 second)
        fadeIn.start(); // Start the animation

        SessionManager sessionManager = new SessionManager(this);
        if (!sessionManager.checkConnection()) {
            sessionManager.showDialog("No Internet Connection!");
        } else {
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);

                // Add a fade-in/fade-out transition effect
                ActivityOptions transitionOptions = ActivityOptions.makeCustomAnimation(
                        WelcomeActivity.this,
                        R.anim.fade_in, // Animation for the new activity
                        R.anim.fade_out // Animation for the current activity
                );

                startActivity(intent, transitionOptions.toBundle()); // Apply the transition
                finish(); // Close the current activity
            }, 2000); // Delay for 2 seconds before moving to the next activity
        }
    }
}
