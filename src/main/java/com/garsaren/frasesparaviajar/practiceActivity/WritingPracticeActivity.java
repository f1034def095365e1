package com.garsaren.frasesparaviajar.practiceActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.bd.FeedReaderStarsContract;
import com.garsaren.frasesparaviajar.help.Lists;
import com.garsaren.frasesparaviajar.model.Item;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Typed-answer quiz: each round shows a phrase in the langCell language, and the user types it in
 * the langSelected language. After ten rounds, a star score is stored through
 * FeedReaderStarsContract.
 */
@SuppressWarnings("unchecked")
public class WritingPracticeActivity extends AppCompatActivity {
    private HashMap<Integer, Item> hashMap;
    private ArrayList<String> items, options = new ArrayList<>();
    private String answer, word, dbString, langCell;
    private TextView textAnswer;
    private EditText text;
    private LinearLayout next, send;
    private int total, index, rights = 0;
    private boolean isRight = false;
    private ProgressBar progressBar;
    private String langSelected = MainActivity.lang + "_";
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_writing);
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
            hashMap = (HashMap<Integer, Item>) b.getSerializable("hashMap");
            //db
            dbString = b.getString("dbString");
        }
        langCell = getSharedPreferences(MainActivity.lang_cel, Context.MODE_PRIVATE).getString(MainActivity.lang_cel, MainActivity.lang) + "_";
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        next = findViewById(R.id.next);
        send = findViewById(R.id.send);
        text = findViewById(R.id.text);
        textAnswer = findViewById(R.id.rightAnswer);
        setupList();
        index = 0;
        // Each round removes its answer from items and never returns it, so the list needs at
        // least 10 keys. rand.nextInt throws once the list is empty.
        total = 10;
        // progressBar
        progressBar = findViewById(R.id.progress);
        progressBar.setMax(total);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeat();
            }
        });
        repeat();
    }

    private void repeat() {
        if (index < total) {
            next.setVisibility(View.INVISIBLE);
            send.setVisibility(View.VISIBLE);
            textAnswer.setVisibility(View.INVISIBLE);
            // setupOptions sets answer, which setupWord and setupActionButtons read, so it must
            // run first.
            setupOptions();
            setupWord();
            setupActionButtons();
            // Incremented after building, so the progress bar shows the current round, from 1 to
            // total.
            progressBar.setProgress(++index);
        } else {
            dialog();
        }
    }

    private void setupActionButtons() {
        // Resolved once per round and captured by both listeners, which are replaced each round.
        final String rightAnwser = getString(getResources().getIdentifier(langSelected + answer, "string", getPackageName()));
        send = findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed and compared ignoring case, so " Abc " matches "abc".
                // Accents and inner spaces must still match exactly.
                if ((text.getText().toString().trim()).equalsIgnoreCase(rightAnwser)) {
                    rights++;
                    isRight = true;
                }
                setupOptionsColor(rightAnwser);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one Enter press is judged once, not on both down
                // and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // send is hidden once an answer is judged, so further Enter presses before
                    // next cannot add to rights again.
                    if (send.getVisibility() == View.VISIBLE) {
                        if ((text.getText().toString().trim()).equalsIgnoreCase(rightAnwser)) {
                            rights++;
                            isRight = true;
                        }
                        setupOptionsColor(rightAnwser);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                // Returning false leaves the key event to the EditText as well.
                return false;
            }

        });

    }

    private void setupOptionsColor(String rightAnswer) {
        // The correct answer is always shown, in green or red, and the typed text is cleared.
        textAnswer.setText(getString(R.string.right_answer) + " " + rightAnswer);
        text.setText("");

        int soundId;
        if (isRight) {
            textAnswer.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            soundId = getResources().getIdentifier("right", "raw", getPackageName());
        } else {
            textAnswer.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            soundId = getResources().getIdentifier("wrong", "raw", getPackageName());
        }
        releaseMediaPlayer();
        textAnswer.setVisibility(View.VISIBLE);
        // The previous player was released just above, so each answer gets a fresh player,
        // released again on completion, pause or stop.
        mMediaPlayer = MediaPlayer.create(WritingPracticeActivity.this, soundId);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        // Reset so the next round starts unscored. Hiding send stops a second judgement until next
        // is pressed.
        isRight = false;
        findViewById(R.id.next).setVisibility(View.VISIBLE);
        findViewById(R.id.send).setVisibility(View.INVISIBLE);
    }

    private void setupOptions() {
        Random rand = new Random();
        int position = rand.nextInt(items.size());
        // The answer is not put back into items, so no phrase repeats in a session.
        answer = items.remove(position);
        // Clears any text typed during the previous round.
        text.setText("");
    }

    private void setupWord() {
        int resource = getResources().getIdentifier(langCell + answer, "string", getPackageName());
        TextView textView = findViewById(R.id.word);
        textView.setText(getString(resource));
    }

    private void dialog() {
        FeedReaderStarsContract DB = new FeedReaderStarsContract(WritingPracticeActivity.this);
        // get the dialog view
        View dialogView = getLayoutInflater().inflate(R.layout.stars_dialog, null);
        // get dialog icon and string, store into db and return to the previous activity
        if (((float) rights) / total >= 1.0f) {
            ((ImageView) dialogView.findViewById(R.id.grade)).setImageResource(R.drawable.start_3);
            ((TextView) dialogView.findViewById(R.id.textView)).setText(R.string.stars_congratulations);
            // The score is stored before the dialog is shown.
            DB.insert(dbString, 3, WritingPracticeActivity.this);
        } else if (((float) rights / total) >= 0.7f) {
            ((ImageView) dialogView.findViewById(R.id.grade)).setImageResource(R.drawable.start_2);
            ((TextView) dialogView.findViewById(R.id.textView)).setText(R.string.stars_nice);
            DB.insert(dbString, 2, WritingPracticeActivity.this);
        } else if (((float) rights / total) >= 0.3) {
            ((ImageView) dialogView.findViewById(R.id.grade)).setImageResource(R.drawable.start_1);
            ((TextView) dialogView.findViewById(R.id.textView)).setText(R.string.stars_try_again);
            DB.insert(dbString, 1, WritingPracticeActivity.this);
        } else {
            ((ImageView) dialogView.findViewById(R.id.grade)).setImageResource(R.drawable.start_0);
            ((TextView) dialogView.findViewById(R.id.textView)).setText(R.string.stars_not_give_up);
            DB.insert(dbString, 0, WritingPracticeActivity.this);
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
        // Not cancelable, so the only way out is OK, which closes the activity.
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Leaving with Up never reaches dialog(), so an unfinished session stores no score.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupList() {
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

    @Override
    protected void onPause() {
        // When the activity is paused, release the media player resources because we won't
        // be playing any more sounds.
        releaseMediaPlayer();

        super.onPause();
    }
}
