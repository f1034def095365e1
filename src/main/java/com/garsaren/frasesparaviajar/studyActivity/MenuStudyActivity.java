/*
 * Study menu of word categories with a rating prompt. Each category card packs a list from Lists,
 * a title string id and an image id into a Bundle and opens StudyListsActivity with it. A boolean
 * in the "rate" preferences decides whether the stars card is shown and how tall the grid is.
 * setupLayout reapplies that on every resume and right after any dialog choice that sets the flag.
 * The stars card leads through a chain of dialogs that may open the store listing or an email app,
 * and the options menu adds a star item that opens FavoriteActivity.
 */
package com.garsaren.frasesparaviajar.studyActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.help.Lists;
import com.garsaren.frasesparaviajar.model.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;

public class MenuStudyActivity extends AppCompatActivity {

    /**
     * Opened in onCreate on the file named by MainActivity.rate; setupLayout and every dialog read
     * or write the same boolean key in it.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_study);

        // Must be assigned before setupLayout runs a few lines below, since that method reads it
        // at once.
        preferences = getSharedPreferences(MainActivity.rate, Context.MODE_PRIVATE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Same banner pattern as the other screens: the container becomes visible only on a
        // successful load.
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                final LinearLayout ll = findViewById(R.id.linearAdView);
                ll.setVisibility(View.VISIBLE);
            }
        });

        setupLayout();
        setupMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the layout so that a flag changed while the screen was away is reflected. On
        // first start this runs right after the call in onCreate.
        setupLayout();
    }

    /**
     * Sets the grid height as a multiple of the screen height rather than from its content. With
     * the flag set, the stars card is removed and the factor is 1.84; otherwise the card is shown
     * and the factor is 2.05. On a 1920-pixel-tall screen that gives 3532 (3532.8 truncated) or
     * 3936 pixels.
     */
    private void setupLayout(){
        GridLayout gridLayout = findViewById(R.id.gridLayout);
        DisplayMetrics displayMetrics = getApplication().getResources().getDisplayMetrics();
        MaterialCardView starsLayout = findViewById(R.id.layout_stars);
        int heightPixels;

        if (preferences.getBoolean(MainActivity.rate, false)) {
            heightPixels = (int) (displayMetrics.heightPixels * 1.84);
            starsLayout.setVisibility(View.GONE);
        } else {
            heightPixels = (int) (displayMetrics.heightPixels * 2.05);
            starsLayout.setVisibility(View.VISIBLE);
        }

        // Changing the params alone does not remeasure the view; requestLayout makes the new
        // height take effect.
        gridLayout.getLayoutParams().height = heightPixels;
        gridLayout.requestLayout();
    }

