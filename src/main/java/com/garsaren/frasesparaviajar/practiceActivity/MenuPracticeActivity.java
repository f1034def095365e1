/*
 * Shows the practice topic menu. Tapping a topic card opens PracticeChoiceActivity, passing that
 * topic's drawable id and title string id. The screen also shows an ad banner, which is revealed
 * once an ad loads, and a feedback card. A boolean stored in shared preferences decides whether
 * the feedback card is visible and how tall the grid is. The card opens a chain of dialogs: a
 * "like the app?" question, then either a rating prompt or a feedback prompt. These dialogs are
 * the only code here that writes the flag, and the choices that set it to true re-run setupLayout
 * at once.
 */
package com.garsaren.frasesparaviajar.practiceActivity;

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
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class MenuPracticeActivity extends AppCompatActivity {
    /**
     * Opened in onCreate before setupLayout runs, because setupLayout and the feedback listener
     * both read the flag through this field. MainActivity.rate is used both as the preferences
     * file name and as the key inside it.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_practice);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Must stay ahead of setupLayout below; calling setupLayout first would read a null field.
        preferences = getSharedPreferences(MainActivity.rate, Context.MODE_PRIVATE);

        //admob
        AdView adView = findViewById(R.id.adView);
        // The ad container is made visible only inside onAdLoaded. If loading fails, this listener
        // never touches the container.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                LinearLayout linearAdview = findViewById(R.id.linearAdView);
                linearAdview.setVisibility(View.VISIBLE);
            }
        });

        // setupLayout can run any number of times, since each call overwrites the height and
        // visibility. setupMenu attaches listeners and is meant to run once per creation.
        setupLayout();
        setupMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-run on every resume so the feedback card and grid height follow the stored flag.
        // The dialogs that set the flag call it too, as they may leave no pause behind them.
        setupLayout();
    }

    /**
     * Sets the grid height as a multiple of the screen height in pixels. The factor is 1.5 when
     * the flag is true, with the feedback card gone, and 1.8 otherwise, with the card shown.
     * Example: a 2000 px tall screen gives 3000 px or 3600 px.
     */
    private void setupLayout() {
        GridLayout gl = findViewById(R.id.gridLayout);
        DisplayMetrics displaymetrics = getApplication().getResources().getDisplayMetrics();
        MaterialCardView card_feedback = findViewById(R.id.layout_stars);
        int height = displaymetrics.heightPixels;
        int linearLayoutHeight;

        // A missing key reads as false, so on first run the card is shown and the taller grid is
        // used.
        if (preferences.getBoolean(MainActivity.rate, false)){
            linearLayoutHeight = (int) (1.5 * height);
            card_feedback.setVisibility(View.GONE);
        } else {
            linearLayoutHeight = (int) (1.8 * height);
            card_feedback.setVisibility(View.VISIBLE);
        }

        // The height is written into the view's existing LayoutParams. requestLayout makes the new
        // height get measured now rather than on some later layout pass.
        gl.getLayoutParams().height = linearLayoutHeight;
        gl.requestLayout();
    }

    /**
     * Each topic card passes a drawable id and a title string id. PracticeChoiceActivity switches
     * on the title id to choose its data, so a new card needs a title id that switch handles.
     */
    private void setupMenu(){
        //NUMBERS
        MaterialCardView card_numbers = findViewById(R.id.layout_numbers);
        card_numbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.numbers, R.string.menu_numbers);
            }
        });

        //FOOD
        MaterialCardView card_food = findViewById(R.id.layout_foods);
        card_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.food, R.string.menu_food);
            }
        });

        //PEOPLE
        MaterialCardView card_people = findViewById(R.id.layout_people);
        card_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.people, R.string.menu_people);
            }
        });

        //COLORS
        MaterialCardView card_colors = findViewById(R.id.layout_colors);
        card_colors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.colors, R.string.menu_colors);
            }
        });

        //CLOTHING
        MaterialCardView card_clothing = findViewById(R.id.layout_clothing);
        card_clothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.clothing, R.string.menu_clothing);
            }
        });

        //ADJECTIVES
        MaterialCardView card_adjectives = findViewById(R.id.layout_adjectives);
        card_adjectives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.adjective, R.string.menu_adjectives);
            }
        });

        //DATES
        MaterialCardView card_dates = findViewById(R.id.layout_dates);
        card_dates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.dates, R.string.menu_dates);
            }
        });

        //TRAVELITEMS
        MaterialCardView card_travel = findViewById(R.id.layout_travel_item);
        card_travel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.suitcase, R.string.menu_travel_items);
            }
        });

        //SIGNS
        MaterialCardView card_signs = findViewById(R.id.layout_sign);
        card_signs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.sign, R.string.menu_signs);
            }
        });

        //VERBS
        MaterialCardView card_verbs = findViewById(R.id.layout_verbs);
        card_verbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.verb, R.string.menu_verbs);
            }
        });

        //MATERIALS
        MaterialCardView card_materials = findViewById(R.id.layout_materials);
        card_materials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupIntent(R.drawable.materials, R.string.menu_materials);
            }
        });


        //stars
        MaterialCardView card_feedback = findViewById(R.id.layout_stars);

        // Chooses the dialog from the stored flag at click time. The first dialog opens only while
        // the flag is false.
        card_feedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!preferences.getBoolean(MainActivity.rate, false)){
                    dialogMain();
                } else {
                    dialogMainThanks();
                }
            }
        });
    }

    /**
     * Three-way question. "Yes" leads to the rating prompt, "no" leads to the feedback prompt, and
     * "maybe" leaves the flag false.
     */
    private void dialogMain() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(R.string.like_app))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The next dialog is shown before this one is dismissed, so the chain
                        // moves from one prompt straight to the next.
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
                        // Writes false explicitly. The card stays visible, so no setupLayout call
                        // is needed.
                        preferences.edit().putBoolean(MainActivity.rate, false).apply();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Plain acknowledgement dialog with a single OK button that only dismisses it.
     */
    private void dialogMainThanks() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(R.string.rate_thanks))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Rating prompt. "Rate now" opens the app's store page and marks the flag true, while "later"
     * keeps it false.
     */
    private void dialogStarts() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(R.string.rate_us))
                .setPositiveButton(getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store URI is built from this app's own package name. If no installed
                        // app handles it, startActivity throws ActivityNotFoundException, which is
                        // caught here and reported with a toast.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MenuPracticeActivity.this, " unable to find market app",
                                    Toast.LENGTH_LONG).show();
                        }
                        // The flag is set true whether or not the store page opened. setupLayout
                        // then hides the card immediately instead of waiting for the next resume.
                        preferences.edit().putBoolean(MainActivity.rate, true).apply();
                        setupLayout();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.rate_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Later" keeps the flag false, so the card stays and the prompt can be
                        // reached again.
                        preferences.edit().putBoolean(MainActivity.rate, false).apply();
                    }
                })
                .show();
    }

    /**
     * Feedback prompt. Both buttons end by setting the flag true and re-laying out the screen.
     */
    private void dialogFeedback() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(R.string.please_feedback))
                .setPositiveButton(getResources().getString(R.string.feedback), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The mailto SENDTO intent is used only as the selector below. That limits
                        // resolution to email apps, while the ACTION_SEND intent carries the
                        // recipient and subject extras.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:"));

                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@app.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact));

                        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        emailIntent.setSelector(intent);
                        // When no app resolves, the launch is skipped, because calling
                        // startActivity would throw ActivityNotFoundException.
                        if (emailIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(emailIntent);
                        }
                        // The flag becomes true even if no email app was found and nothing was
                        // sent.
                        preferences.edit().putBoolean(MainActivity.rate, true).apply();
                        setupLayout();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no_thank), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining feedback also sets the flag true, which hides the card for
                        // good.
                        preferences.edit().putBoolean(MainActivity.rate, true).apply();
                        setupLayout();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. The case has no break, so control still reaches the
        // super call below.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts PracticeChoiceActivity for one topic.
     */
    private void setupIntent(int resource, int title) {
        // The extra keys "imageId" and "titleId" must match the keys PracticeChoiceActivity reads.
        Intent intent = new Intent(this, PracticeChoiceActivity.class);
        Bundle b = new Bundle();
        b.putInt("imageId", resource); //imageId
        b.putInt("titleId", title); //titleId
        intent.putExtras(b);
        startActivity(intent);
    }
}
