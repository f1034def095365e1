/*
 * Runs a listening quiz in which each round plays the audio of one phrase drawn at random and asks
 * the user to pick its written form from four shuffled cards. onCreate loads the phrase keys from
 * the intent's map, sizes the quiz and calls repeat. For each round, repeat draws four keys in
 * setupOptions, plays the first one in setupAudio, lays all four out on the cards in
 * setupStringButtons and arms the card clicks in setupActionButtons. A click is scored and shown
 * by setupOptionsColor, which reveals the next button, and that button starts the following round
 * through repeat. After the last round, dialog turns the score into zero to three stars, stores
 * them under dbString and closes the activity, while one shared MediaPlayer field carries every
 * sound and is released before each new one.
 */
package com.garsaren.frasesparaviajar.practiceActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import androidx.annotation.Nullable;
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

public class ListeningPracticeActivity extends AppCompatActivity {

    /**
     * The single player for both the phrase audio and the right/wrong sounds; it is null whenever
     * nothing is playing, which releaseMediaPlayer relies on.
     */
    private MediaPlayer mMediaPlayer;
    private ImageView mImageView;
    private TextView opt1, opt2, opt3, opt4, translation;
    /**
     * Number of rounds already started; repeat increments it after setting up a round, so it also
     * drives the progress bar.
     */
    private int index;
    private CardView cardView1, cardView2, cardView3, cardView4;
    private LinearLayout next;
    private AudioManager mAudioManager;
    /**
     * rights counts correct picks, at most one per round; total is the number of rounds and is
     * fixed in onCreate.
     */
    private int rights = 0, total;
    /**
     * options holds the four keys of the current round and is empty between rounds; items is the
     * pool of keys still available, from which each round takes four and to which the three wrong
     * ones return.
     */
    private ArrayList<String> options = new ArrayList<>(),
            items;
    /**
     * Set by a card click when the pick matches, and cleared at the end of setupOptionsColor so
     * the next round starts from false.
     */
    private boolean isRight = false;
    private ProgressBar progressBar;
    /**
     * answer is the key whose audio plays this round; lang is the prefix joined to a key to name
     * its string and raw resources, read once when the activity is constructed.
     */
    private String answer, lang = MainActivity.lang + "_";
    private HashMap<Integer, Item> hashMap;
    /**
     * Key under which dialog stores the star result.
     */
    private String dbString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_listening);

        // enable the up button on the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // get informations
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            this.setTitle(arg.getString("title"));
            // If there are no extras, hashMap stays null and is passed on as is to
            // Lists.getInArray.
            hashMap = (HashMap<Integer, Item>) arg.getSerializable("hashMap");
            dbString = arg.getString("dbString");
        }

        // set adView
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                LinearLayout linear = findViewById(R.id.linearAdView);
                linear.setVisibility(View.VISIBLE);
            }
        });

        // define view's elements
        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);

        next = findViewById(R.id.next);

        translation = findViewById(R.id.traslation);

        setupList();

        // set the beginning
        index = 0;
        // Each round removes four keys from items but returns the three wrong ones, so the pool
        // shrinks by one per round and every round needs at least four keys. With 14 or more keys,
        // 10 rounds are played; with fewer, size minus 4, e.g. 9 keys give 5 rounds and leave 4
        // keys. With 4 or fewer keys, total is zero or negative and repeat goes straight to the
        // dialog.
        if (items.size() >= 14)
            total = 10;
        else
            total = items.size() - 4;

        progressBar = findViewById(R.id.progress);
        progressBar.setMax(total);

        // the next button and the start both run the same round setup
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeat();
            }
        });

        repeat();

    }

    /**
     * Starts the next round or ends the quiz. The call order matters: setupOptions fills options
     * and answer, setupAudio and setupActionButtons read answer, and setupStringButtons empties
     * options.
     */
    private void repeat() {
        if (index < total) {
            // set the button (after a wrong or right answer)
            next.setVisibility(View.INVISIBLE);
            translation.setVisibility(View.INVISIBLE);

            // setup the result
            setupOptions();

            // make the audio play the right answer
            setupAudio();

            // setup buttons string
            setupStringButtons();

            // make the interaction
            setupActionButtons();

            // Counted after the setup, so the bar shows rounds started, e.g. 1 of 10 during the
            // first round.
            index++;
            progressBar.setProgress(index);

        } else {
            dialog();
        }
    }

    /**
     * Arms the four cards for one answer. The correct text is looked up once per round from the
     * answer key and captured by each listener; a card counts as right when its displayed text
     * equals that text, so two keys with the same text in lang would both count.
     */
    private void setupActionButtons() {
        String rightAnwser = getString(getResources().getIdentifier(lang + answer, "string", getPackageName()));
        // adapt the option to a click interaction
        cardView1 = findViewById(R.id.layout_1);
        cardView2 = findViewById(R.id.layout_2);
        cardView3 = findViewById(R.id.layout_3);
        cardView4 = findViewById(R.id.layout_4);

        // Each listener passes all four texts to setupOptionsColor, which clears the listeners, so
        // only the first click of a round is scored.
        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt1.getText().toString().equals(rightAnwser)) {
                    rights++;
                    isRight = true;
                }

                setupOptionsColor(rightAnwser,
                        opt1.getText().toString(),
                        opt2.getText().toString(),
                        opt3.getText().toString(),
                        opt4.getText().toString());
            }
        });

        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt2.getText().toString().equals(rightAnwser)){
                    isRight = true;
                    rights++;
                }
                setupOptionsColor(rightAnwser,
                        opt1.getText().toString(),
                        opt2.getText().toString(),
                        opt3.getText().toString(),
                        opt4.getText().toString());
            }
        });

        cardView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt3.getText().toString().equals(rightAnwser)) {
                    isRight = true;
                    rights++;
                }
                setupOptionsColor(rightAnwser,
                        opt1.getText().toString(),
                        opt2.getText().toString(),
                        opt3.getText().toString(),
                        opt4.getText().toString());
            }
        });

        cardView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt4.getText().toString().equals(rightAnwser)) {
                    isRight = true;
                    rights++;
                }
                setupOptionsColor(rightAnwser,
                        opt1.getText().toString(),
                        opt2.getText().toString(),
                        opt3.getText().toString(),
                        opt4.getText().toString());
            }
        });
    }

    /**
     * Colors the card holding the correct text, not the clicked one: green after a right pick and
     * red after a wrong one, so a wrong pick shows where the answer was. The else-if chain colors
     * only the first card whose text matches.
     */
    private void setupOptionsColor(String answerText, String text1, String text2, String text3, String text4) {
        // define the answer's color
        if (answerText.equals(text1)) {
            if (isRight)
                opt1.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            else
                opt1.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else if (answerText.equals(text2)) {
            if (isRight)
                opt2.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            else
                opt2.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else if (answerText.equals(text3)) {
            if (isRight)
                opt3.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            else
                opt3.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else if (answerText.equals(text4)) {
            if (isRight)
                opt4.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            else
                opt4.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        }

        // The translation uses a second language read from the preferences file and key that are
        // both named MainActivity.lang_cel, falling back to MainActivity.lang, and is looked up
        // with the same answer key.
        SharedPreferences prefs = getSharedPreferences(
                MainActivity.lang_cel, Context.MODE_PRIVATE);
        String second_lang = prefs.getString(MainActivity.lang_cel, MainActivity.lang) + "_";
        int id = getResources().getIdentifier(second_lang + answer, "string", getPackageName());

        translation.setText(getString(R.string.transalation) + " " + getString(id));

        // make sound
        releaseMediaPlayer();
        int sound;
        if (isRight) {
            sound = getResources().getIdentifier("right", "raw", getPackageName());
            translation.setTextColor(getResources().getColor(android.R.color.holo_green_light));
        } else {
            sound = getResources().getIdentifier("wrong", "raw", getPackageName());
            translation.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        }

        translation.setVisibility(View.VISIBLE);
        mMediaPlayer = MediaPlayer.create(this, sound);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(mCompletionListener);

        // Reset here so that the next round's click starts from false.
        isRight = false;

        // override previous settings
        cardView1.setOnClickListener(null);
        cardView2.setOnClickListener(null);
        cardView3.setOnClickListener(null);
        cardView4.setOnClickListener(null);

        // put the next button
        LinearLayout linear = findViewById(R.id.next);
        linear.setVisibility(View.VISIBLE);

    }

    /**
     * Shuffles the four keys onto the cards by drawing a random index from the shrinking options
     * list each time, so the draws range over 4, 3, 2 and then 1 element. Each wrong key is
     * appended back to items for later rounds and only the answer is left out; options ends empty,
     * ready for the next setupOptions.
     */
    private void setupStringButtons() {
        // set the string on the buttons
        Random random = new Random();

        int option;

        option = random.nextInt(options.size());
        String value1 = getString(getResources().getIdentifier(lang + options.get(option), "string",
                getPackageName()));
        opt1.setText(value1);
        if (!answer.equals(options.get(option)))
            items.add(options.get(option));
        options.remove(option);

        option = random.nextInt(options.size());
        String value2 = getString(getResources().getIdentifier(lang + options.get(option), "string",
                getPackageName()));
        opt2.setText(value2);
        if (!answer.equals(options.get(option)))
            items.add(options.get(option));
        options.remove(option);

        option = random.nextInt(options.size());
        String value3 = getString(getResources().getIdentifier(lang + options.get(option), "string",
                getPackageName()));
        opt3.setText(value3);
        if (!answer.equals(options.get(option)))
            items.add(options.get(option));
        options.remove(option);

        option = random.nextInt(options.size());
        String value4 = getString(getResources().getIdentifier(lang + options.get(option), "string",
                getPackageName()));
        opt4.setText(value4);
        if (!answer.equals(options.get(option)))
            items.add(options.get(option));
        options.remove(option);
        
        // Resets the green or red color left by the previous round.
        opt1.setTextColor(getResources().getColor(android.R.color.white));
        opt2.setTextColor(getResources().getColor(android.R.color.white));
        opt3.setTextColor(getResources().getColor(android.R.color.white));
        opt4.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Moves four distinct random keys from items into options. It needs at least four keys in
     * items, which the round count from onCreate ensures, since random.nextInt throws on a size of
     * zero.
     */
    private void setupOptions() {
        // get the options
        Random random = new Random();

        int option;

        option = random.nextInt(items.size());
        options.add(items.remove(option));

        // set the audio to the first option
        answer = options.get(0);

        option = random.nextInt(items.size());
        options.add(items.remove(option));

        option = random.nextInt(items.size());
        options.add(items.remove(option));

        option = random.nextInt(items.size());
        options.add(items.remove(option));
    }

    /**
     * Plays the answer's raw resource, named lang plus answer, as soon as the round starts,
     * without asking for audio focus, and binds the image to replay it. The audio manager is
     * fetched here, before any player exists, because releaseMediaPlayer uses it whenever a player
     * is set.
     */
    private void setupAudio() {
        // set the audio
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int sound = getResources().getIdentifier(lang + answer,
                "raw", getPackageName());
        releaseMediaPlayer();
        mMediaPlayer = MediaPlayer.create(this, sound);
        // Start the audio file
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(mCompletionListener);

        mImageView = findViewById(R.id.imageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseMediaPlayer();
                // A replay asks for transient focus on the music stream; if focus is refused
                // nothing plays, and the previous player has already been released.
                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    int sound = getResources().getIdentifier(lang + answer,
                            "raw", getPackageName());
                    mMediaPlayer = MediaPlayer.create(ListeningPracticeActivity.this, sound);
                    // Start the audio file
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
        });
    }

    /**
     * Frees the player as soon as a sound ends, so the field is null between sounds.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            releaseMediaPlayer();
        }
    };

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A transient focus loss pauses the player, a permanent loss releases it, and a regain
            // resumes one that still exists.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN &&
                    mMediaPlayer != null) {
                // Resume playback
                mMediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Stop playback
                releaseMediaPlayer();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
    };

    /**
     * Does nothing when no player exists, so it can be called before every new sound and again
     * from onPause and onStop.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // Regardless of whether or not we were granted audio focus, abandon it. This also
            // unregisters the AudioFocusChangeListener so we don't get anymore callbacks.
            mMediaPlayer.release();
            mMediaPlayer = null;
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Grades the ratio of right answers to rounds: 1 gives three stars, at least 0.7 gives two, at
     * least 0.3 gives one, and anything lower gives none. For example, 7 of 10 gives 0.7 and two
     * stars, while 2 of 10 gives none. When total is zero the division yields NaN, every
     * comparison fails and zero stars are stored. The stars are stored before the dialog shows;
     * the dialog cannot be cancelled and its button closes the activity.
     */
    private void dialog() {
        FeedReaderStarsContract contract = new FeedReaderStarsContract(this);
        // configure the message
        View dialoglayout = getLayoutInflater().inflate(R.layout.stars_dialog, null);
        if ((float) rights / total >= 1f) {
            ((ImageView) dialoglayout.findViewById(R.id.grade)).
                    setImageResource(R.drawable.start_3);
            ((TextView) dialoglayout.findViewById(R.id.textView)).
                    setText(R.string.stars_congratulations);
            contract.insert(dbString, 3, this);
        } else if ((float) rights / total >= .7f) {
            ((ImageView) dialoglayout.findViewById(R.id.grade)).
                    setImageResource(R.drawable.start_2);
            ((TextView) dialoglayout.findViewById(R.id.textView)).
                    setText(R.string.stars_nice);
            contract.insert(dbString, 2, this);
        } else if ((float) rights / total >= .3f) {
            ((ImageView) dialoglayout.findViewById(R.id.grade)).
                    setImageResource(R.drawable.start_1);
            ((TextView) dialoglayout.findViewById(R.id.textView)).
                    setText(R.string.stars_try_again);
            contract.insert(dbString, 1, this);
        } else {
            ((ImageView) dialoglayout.findViewById(R.id.grade)).
                    setImageResource(R.drawable.start_0);
            ((TextView) dialoglayout.findViewById(R.id.textView)).
                    setText(R.string.stars_not_give_up);
            contract.insert(dbString, 0, this);
        }
        // set the dialog
        new MaterialAlertDialogBuilder(this).
                setView(dialoglayout).
                setCancelable(false).
                setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).
                show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button just closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the key pool from the intent's map; onCreate calls it before computing total, because
     * total depends on the pool's size.
     */
    private void setupList() {
        items = Lists.getInArray(hashMap);
    }

    @Override
    protected void onStop() {
        // onPause has normally released the player already, so this call usually finds nothing to
        // free.
        releaseMediaPlayer();
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Stops any sound as soon as the activity leaves the foreground.
        releaseMediaPlayer();
        super.onPause();
    }
}
