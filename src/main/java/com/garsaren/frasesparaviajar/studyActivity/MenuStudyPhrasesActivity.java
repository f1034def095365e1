/*
 * Submenu of phrase topics. It loads a banner and stretches its grid to 1.7 times the screen
 * height. Each of eleven topic cards gets a listener that opens StudyListsActivity with that
 * topic's phrase map and title id. In the options menu, the star action opens FavoriteActivity and
 * the up arrow closes the screen, returning to MenuStudyActivity.
 */
package com.garsaren.frasesparaviajar.studyActivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.help.Lists;
import com.garsaren.frasesparaviajar.model.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;

import java.util.HashMap;

public class MenuStudyPhrasesActivity extends AppCompatActivity {

    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_phrases);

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

        // The grid height is set once in onCreate, unlike MenuStudyActivity, which recomputes it
        // on every resume. On a 1920-pixel-tall screen it becomes 3264 pixels.
        GridLayout gridLayout = findViewById(R.id.gridLayoutPhrases);
        DisplayMetrics displayMetrics = getApplication().getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        gridLayout.getLayoutParams().height = (int) (heightPixels * 1.7);
        // Needed so the changed layout params are measured again.
        gridLayout.requestLayout();

        setupMenu();
    }

    /**
     * Each card maps one topic to a Lists getter. The getter is called only when the card is
     * tapped, not when the menu opens.
     */
    private void setupMenu() {
        MaterialCardView layoutGreetings = findViewById(R.id.layout_greetings);
        layoutGreetings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_greetings, Lists.getPhrasesGretings());
            }
        });

        MaterialCardView layoutAirport = findViewById(R.id.layout_airport);
        layoutAirport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_airport, Lists.getPhrasesAirport());
            }
        });

        MaterialCardView layoutPlaces = findViewById(R.id.layout_places);
        layoutPlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_places, Lists.getPhrasesPlaces());
            }
        });

        MaterialCardView layoutHotel = findViewById(R.id.layout_hotel);
        layoutHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_hotel, Lists.getPhrasesHotel());
            }
        });

        MaterialCardView layoutShopping = findViewById(R.id.layout_shopping);
        layoutShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_shopping, Lists.getPhrasesShopping());
            }
        });

        MaterialCardView layoutRestaurant = findViewById(R.id.layout_restaurant);
        layoutRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_restaurant, Lists.getPhrasesRestaurant());
            }
        });

        MaterialCardView layoutHospital= findViewById(R.id.layout_hospital);
        layoutHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_hospital, Lists.getPhrasesHospital());
            }
        });

        MaterialCardView layoutAttractions = findViewById(R.id.layout_attractions);
        layoutAttractions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_attractions, Lists.getPhrasesAttractions());
            }
        });

        MaterialCardView layoutEmergencies = findViewById(R.id.layout_emergencies);
        layoutEmergencies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emergencies getter is the only one that takes a Context, here the activity
                // itself.
                setupIntent(R.string.menu_emergencies, Lists.getPhrasesEmergencies(MenuStudyPhrasesActivity.this));
            }
        });

        MaterialCardView layoutWeather = findViewById(R.id.layout_weather);
        layoutWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_weather, Lists.getPhrasesWeather());
            }
        });

        MaterialCardView transports = findViewById(R.id.layout_transports);
        transports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_transports, Lists.getPhrasesTransports());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same menu resource as the word menu, so both screens show the star action.
        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Star opens favorites and reports the item as handled. Home finishes this screen and then
        // still calls the superclass.
        if (id == R.id.action_star) {
            Intent intent = new Intent(this, FavoriteActivity.class);
            startActivity(intent);
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the word menu's version, this bundle carries only hashMap and titleId, with no
     * imageId and no isWords flag. StudyListsActivity therefore receives just those two extras for
     * phrase topics.
     */
    private void setupIntent(int title,HashMap<Integer, Item> hashMap) {
        Intent intent = new Intent(this, StudyListsActivity.class);

        Bundle args = new Bundle();
        args.putSerializable("hashMap", hashMap);
        args.putInt("titleId", title);
        intent.putExtras(args);
        startActivity(intent);
    }
}
