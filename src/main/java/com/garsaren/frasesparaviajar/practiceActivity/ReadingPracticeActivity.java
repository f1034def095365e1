/*
 * Runs a multiple-choice reading quiz over the phrase keys passed in the launching intent, then
 * records a star rating for the set. Each round, repeat calls setupOptions to draw an answer key
 * and three distractors from the items pool and setupWord to show the answer as a prompt. It then
 * calls setupStringButtons to deal the four keys onto the cards in random order, and
 * setupActionButtons to accept one tap. setupOptionsColor scores and colors that tap, plays a
 * feedback sound and reveals the next button. After total rounds, dialog turns the share of right
 * answers into zero to three stars.
 */
package com.garsaren.frasesparaviajar.practiceActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.bd.FeedReaderStarsContract;
import com.garsaren.frasesparaviajar.help.Lists;
import com.garsaren.frasesparaviajar.model.Item;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

@SuppressWarnings("unchecked")
public class ReadingPracticeActivity extends AppCompatActivity {
    /**
     * Filled only from the intent extras; if the intent carries no extras it stays null and is
     * handed as it is to Lists.getInArray.
     */
    private HashMap<Integer, Item> hashMap;
    /**
     * items is the pool of phrase keys still available as answers and is assigned in setupList.
     * options holds the four keys of the current round and is empty between rounds, because
     * setupStringButtons removes each key as it deals it.
     */
    private ArrayList<String> items, options = new ArrayList<>();
    /**
     * answer is the key of the current round, dbString is the key passed with the star count to
     * the database, and langCell is the resource prefix for the prompt text.
     */
    private String answer, dbString, langCell;
    private TextView opt1, opt2, opt3, opt4;
    private LinearLayout next;
    private CardView cardView1, cardView2, cardView3, cardView4;
    /**
     * total is the number of rounds, index the number of rounds shown so far, and rights the count
     * of right taps that dialog divides by total.
     */
    private int total, index, rights = 0;
    /**
     * Set by a card's click listener when its text matches, read by setupOptionsColor to pick the
     * color and sound, then reset there.
     */
    private boolean isRight = false;
    private ProgressBar progressBar;
    /**
     * Prefix for the four option texts, taken from the static MainActivity.lang once, when the
     * activity object is built.
     */
    private String langSelected = MainActivity.lang + "_";
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_reading);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // read the title, the phrases and the db key passed by the caller
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // title
            setTitle(b.getString("title"));
            // phrases
            hashMap = (HashMap) b.getSerializable("hashMap");
            //db
            dbString = b.getString("dbString");
        }

        // add ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // create a listener
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad container is made visible only after an ad has actually loaded.
                LinearLayout linearLayout = findViewById(R.id.linearAdView);
                linearLayout.setVisibility(View.VISIBLE);
            }
        });

        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);
        next = findViewById(R.id.next);
        // The prompt prefix is read from the shared preferences file named by
        // MainActivity.lang_cel, under the same key, falling back to MainActivity.lang. With no
        // saved value, prompt and options use the same prefix.
        langCell = getSharedPreferences(MainActivity.lang_cel, Context.MODE_PRIVATE).getString(MainActivity.lang_cel, MainActivity.lang) + "_";
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Must run before total is computed, since total is derived from the pool size.
        setupList();
        index = 0;
        // Each round takes four keys out of the pool but puts the three distractors back, so the
        // pool shrinks by one per round and must still hold four keys when every round starts.
        // With 14 or more keys ten rounds fit; otherwise total is size minus four, e.g. 8 keys
        // give 4 rounds that start with 8, 7, 6 and 5 keys. With four keys or fewer, total is zero
        // or negative and the first repeat call goes straight to the results dialog.
        if (items.size() >= 14) {
            total = 10;
        } else {
            total = items.size() - 4;
        }
        // progressbar
        progressBar =  findViewById(R.id.progress);
        progressBar.setMax(total);

        // The next button stays hidden during a round and is shown by setupOptionsColor once a
        // card is tapped, so each tap here starts the next round or, after the last one, the
        // dialog.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeat();
            }
        });
        repeat();
    }

    /**
     * The four setup calls depend on this order: setupOptions sets answer and fills options,
     * setupWord and setupActionButtons read answer, and setupStringButtons empties options before
     * the next round.
     */
    private void repeat() {
        if (index < total) {
            next.setVisibility(View.INVISIBLE);
            setupOptions();
            setupWord();
            setupStringButtons();
            setupActionButtons();
            // Pre-increment makes the bar count the current round, e.g. 1 of 10 on the first;
            // after the last round index equals total, so the next tap opens the dialog.
            progressBar.setProgress(++index);
        } else {
            dialog();
        }
    }

    private void setupActionButtons() {
        // The right answer is compared as displayed text, not as a key, so any option whose
        // resolved text equals it counts as right. getIdentifier returns 0 for a missing name and
        // getString then throws, so every key needs a string resource under both prefixes.
        final String rightAnwser = getString(getResources().getIdentifier(langSelected + answer, "string", getPackageName()));

        // The cards are looked up again each round because setupOptionsColor cleared their
        // listeners and new ones are attached here.
        cardView1 = findViewById(R.id.layout_1);
        cardView2 = findViewById(R.id.layout_2);
        cardView3 = findViewById(R.id.layout_3);
        cardView4 = findViewById(R.id.layout_4);
        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt1.getText().toString().equals(rightAnwser)) {
                    rights++;
                    isRight = true;
                }
                // All four texts are passed so that the right card can be colored whichever card
                // was tapped.
                setupOptionsColor(rightAnwser, opt1.getText().toString(), opt2.getText().toString(), opt3.getText().toString(), opt4.getText().toString());
            }
        });

        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt2.getText().toString().equals(rightAnwser)) {
                    isRight = true;
                    rights++;
                }
                setupOptionsColor(rightAnwser, opt1.getText().toString(), opt2.getText().toString(), opt3.getText().toString(), opt4.getText().toString());
            }
        });

        cardView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt3.getText().toString().equals(rightAnwser)) {
                    isRight = true;
                    rights++;
                }
                setupOptionsColor(rightAnwser, opt1.getText().toString(), opt2.getText().toString(), opt3.getText().toString(), opt4.getText().toString());
            }
        });

        cardView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt4.getText().toString().equals(rightAnwser)) {
                    isRight = true;
                    rights++;
                }
                setupOptionsColor(rightAnwser, opt1.getText().toString(), opt2.getText().toString(), opt3.getText().toString(), opt4.getText().toString());
            }
        });
    }

    /**
     * Only the card holding the right text is colored: green when the tap was right and red when
     * it was wrong, so a missed round still shows where the answer was. The else-if chain colors
     * just the first matching card.
     */
    private void setupOptionsColor(String rightAnswer, String opt1, String opt2, String opt3, String opt4) {
        if (rightAnswer.equals(opt1)) {
            if (isRight) {
                this.opt1.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            } else {
                this.opt1.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            }
        } else if (rightAnswer.equals(opt2)) {
            if (isRight) {
                this.opt2.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            }else{
                this.opt2.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            }
        } else if (rightAnswer.equals(opt3)) {
            if (isRight) {
                this.opt3.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            }else{
                this.opt3.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            }
        } else if (rightAnswer.equals(opt4)) {
            if (isRight) {
                this.opt4.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            } else {
                this.opt4.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            }
        }

        // release the media player if it currently exists because we are about to
        // play a different sound file
        releaseMediaPlayer();

        // Create and setup the {@link MediaPlayer} for the right or wrong answer sound
        if (isRight) {
            // The feedback sounds are raw resources named right and wrong.
            mMediaPlayer = MediaPlayer.create(ReadingPracticeActivity.this, getResources().getIdentifier("right", "raw", getPackageName()));
        } else {
            mMediaPlayer = MediaPlayer.create(ReadingPracticeActivity.this, getResources().getIdentifier("wrong", "raw", getPackageName()));
        }

        // Start the audio file
        mMediaPlayer.start();
        // On completion the player is released and set to null, so the next round's
        // releaseMediaPlayer call has nothing to free.
        mMediaPlayer.setOnCompletionListener(mCompletionListener);

        // Cleared so the next round counts as wrong unless a matching tap sets it again.
        isRight = false;
        // Removing the listeners allows one tap per round; a second tap would otherwise add to
        // rights again.
        cardView1.setOnClickListener(null);
        cardView2.setOnClickListener(null);
        cardView3.setOnClickListener(null);
        cardView4.setOnClickListener(null);
        findViewById(R.id.next).setVisibility(View.VISIBLE);
    }

    /**
     * Each pick draws from the keys not yet dealt, so the answer, held at index 0 of options,
     * lands on a random card. The distractors go back into the pool and can appear again later,
     * while the answer key is not returned to it.
     */
    private void setupStringButtons() {
        Random rand = new Random();
        // option_1
        int position = rand.nextInt(options.size());
        String strOptiom1 = getString(getResources().getIdentifier(langSelected + options.get(position), "string", getPackageName()));
        opt1.setText(strOptiom1);
        if (!answer.equals(options.get(position))) items.add(options.get(position));
        options.remove(position);
        // option_2
        position = rand.nextInt(options.size());
        String strOptiom2 = getString(getResources().getIdentifier(langSelected + options.get(position), "string", getPackageName()));
        opt2.setText(strOptiom2);
        if (!answer.equals(options.get(position))) items.add(options.get(position));
        options.remove(position);
        // option_3
        position = rand.nextInt(options.size());
        String strOptiom3 = getString(getResources().getIdentifier(langSelected + options.get(position), "string", getPackageName()));
        opt3.setText(strOptiom3);
        if (!answer.equals(options.get(position))) items.add(options.get(position));
        options.remove(position);
        // option_4
        position = rand.nextInt(options.size());
        String strOptiom4 = getString(getResources().getIdentifier(langSelected + options.get(position), "string", getPackageName()));
        opt4.setText(strOptiom4);
        if (!answer.equals(options.get(position))) items.add(options.get(position));
        options.remove(position);
        // The colors are reset because setupOptionsColor left one card green or red in the
        // previous round.
        opt1.setTextColor(getResources().getColor(android.R.color.white));
        opt2.setTextColor(getResources().getColor(android.R.color.white));
        opt3.setTextColor(getResources().getColor(android.R.color.white));
        opt4.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Each key is removed from the pool as it is drawn, so the four come from four different
     * positions and the pool must hold at least four keys. answer is read as options.get(0), which
     * relies on options being empty on entry, as setupStringButtons leaves it.
     */
    private void setupOptions() {
        Random rand = new Random();
        int position = rand.nextInt(items.size());
        options.add(items.remove(position));
        answer = options.get(0);
        // get 3 more random items
        position = rand.nextInt(items.size());
        options.add(items.remove(position));
        position = rand.nextInt(items.size());
        options.add(items.remove(position));
        position = rand.nextInt(items.size());
        options.add(items.remove(position));
    }

    /**
     * The prompt resolves the answer key with the langCell prefix while the options use
     * langSelected, so the same key is shown through two sets of strings.
     */
    private void setupWord() {
        int resource = getResources().getIdentifier(langCell + answer, "string", getPackageName());
        TextView textView = findViewById(R.id.word);
        textView.setText(getString(resource));
    }

    /**
     * Stars follow the ratio rights / total: 1.0 gives 3, at least 0.7 gives 2, at least 0.3 gives
     * 1, and less gives 0. With total 10, 10 right give 3, 7 to 9 give 2, 3 to 6 give 1 and 0 to 2
     * give 0. 3/10 as a float is slightly above the double 0.3, so 3 right still earn one star.
     */
    private void dialog() {
        FeedReaderStarsContract DB = new FeedReaderStarsContract(ReadingPracticeActivity.this);
        // get the dialog view
        View dialogView = getLayoutInflater().inflate(R.layout.stars_dialog, null);
        // get dialog icon and string, store into db and return to the previous activity
        if (((float) rights) / total >= 1.0f) {
            ((ImageView) dialogView.findViewById(R.id.grade)).setImageResource(R.drawable.start_3);
            ((TextView) dialogView.findViewById(R.id.textView)).setText(R.string.stars_congratulations);
            // Each branch passes dbString and its own star count to DB.insert before the dialog is
            // shown.
            DB.insert(dbString, 3, ReadingPracticeActivity.this);
        } else if (((float) rights / total) >= 0.7f) {
            ((ImageView) dialogView.findViewById(R.id.grade)).setImageResource(R.drawable.start_2);
            ((TextView) dialogView.findViewById(R.id.textView)).setText(R.string.stars_nice);
            DB.insert(dbString, 2, ReadingPracticeActivity.this);
        } else if (((float) rights / total) >= 0.3) {
            ((ImageView) dialogView.findViewById(R.id.grade)).setImageResource(R.drawable.start_1);
            ((TextView) dialogView.findViewById(R.id.textView)).setText(R.string.stars_try_again);
            DB.insert(dbString, 1, ReadingPracticeActivity.this);
        } else {
            ((ImageView) dialogView.findViewById(R.id.grade)).setImageResource(R.drawable.start_0);
            ((TextView) dialogView.findViewById(R.id.textView)).setText(R.string.stars_not_give_up);
            DB.insert(dbString, 0, ReadingPracticeActivity.this);
        }

        // build alertdialog
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
        // The dialog cannot be cancelled, so only its OK button closes it, and that button also
        // finishes the activity.
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the quiz without showing the dialog or storing a score.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupList() {
        // Builds the key pool from the intent's map; items is assigned nowhere else, so this must
        // run before any round.
        items = Lists.getInArray(hashMap);
    }

    /**
     * This listener gets triggered whenever the audio focus changes
     * (i.e., we gain or lose audio focus because of another app or device).
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        // Start playback.
                        if (mMediaPlayer != null) mMediaPlayer.start();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        // Stop playback and clean up resources
                        releaseMediaPlayer();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && mMediaPlayer != null) {
                        // Pause until the focus comes back.
                        mMediaPlayer.pause();
                    }
                }
            };

    /**
     * Clean up the media player by releasing its resources.
     */
    public void releaseMediaPlayer() {
        // If the media player is not null, then it may be currently playing a sound.
        if (mMediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            mMediaPlayer.release();

            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audio file at the moment.
            mMediaPlayer = null;

            // Regardless of whether or not we were granted audio focus, abandon it. This also
            // unregisters the AudioFocusChangeListener so we don't get anymore callbacks.
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * This listener gets triggered when the {@link MediaPlayer} has completed
     * playing the audio file.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Now that the sound file has finished playing, release the media player resources.
            releaseMediaPlayer();
        }
    };

    @Override
    protected void onStop() {
        // When the activity is stopped, release the media player resources because we won't
        // be playing any more sounds.
        releaseMediaPlayer();
        super.onStop();
    }

    /**
     * Releasing here also stops a feedback sound still playing when the user leaves; the following
     * onStop call then finds the player null and does nothing.
     */
    @Override
    protected void onPause() {
        // When the activity is paused, release the media player resources because we won't
        // be playing any more sounds.
        releaseMediaPlayer();

        super.onPause();
    }
}