    /**
     * Each listener is set once here. setupLayout only changes visibility and height, so calling
     * it again does not add listeners twice.
     */
    private void setupMenu() {
        MaterialCardView layoutPhrases = findViewById(R.id.layout_phrases);
        layoutPhrases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phrases have their own submenu instead of a single list, so this card opens that
                // screen with no extras.
                Intent intent = new Intent(MenuStudyActivity.this, MenuStudyPhrasesActivity.class);
                startActivity(intent);
            }
        });

        MaterialCardView layoutNumbers = findViewById(R.id.layout_numbers);
        layoutNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_numbers, R.drawable.numbers, Lists.getNumbers());
            }
        });

        MaterialCardView layoutFood = findViewById(R.id.layout_foods);
        layoutFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_food, R.drawable.food, Lists.getFood());
            }
        });

        MaterialCardView layoutPeople = findViewById(R.id.layout_people);
        layoutPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_people, R.drawable.people, Lists.getPeople());
            }
        });

        MaterialCardView layoutColors = findViewById(R.id.layout_colors);
        layoutColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_colors, R.drawable.colors, Lists.getColors());
            }
        });

        MaterialCardView layoutClothings = findViewById(R.id.layout_clothing);
        layoutClothings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_clothing, R.drawable.clothing, Lists.getClothing());
            }
        });

        MaterialCardView layoutAdjectives = findViewById(R.id.layout_adjectives);
        layoutAdjectives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_adjectives, R.drawable.adjective, Lists.getAdjectives());
            }
        });

        MaterialCardView layoutDates = findViewById(R.id.layout_dates);
        layoutDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_dates, R.drawable.dates, Lists.getDates());
            }
        });

        MaterialCardView layoutTravelItem = findViewById(R.id.layout_travel_item);
        layoutTravelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_travel_items, R.drawable.suitcase, Lists.getTravelItems());
            }
        });

        MaterialCardView layoutSign = findViewById(R.id.layout_sign);
        layoutSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_signs, R.drawable.sign, Lists.getSigns());
            }
        });

        MaterialCardView layoutVerbs = findViewById(R.id.layout_verbs);
        layoutVerbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_verbs, R.drawable.verb, Lists.getVerbs());
            }
        });

        MaterialCardView layoutMaterials = findViewById(R.id.layout_materials);
        layoutMaterials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.string.menu_materials, R.drawable.materials, Lists.getMaterials());
            }
        });

        MaterialCardView layoutStars = findViewById(R.id.layout_stars);
        layoutStars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the flag is set, the card starts the question chain; once it is set, the
                // card shows only the thank-you dialog.
                if (!preferences.getBoolean(MainActivity.rate, false)) {
                    dialogMain();
                } else {
                    dialogMainThanks();
                }
            }
        });
    }

    /**
     * Packs a category for StudyListsActivity under the keys hashMap, titleId and imageId, with
     * isWords set to true. HashMap is Serializable, so the map can travel inside the Intent as
     * long as its Item values are serializable too.
     */
    private void setupIntent(int title, int image, HashMap<Integer, Item> hashMap) {
        Intent intent = new Intent(this, StudyListsActivity.class);

        Bundle args = new Bundle();
        args.putSerializable("hashMap", hashMap);
        args.putInt("titleId", title);
        args.putInt("imageId", image);
        args.putBoolean("isWords", true);

        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * First question of the rating chain. Yes goes on to the store prompt and no goes on to the
     * feedback prompt. Maybe leaves the flag false, so the card stays visible and the question can
     * be asked again.
     */
    private void dialogMain() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(R.string.like_app))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialogStarts();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogFeedback();
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(getResources().getString(R.string.maybe), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writing false keeps the flag unset; the layout is not refreshed because
                        // nothing about it changes.
                        preferences.edit().putBoolean(MainActivity.rate, false).apply();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Single-button acknowledgement shown when the flag is already set.
     */
    private void dialogMainThanks() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(R.string.rate_thanks))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Store prompt. Rate now sets the flag and hides the card whether or not a store app handled
     * the link. Later leaves the flag false, so the card remains.
     */
    private void dialogStarts() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(R.string.rate_us))
                .setPositiveButton(getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Uri uri = Uri.parse("market://details?id=" + MenuStudyActivity.this.getPackageName());
                        Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(googlePlay);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MenuStudyActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                        preferences.edit().putBoolean(MainActivity.rate, true).apply();
                        // Refreshes at once so the stars card disappears and the grid shrinks
                        // without waiting for a resume.
                        setupLayout();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.rate_later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Buttons of an AlertDialog close it on their own, so this branch needs no
                        // explicit dismiss.
                        preferences.edit().putBoolean(MainActivity.rate, false).apply();
                    }
                })
                .show();
    }

    /**
     * Feedback prompt reached from the no answer. Both of its buttons set the flag, so the card is
     * hidden after either choice.
     */
    private void dialogFeedback() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(R.string.please_feedback))
                .setPositiveButton(getResources().getString(R.string.feedback), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The SENDTO selector with a mailto: URI limits the chooser to email apps,
                        // while the SEND intent carries the recipient and the subject.
                        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"));
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact));
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        sendIntent.setSelector(selectorIntent);

                        // The intent is started only when some app resolves it, so without an
                        // email client the tap just sets the flag.
                        if (sendIntent.resolveActivity(getPackageManager()) != null)
                            startActivity(sendIntent);

                        preferences.edit().putBoolean(MainActivity.rate, true).apply();
                        setupLayout();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no_thank), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(MainActivity.rate, true).apply();
                        setupLayout();
                        dialog.dismiss();
                    }
                })
                .show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu that holds the star action; returning true makes it shown.
        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The star item is consumed here and opens the favorites screen. Home finishes this screen
        // and still falls through to the superclass.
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
}
