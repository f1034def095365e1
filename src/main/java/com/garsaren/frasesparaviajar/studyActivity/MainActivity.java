/*
 * Language picker screen that starts the study flow. It initializes the mobile ads SDK and loads a
 * banner. It then wires four cards so that a tap saves a two-letter language code in shared
 * preferences and in the static lang field, records the device's own language, and opens
 * MainChoiceActivity. The static string fields serve as preference file names and as keys that the
 * other screens read, so renaming one changes where those screens look.
 */
package com.garsaren.frasesparaviajar.studyActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.garsaren.frasesparaviajar.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Used both as the name of the preferences file and as the key inside it for the tapped
     * language code; MainChoiceActivity reads it back with the same two values.
     */
    public static String lang_selected = "languageSelected";
    /**
     * Holds the last tapped code in memory; MainChoiceActivity uses it as the default when the
     * stored key is missing.
     */
    public static String lang;
    /**
     * File name and key under which setupIntent stores the device language, normalized to one of
     * the four supported codes.
     */
    public static String lang_cel = "languageCell";
    /**
     * Name of the preferences file and of the boolean key that MenuStudyActivity uses to record
     * whether the rating prompt has been answered.
     */
    public static String rate = "rate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The SDK is initialized only here; the later screens load banners without initializing it
        // again.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The banner's container is made visible only after an ad actually loads, so a failed
        // request leaves it as the layout defines it.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                final LinearLayout ll = findViewById(R.id.linearAdView);
                ll.setVisibility(View.VISIBLE);
            }
        });

        setupLanguage();
    }

    private void setupLanguage() {
        final CardView englishLayout = findViewById(R.id.layout_english);
        final CardView spanishLayout = findViewById(R.id.layout_spanish);
        final CardView frenchLayout = findViewById(R.id.layout_french);
        final CardView portugueseLayout = findViewById(R.id.layout_portuguese);

        final SharedPreferences sharedPreferences = (getSharedPreferences(lang_selected, Context.MODE_PRIVATE));

        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply() writes to disk in the background but updates the in-memory values at
                // once, so the next screen reads the new code straight away.
                sharedPreferences.edit().putString(lang_selected, "en").apply();
                lang = "en";
                setupIntent();
            }
        });
        spanishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferences.edit().putString(lang_selected, "es").apply();
                lang = "es";
                setupIntent();
            }
        });
        frenchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferences.edit().putString(lang_selected, "fr").apply();
                lang = "fr";
                setupIntent();
            }
        });
        portugueseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferences.edit().putString(lang_selected, "pt").apply();
                lang = "pt";
                setupIntent();

            }
        });
    }

    private void setupIntent() {
        String systemLanguage = Locale.getDefault().getLanguage();

        // Stores the device language, not the tapped one. A device set to German reports "de",
        // which configLanguage turns into "en" before it is saved.
        getSharedPreferences(lang_cel, Context.MODE_PRIVATE)
                .edit().putString(lang_cel, configLanguage(systemLanguage)).apply();

        Intent intent = new Intent(this, MainChoiceActivity.class);
        startActivity(intent);
    }

    /**
     * Passes through only en, es, fr or pt and maps every other code to en; for example "pt" stays
     * "pt" and "it" becomes "en".
     */
    private String configLanguage(String lang) {
        if (lang.equals("en") || lang.equals("es") || lang.equals("fr") || lang.equals("pt")) {
            return lang;
        }
        return "en";
    }
}
