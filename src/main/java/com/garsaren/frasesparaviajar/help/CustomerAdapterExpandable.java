/*
 * Feeds an ExpandableListView in which each group is an Item looked up by key. Header items show
 * one title and have no child. Every other item shows its text under two language codes and
 * expands into one row with two sound buttons, a star and two progress bars. Text and audio are
 * found by building resource names from a language code and the item text, and both codes are read
 * from SharedPreferences in the constructor. All playback shares one MediaPlayer field, and
 * setPlayingRow copies a row's views into fields so that releaseMediaPlayer and the progress
 * threads can reach the row whose clip plays.
 */
package com.garsaren.frasesparaviajar.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.bd.FeedReaderFavoriteContract;
import com.garsaren.frasesparaviajar.model.Item;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;

import java.util.List;
import java.util.Map;

/**
 * Group and child share one Item: getChild ignores the child index and returns the group's Item,
 * so each non-header group's single child repeats its group's data.
 */
public class CustomerAdapterExpandable extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Item keys in display order. A group position indexes this list, and the key it holds is
     * looked up in expandableListDetalles; getChildrenCount and getGroupView call methods on that
     * Item directly.
     */
    private List<Integer> list;
    /**
     * Language code for the second text line, and part of the favorites key together with
     * langSelected and the item text.
     */
    private String langCell;
    /**
     * Language code for the main text line and for every audio resource name.
     */
    private String langSelected;
    private Map<Integer, Item> expandableListDetalles;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private ExpandableListView expandableListView;
    /**
     * Views of the row whose clip plays, set only by setPlayingRow.
     */
    private ImageView imageViewSoundNormal;
    private ImageView imageViewSoundSlug;
    private ProgressBar progressBarNormal;
    private ProgressBar progressBarSlug;
    /**
     * Latest progress thread of each kind; a running loop quits once this field points to a newer
     * thread.
     */
    private volatile Thread threadNormal, threadSlug;
    /**
     * Cleared by releaseMediaPlayer to stop the matching progress loop; volatile so the background
     * loop sees the change.
     */
    private volatile boolean isPlayingNomal = false;
    private volatile boolean isPlayingSlug = false;
    /**
     * Group whose clip was started by a group tap and whose child row has not yet shown progress;
     * -1 when there is none.
     */
    private int groupPlaying = -1;

    /**
     * Both language codes are read once here, so later changes to those preferences are not seen
     * by this adapter.
     */
    public CustomerAdapterExpandable(Context context, List<Integer> list, Map<Integer, Item> expandableListDetalles, ExpandableListView expandableListView) {
        this.context = context;
        this.list = list;
        this.expandableListDetalles = expandableListDetalles;

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.expandableListView = expandableListView;

        // Each preference file is named after its own key, and a missing value falls back to
        // MainActivity.lang for both codes.
        SharedPreferences sharedPrefCell = context.getSharedPreferences(MainActivity.lang_cel, Context.MODE_PRIVATE);
        SharedPreferences sharedPrefSelected = context.getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE);

        this.langCell = sharedPrefCell.getString(MainActivity.lang_cel, MainActivity.lang);
        this.langSelected = sharedPrefSelected.getString(MainActivity.lang_selected, MainActivity.lang);
    }

    /**
     * When a clip ends, the player is released, which also gives up focus and restores the row's
     * buttons.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            releaseMediaPlayer();
        }
    };

    /**
     * Registered with every focus request and dropped by abandonAudioFocus in releaseMediaPlayer.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Regaining focus resumes a player paused by a transient loss. After a full
                    // loss the player is already null, so nothing restarts.
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        if(mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        releaseMediaPlayer();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && mMediaPlayer != null) {
                        // A transient loss pauses but keeps the player, so the gain branch can
                        // resume it.
                        mMediaPlayer.pause();
                    }
                }
            };


    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Looks up by group only; getGroupView calls this with 0 to get the group's own Item.
        return this.expandableListDetalles.get(this.list.get(listPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since no group has more than one child.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Item item = (Item) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row still holds the listeners of its last item, so every bind below
            // reattaches them for the current item.
            convertView = layoutInflater.inflate(R.layout.list_item_custom_buttons, null);
        }
        // The row's own views. The fields of the same names point at the row whose clip plays, set
        // when it starts, and releaseMediaPlayer restores that row.
        final ImageView imageViewSoundNormal = convertView.findViewById(R.id.image_sound);
        final ImageView imageViewSoundSlug = convertView.findViewById(R.id.image_slug);

        final ImageView imageViewStar = convertView.findViewById(R.id.image_star);

        final ProgressBar progressBarNormal = convertView.findViewById(R.id.progressBarNormal);
        final ProgressBar progressBarSlug = convertView.findViewById(R.id.progressBarSlug);

        // A group click plays before its child row exists, so the row of that group shows the
        // progress bar once, when it is bound.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && groupPosition == groupPlaying) {
            // Reset at once so that later rebinds of this row, for example while scrolling, do not
            // start another progress thread for the same clip.
            groupPlaying = -1;
            // Must come before progressNormalRun, which sizes and updates the bar through the
            // fields set here.
            setPlayingRow(imageViewSoundNormal, imageViewSoundSlug, progressBarNormal, progressBarSlug);
            imageViewSoundNormal.setVisibility(View.GONE);
            progressBarNormal.setProgress(0);
            progressBarNormal.setVisibility(View.VISIBLE);
            isPlayingNomal = true;
            progressNormalRun();
        }

        // A new contract object on each bind; the star's click listener keeps it for its later
        // lookups.
        final FeedReaderFavoriteContract dbHandler = new FeedReaderFavoriteContract(this.context);

        // Favorites are keyed by the item text plus both language codes, so the same text can be
        // starred separately for each pair of codes.
        if(dbHandler.getAlreadyExists(item.getText(), langSelected, langCell)){
            imageViewStar.setImageResource(R.drawable.starfull);
        } else {
            imageViewStar.setImageResource(R.drawable.starempty);
        }

        imageViewSoundNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any clip, whether from another row or a group tap, and restores the
                // previous row's buttons before this row takes over the fields.
                releaseMediaPlayer();
                setPlayingRow(imageViewSoundNormal, imageViewSoundSlug, progressBarNormal, progressBarSlug);

                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // The clip is a raw resource named from langSelected, an underscore and the
                    // item text: with code en and text hello it is en_hello.
                    int resId = context.getResources().getIdentifier(langSelected + "_" + item.getText(), "raw", context.getPackageName());
                    imageViewSoundNormal.setVisibility(View.GONE);
                    progressBarNormal.setProgress(0);
                    progressBarNormal.setVisibility(View.VISIBLE);
                    mMediaPlayer = MediaPlayer.create(context, resId);
                    // The flag is raised before the thread starts, because the loop ends at once
                    // if it finds the flag false.
                    isPlayingNomal = true;
                    progressNormalRun();
                    mMediaPlayer.start();
                    // Completion releases the player and puts the sound buttons back.
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
        });

        imageViewSoundSlug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseMediaPlayer();
                setPlayingRow(imageViewSoundNormal, imageViewSoundSlug, progressBarNormal, progressBarSlug);

                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // The second clip uses the same name with a _2 suffix, such as en_hello_2, and
                    // drives the second progress bar through its own thread.
                    int resId = context.getResources().getIdentifier(langSelected + "_" + item.getText() + "_2", "raw", context.getPackageName());
                    imageViewSoundSlug.setVisibility(View.GONE);
                    progressBarSlug.setProgress(0);
                    progressBarSlug.setVisibility(View.VISIBLE);
                    mMediaPlayer = MediaPlayer.create(context, resId);
                    isPlayingSlug = true;
                    progressSlugRun();
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
        });

        imageViewStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the store on each tap rather than from the icon, so the
                // toggle follows what is stored.
                if(dbHandler.getAlreadyExists(item.getText(), langSelected, langCell)){
                    imageViewStar.setImageResource(R.drawable.starempty);
                    dbHandler.delete(item.getText(), langSelected, langCell);
                } else {
                    imageViewStar.setImageResource(R.drawable.starfull);
                    dbHandler.insert(item.getText(), langSelected, langCell);
                }
            }
        });

        // Runs on every bind, recycled rows included.
        Animation animationFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        convertView.startAnimation(animationFadeIn);

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Headers return 0, so they cannot expand; every other item has its single child.
        if(this.expandableListDetalles.get(this.list.get(listPosition)).isHeader()){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.list.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per key in list, headers included.
        return this.list.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // Ids are positions, matching hasStableIds returning false.
        return listPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // Uses the child lookup with index 0 to reach the group's Item.
        final Item item = (Item) getChild(groupPosition, 0);

        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;

        if(item.isHeader()){
            v = layoutInflater.inflate(R.layout.list_header_custom, null);
            TextView header = v.findViewById(R.id.text_view_header);

            // A header's text is itself the name of a string resource, with no language prefix.
            int resId = context.getResources().getIdentifier(item.getText(), "string", context.getPackageName());
            header.setText(context.getResources().getString(resId));

        } else {

            v = layoutInflater.inflate(R.layout.list_item_custom, null);

            final TextView listItemSelected = v.findViewById(R.id.text_view);
            final TextView listItemDefault = v.findViewById(R.id.default_text_view);

            // Each phrase shows twice: from the langSelected string and from the langCell string
            // built from the same text.
            int resId = context.getResources().getIdentifier(langSelected + "_" + item.getText(), "string", context.getPackageName());
            int resIdCell = context.getResources().getIdentifier(langCell + "_" + item.getText(), "string", context.getPackageName());

            listItemSelected.setText(context.getResources().getString(resId));
            listItemDefault.setText(context.getResources().getString(resIdCell));

            LinearLayout listGroup = v.findViewById(R.id.group);

            // The handler sits on the inner layout. It plays the clip and expands the group; on an
            // expanded group it only repeats expandGroup.
            listGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sound plays only when the tap opens a collapsed group. isExpanded is the
                    // state this view was built with.
                    if (!isExpanded) {

                        releaseMediaPlayer();

                        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request transient focus.
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            int resId = context.getResources().getIdentifier(langSelected + "_" + item.getText(), "raw", context.getPackageName());

                            mMediaPlayer = MediaPlayer.create(context, resId);
                            mMediaPlayer.start();
                            mMediaPlayer.setOnCompletionListener(mCompletionListener);
                            // Records the group so that getChildView, when expandGroup binds this
                            // group's child row, attaches the progress bar to the clip that is
                            // already playing.
                            groupPlaying = groupPosition;
                        }
                    }

                    // Expanding the last group sets always-scroll transcript mode, so the list
                    // scrolls to show the new child at the bottom. Any other group turns the mode
                    // off so the list stays in place.
                    if (groupPosition != list.size() - 1) {
                        expandableListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                    } else {
                        expandableListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }
                    expandableListView.expandGroup(groupPosition);
                }
            });

        }
        return v;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift whenever the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Clean up the media player by releasing its resources.
     */
    public void releaseMediaPlayer() {
        // If the media player is not null, then it may be currently playing a sound.
        if (mMediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            if(threadNormal != null) isPlayingNomal = false;
            // Flags are cleared before the release so running progress loops stop; a flag whose
            // thread was never created is left unchanged.
            if(threadSlug != null) isPlayingSlug = false;
            mMediaPlayer.release();

            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audio file at the moment.
            mMediaPlayer = null;

            // Regardless of whether or not we were granted audio focus, abandon it. This also
            // unregisters the AudioFocusChangeListener so we don't get anymore callbacks.
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);

            // These fields point at the views of the row whose clip played. They are still null
            // when the only clip so far came from a group whose row lies below the screen's edge.
            if (imageViewSoundNormal != null) {
                imageViewSoundNormal.setVisibility(View.VISIBLE);
                progressBarNormal.setVisibility(View.GONE);
                imageViewSoundSlug.setVisibility(View.VISIBLE);
                progressBarSlug.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts about one unit per millisecond of sleep on a background thread, so progress roughly
     * tracks the clip's duration in milliseconds. The duration is read here, on the UI thread,
     * because the player may be released before the thread runs.
     */
    private void progressNormalRun() {
        final int duration = mMediaPlayer.getDuration();
        // The bar tops out 300 units before the counter ends. For a 2000 ms clip the max is 1700
        // and the counter runs to 1999, so progress beyond 1700 is clamped and the bar shows full
        // for the last stretch.
        progressBarNormal.setMax(duration - 300);
        threadNormal = new Thread(new Runnable() {
            int progressStatus = 0;
            @Override
            public void run() {
                // The loop stops early once releaseMediaPlayer clears isPlayingNomal, or once a
                // newer clip has started its own thread.
                while (progressStatus < duration && isPlayingNomal && threadNormal == Thread.currentThread()) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Reads the field on every step, so it writes to whichever row's bar
                    // setPlayingRow last set.
                    progressBarNormal.setProgress(progressStatus);
                    progressStatus++;
                }
            }
        });
        threadNormal.start();
    }

    /**
     * Mirrors progressNormalRun for the second clip, using isPlayingSlug, threadSlug and
     * progressBarSlug.
     */
    private void progressSlugRun() {
        final int duration = mMediaPlayer.getDuration();
        // Same 300-unit margin as the first bar.
        progressBarSlug.setMax(duration - 300);
        threadSlug = new Thread(new Runnable() {
            int progressStatus = 0;
            @Override
            public void run() {
                // The loop ends early when releaseMediaPlayer clears isPlayingSlug, or once a
                // newer clip has started its own thread.
                while (progressStatus < duration && isPlayingSlug && threadSlug == Thread.currentThread()) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progressBarSlug.setProgress(progressStatus);
                    progressStatus++;
                }
            }
        });
        threadSlug.start();
    }

    /** Points the fields at the row whose clip starts, for releaseMediaPlayer and the progress bars. */
    private void setPlayingRow(ImageView soundNormal, ImageView soundSlug, ProgressBar barNormal, ProgressBar barSlug) {
        // All four fields are replaced together, so a second-clip tap also moves the first-bar
        // fields to this row.
        imageViewSoundNormal = soundNormal;
        imageViewSoundSlug = soundSlug;
        progressBarNormal = barNormal;
        progressBarSlug = barSlug;
    }

}
