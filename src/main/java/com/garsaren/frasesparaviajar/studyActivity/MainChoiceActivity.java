/*
 * Second screen, reached after a language is picked. It shows a flag image for the stored language
 * and offers two cards: one opens the study menu and the other opens the practice menu. It loads
 * its own banner the same way as MainActivity and closes itself when the action bar's up arrow is
 * tapped, which returns to the language picker left below it on the stack.
 */
package com.garsaren.frasesparaviajar.studyActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.practiceActivity.MenuPracticeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;

public class MainChoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_practice);

        // The action bar can be absent under a theme without one, so the up button is enabled only
        // when getSupportActionBar returns a bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                final LinearLayout ll = findViewById(R.id.linearAdView);
                ll.setVisibility(View.VISIBLE);
            }
        });

        setupImage();
        setupMenu();
    }

    private void setupImage() {

        // Reads the code MainActivity saved. If the key is missing, the in-memory
        // MainActivity.lang is used as the default, and that field can itself be null.
        String lang_selected = getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE).
                getString(MainActivity.lang_selected, MainActivity.lang);

        ImageView image = findViewById(R.id.image);

        // Each comparison puts the literal first, so a null code does not throw. Any code other
        // than es, fr or pt, null included, shows the English image.
        if ("es".equals(lang_selected)) image.setImageResource(R.drawable.spanish);
        else if ("fr".equals(lang_selected)) image.setImageResource(R.drawable.french);
        else if ("pt".equals(lang_selected)) image.setImageResource(R.drawable.brazil);
        else image.setImageResource(R.drawable.english);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The two cards only start a screen; neither passes extras, so the target screens must read
     * the language from preferences themselves.
     */
    private void setupMenu() {

        final MaterialCardView layoutStudy = findViewById(R.id.layout_study);
        layoutStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainChoiceActivity.this, MenuStudyActivity.class);
                startActivity(intent);
            }
        });
        final MaterialCardView layoutPractice = findViewById(R.id.layout_practice);
        layoutPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainChoiceActivity.this, MenuPracticeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen and then still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
