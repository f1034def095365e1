/*
 * Shows one word or phrase list sent by the menus and plays its entries through
 * CustomerAdapterExpandable. onCreate loads an ad, reads the serialized "hashMap", sets the title
 * from "titleId" and, for word lists only, shows the "imageId" picture; the adapter is then built
 * over the map's keys. onStop releases the adapter's media player, and the up button finishes.
 */
package com.garsaren.frasesparaviajar.studyActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.help.CustomerAdapterExpandable;
import com.garsaren.frasesparaviajar.model.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One study list: the "hashMap" from Lists shown through CustomerAdapterExpandable, titled by
 * "titleId". The word menu also sends "imageId" and "isWords" true; the phrase menu sends neither.
 */
public class StudyListsActivity extends AppCompatActivity {

    private CustomerAdapterExpandable adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_lists);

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

        Bundle args = getIntent().getExtras();
        // The map comes back from the extras as a Serializable, so this cast is unchecked.
        HashMap<Integer, Item> hashMap = (HashMap<Integer, Item>) args.getSerializable("hashMap");
        setTitle(args.getInt("titleId"));

        // getBoolean gives false when "isWords" is absent, so phrase lists, sent without it, leave
        // the image as the layout has it.
        if (args.getBoolean("isWords")) {
            ImageView image = findViewById(R.id.image);
            image.setImageResource(args.getInt("imageId"));
            image.setVisibility(View.VISIBLE);
        }

        ExpandableListView expandableListView = findViewById(R.id.expandableListView);
        // Group order is the order the map's key set yields, copied into a list the adapter can
        // index by position.
        adapter = new CustomerAdapterExpandable(this, new ArrayList<>(hashMap.keySet()), hashMap, expandableListView);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Runs on each stop, after onCreate has set the adapter, so its player is released
        // whenever the screen leaves view.
        adapter.releaseMediaPlayer();
        super.onStop();
    }
}
