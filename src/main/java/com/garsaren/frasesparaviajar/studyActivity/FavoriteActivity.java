/*
 * Lists the favourites saved for the study and device languages read from preferences, and plays
 * them through an expandable adapter. onCreate loads an ad, queries
 * FeedReaderFavoriteContract.getAll, and wraps the returned list in a map keyed by position,
 * giving the adapter a key list plus a map. The adapter holds the media player, so onStop releases
 * it through the adapter. The up button just finishes.
 */
package com.garsaren.frasesparaviajar.studyActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.bd.FeedReaderFavoriteContract;
import com.garsaren.frasesparaviajar.help.CustomerAdapterExpandableFavorite;
import com.garsaren.frasesparaviajar.model.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The favourites saved for the current study and device languages, shown through
 * CustomerAdapterExpandableFavorite.
 */
public class FavoriteActivity extends AppCompatActivity {

    private CustomerAdapterExpandableFavorite adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The ad container is made visible only once an ad loads; if none arrives it keeps the
        // visibility the layout gives it.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                final LinearLayout ll = findViewById(R.id.linearAdView);
                ll.setVisibility(View.VISIBLE);
            }
        });

        // The same preferences the adapters read, with MainActivity.lang as the fallback.
        String langSelected = getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE)
                .getString(MainActivity.lang_selected, MainActivity.lang);
        String langCell = getSharedPreferences(MainActivity.lang_cel, Context.MODE_PRIVATE)
                .getString(MainActivity.lang_cel, MainActivity.lang);

        // Keys 0..n-1 follow the order getAll returns, so three favourites become keys 0, 1 and 2,
        // mapped to the first, second and third item; an empty result gives the adapter no groups.
        List<Item> favorites = new FeedReaderFavoriteContract(this).getAll(langSelected, langCell);
        HashMap<Integer, Item> hashMap = new HashMap<>();
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < favorites.size(); i++) {
            hashMap.put(i, favorites.get(i));
            keys.add(i);
        }

        ExpandableListView expandableListView = findViewById(R.id.expandableListView);
        adapter = new CustomerAdapterExpandableFavorite(this, keys, hashMap, expandableListView);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only finishes the activity; the return value still comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Runs on every stop, after onCreate has set the adapter, so the adapter's player is
        // released whenever the screen leaves view.
        adapter.releaseMediaPlayer();
        super.onStop();
    }
}
