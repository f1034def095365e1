/*
 * Shows the three practice modes for one topic along with the stored star rating of each. The
 * title string id received in the extras selects three things, all kept in fields. These are a
 * listening, reading and writing star key from FeedReaderStarsContract, the topic's item map from
 * Lists, and the topic's title as a string. Each mode card launches its practice activity with the
 * title, the matching star key and the map. setRate looks up each key's rating and shows a star
 * image for it, both in onCreate and on every resume.
 */
package com.garsaren.frasesparaviajar.practiceActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.bd.FeedReaderStarsContract;
import com.garsaren.frasesparaviajar.help.Lists;
import com.garsaren.frasesparaviajar.model.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;

import java.util.HashMap;

public class PracticeChoiceActivity extends AppCompatActivity {
    /**
     * These fields are assigned once in onCreate's switch. They are read later by the card
     * listeners and by setRate.
     */
    private String title;
    private String dbListeningStars;
    private String dbReadingStars;
    private String dbWritingStars;
    private HashMap<Integer, Item> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        //admob
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                LinearLayout linearAdview = findViewById(R.id.linearAdView);
                linearAdview.setVisibility(View.VISIBLE);
            }
        });

        // Null extras skip the image, the title, the field setup and all three listeners, but
        // setRate below still runs.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            //image
            int imageId = b.getInt("imageId");
            ImageView imageView = findViewById(R.id.imageView);
            imageView.setImageResource(imageId);

            //title
            int titleId = b.getInt("titleId");
            // Sets the bar title from the resource id. The title field keeps the resolved text
            // because the next screens receive a String.
            setTitle(titleId);
            // Switches on the title string ids that MenuPracticeActivity.setupIntent sends. Each
            // case fills the same five fields for its topic.
            switch (titleId) {
                case R.string.menu_travel_items:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.TRAVEL_ITEMS_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.TRAVEL_ITEMS_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.TRAVEL_ITEMS_WRITING;
                    //title
                    title = getString(R.string.menu_travel_items);
                    //hashmap
                    hashMap = Lists.getTravelItems();
                    break;

                case R.string.menu_dates:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.DATES_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.DATES_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.DATES_WRITING;
                    //title
                    title = getString(R.string.menu_dates);
                    //hashmap
                    hashMap = Lists.getDates();
                    break;

                case R.string.menu_numbers:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.NUMBER_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.NUMBER_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.NUMBER_WRITING;
                    //title
                    title = getString(R.string.menu_numbers);
                    //hashmap
                    hashMap = Lists.getNumbers();
                    break;

                case R.string.menu_food:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.FOOD_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.FOOD_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.FOOD_WRITING;
                    //title
                    title = getString(R.string.menu_food);
                    //hashmap
                    hashMap = Lists.getFood();
                    break;

                case R.string.menu_people:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.PEOPLE_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.PEOPLE_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.PEOPLE_WRITING;
                    //title
                    title = getString(R.string.menu_people);
                    //hashmap
                    hashMap = Lists.getPeople();
                    break;

                case R.string.menu_colors:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.COLORS_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.COLORS_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.COLORS_WRITING;
                    //title
                    title = getString(R.string.menu_colors);
                    //hashmap
                    hashMap = Lists.getColors();
                    break;

                case R.string.menu_adjectives:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.ADJECTIVES_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.ADJECTIVES_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.ADJECTIVES_WRITING;
                    //title
                    title = getString(R.string.menu_adjectives);
                    //hashmap
                    hashMap = Lists.getAdjectives();
                    break;

                case R.string.menu_clothing:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.CLOTHING_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.CLOTHING_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.CLOTHING_WRITING;
                    //title
                    title = getString(R.string.menu_clothing);
                    //hashmap
                    hashMap = Lists.getClothing();
                    break;

                case R.string.menu_signs:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.SIGNS_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.SIGNS_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.SIGNS_WRITING;
                    //title
                    title = getString(R.string.menu_signs);
                    //hashmap
                    hashMap = Lists.getSigns();
                    break;

                case R.string.menu_verbs:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.VERBS_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.VERBS_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.VERBS_WRITING;
                    //title
                    title = getString(R.string.menu_verbs);
                    //hashmap
                    hashMap = Lists.getVerbs();
                    break;

                case R.string.menu_materials:
                    //listening
                    dbListeningStars = FeedReaderStarsContract.MATERIALS_LISTENING;
                    //reading
                    dbReadingStars = FeedReaderStarsContract.MATERIALS_READING;
                    //writing
                    dbWritingStars = FeedReaderStarsContract.MATERIALS_WRITING;
                    //title
                    title = getString(R.string.menu_materials);
                    //hashmap
                    hashMap = Lists.getMaterials();
                    break;
            }

            // Each listener reads the fields at click time rather than at creation, so it passes
            // whatever the switch stored.
            MaterialCardView card_listening = findViewById(R.id.layout_listening);
            card_listening.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setupIntent(title, dbListeningStars, hashMap, ListeningPracticeActivity.class);
                }
            });

            MaterialCardView card_reading = findViewById(R.id.layout_reading);
            card_reading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupIntent(title, dbReadingStars, hashMap, ReadingPracticeActivity.class);
                }
            });

            MaterialCardView card_writing = findViewById(R.id.layout_writing);
            card_writing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setupIntent(title, dbWritingStars, hashMap, WritingPracticeActivity.class);
                }
            });
        }

        // Called after the switch so the three star keys are already filled in.
        setRate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the ratings whenever this screen returns to the front, so a rating stored while
        // another screen was on top shows up here. On first start this runs straight after
        // onCreate's call.
        setRate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. With no break, the super call still runs afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Packs the extras under the keys "hashMap", "title" and "dbString", which the receiving
     * activity must read under the same names. The map travels as a Serializable.
     */
    private void setupIntent(String title, String db, HashMap<Integer, Item> hashMap, Class nextActivity) {
        Intent intent = new Intent(this, nextActivity);
        Bundle b = new Bundle();
        b.putSerializable("hashMap", hashMap); //hashMap
        b.putString("title", title); //title
        b.putString("dbString", db); //db
        intent.putExtras(b);
        startActivity(intent);
    }

    private void setRate() {
        // A new contract object is created on every call. getRate takes a star key and a context
        // and returns the stored rating for that key.
        FeedReaderStarsContract feedReaderContract = new FeedReaderStarsContract(this);

        //LISTENING
        int listeningRate = feedReaderContract.getRate(dbListeningStars, this);
        // Maps the rating to an image: 1, 2 and 3 show the matching star drawable, and any other
        // value, including 0, shows start_0. Example: a listening rating of 2 shows start_2.
        if (listeningRate == 1) {
            ImageView img = findViewById(R.id.rate_listening);
            img.setImageResource(R.drawable.start_1);
        } else if (listeningRate == 2) {
            ImageView img = findViewById(R.id.rate_listening);
            img.setImageResource(R.drawable.start_2);
        } else if (listeningRate == 3) {
            ImageView img = findViewById(R.id.rate_listening);
            img.setImageResource(R.drawable.start_3);
        } else {
            ImageView img = findViewById(R.id.rate_listening);
            img.setImageResource(R.drawable.start_0);
        }

        //READING
        int readingRate = feedReaderContract.getRate(dbReadingStars, this);
        // Same mapping for the reading key.
        if (readingRate == 1) {
            ImageView img = findViewById(R.id.rate_reading);
            img.setImageResource(R.drawable.start_1);
        } else if (readingRate == 2) {
            ImageView img = findViewById(R.id.rate_reading);
            img.setImageResource(R.drawable.start_2);
        } else if (readingRate == 3) {
            ImageView img = findViewById(R.id.rate_reading);
            img.setImageResource(R.drawable.start_3);
        } else {
            ImageView img = findViewById(R.id.rate_reading);
            img.setImageResource(R.drawable.start_0);
        }

        //WRITING
        int writingRate = feedReaderContract.getRate(dbWritingStars, this);
        // Same mapping for the writing key.
        if (writingRate == 1) {
            ImageView img = findViewById(R.id.rate_writing);
            img.setImageResource(R.drawable.start_1);
        } else if (writingRate == 2) {
            ImageView img = findViewById(R.id.rate_writing);
            img.setImageResource(R.drawable.start_2);
        } else if (writingRate == 3) {
            ImageView img = findViewById(R.id.rate_writing);
            img.setImageResource(R.drawable.start_3);
        } else {
            ImageView img = findViewById(R.id.rate_writing);
            img.setImageResource(R.drawable.start_0);
        }
    }
}
