/*
 * Binds a list of favorite phrases to an ExpandableListView. Each group key in list looks up an
 * Item in the map: header items show a section title and have no child, while other items show the
 * phrase in two languages and own one child row of controls. Tapping a collapsed phrase plays its
 * recording and expands it. The child row offers normal and slow playback with a progress bar, a
 * star that removes or re-adds the favorite, and a second toggle backed by the database's isAll,
 * doAll and undoAll calls. One MediaPlayer is shared by every row, and each start first calls
 * releaseMediaPlayer; background threads drive the playing row's progress bar until the clip ends,
 * is released or is replaced.
 */
package com.garsaren.frasesparaviajar.help;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsaren.frasesparaviajar.R;
import com.garsaren.frasesparaviajar.bd.FeedReaderFavoriteContract;
import com.garsaren.frasesparaviajar.model.Item;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class CustomerAdapterExpandableFavorite extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group keys in display order; a group's position is its index here, so removing one shifts
     * every later group up by one.
     */
    private List<Integer> list;
    /**
     * Maps each group key to its Item; a key with no entry makes get return null, and the calls
     * that read it then throw.
     */
    private HashMap<Integer, Item> expandableListDetalles;
    /**
     * The one player shared by all rows; null whenever nothing is loaded.
     */
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private ImageView imageViewSoundNormal;
    private ImageView imageViewSoundSlug;
    private ProgressBar progressBarNormal;
    private ProgressBar progressBarSlug;
    /**
     * Volatile so the progress threads see the change when releaseMediaPlayer clears these flags
     * on the UI thread.
     */
    private volatile boolean isPlayingNomal = false;
    private volatile boolean isPlayingSlug = false;
    /**
     * The most recently started progress thread of each kind; an older loop compares itself
     * against this field and quits once it is replaced.
     */
    private volatile Thread threadNormal;
    private volatile Thread threadSlug;
    /**
     * Position of a group whose clip was started from the group row and not yet taken over by its
     * child row; -1 means none.
     */
    private int groupPlaying = -1;
    private ExpandableListView expandableListView;
    /**
     * Language prefix for the smaller caption under each phrase.
     */
    private String langCell;
    /**
     * Language prefix for the main caption and for every audio resource name.
     */
    private String langSelected;

    public CustomerAdapterExpandableFavorite(Context context, List<Integer> datas, HashMap<Integer,
            Item> expandableListDetalles, ExpandableListView expandableListView) {
        this.context = context;
        this.list = datas;
        this.expandableListDetalles = expandableListDetalles;
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.expandableListView = expandableListView;

        // Each code sits in its own preference file under a key of the same name, and falls back
        // to MainActivity.lang when it has never been stored; both are read once, so a later
        // change is not seen by this adapter.
        SharedPreferences prefsLangCell = context.getSharedPreferences(MainActivity.lang_cel, Context.MODE_PRIVATE);
        SharedPreferences prefsLangSelected = context.getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE);
        this.langCell = prefsLangCell.getString(MainActivity.lang_cel, MainActivity.lang);
        this.langSelected = prefsLangSelected.getString(MainActivity.lang_selected, MainActivity.lang);
    }

    @Override
    public int getGroupCount() {
        return this.list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header can never expand, and a phrase always has exactly one child, the control row.
        if (this.expandableListDetalles.get(this.list.get(groupPosition)).isHeader())
            return 0;
        else {
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, because the only child of a phrase is its own Item.
        return this.expandableListDetalles.get(this.list.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.list.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only child 0 exists, so this is always 0.
        return childPosition;
    }

    /**
     * Group ids are the favorites' keys, so an open row stays with its phrase when a favorite
     * above it is removed.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // The group object is only the key, so the Item is fetched through getChild.
        final Item item = (Item) getChild(groupPosition, 0);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (item.isHeader()) {

            // A fresh layout is inflated on every call instead of reusing convertView, so a
            // recycled header view can never come back as a phrase row, or the reverse.
            convertView = layoutInflater.inflate(R.layout.list_header_custom, null);
            TextView textViewHeader = convertView.findViewById(R.id.text_view_header);
            // Headers name their string resource directly, with no language prefix, so they follow
            // the app's current locale. getIdentifier returns 0 for an unknown name, and
            // getString(0) then throws Resources.NotFoundException.
            int id_header = context.getResources().getIdentifier(item.getText(), "string", context.getPackageName());
            textViewHeader.setText(context.getResources().getString(id_header));

        } else {
            convertView = layoutInflater.inflate(R.layout.list_item_custom, null);

            TextView txtListChild = convertView.findViewById(R.id.text_view);
            TextView text_view_default_text = convertView.findViewById(R.id.default_text_view);

            // Example: with langSelected "en", langCell "es" and text "hello", the main caption
            // reads resource en_hello and the caption below reads es_hello.
            int id_selected = context.getResources().getIdentifier(langSelected + "_" + item.getText(), "string", context.getPackageName());
            int id_default = context.getResources().getIdentifier(langCell + "_" + item.getText(), "string", context.getPackageName());

            txtListChild.setText(context.getResources().getString(id_selected));
            text_view_default_text.setText(context.getResources().getString(id_default));

            LinearLayout linear_layout_group_item = convertView.findViewById(R.id.group);

            linear_layout_group_item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isExpanded is fixed when the row is bound. A tap on a phrase that is already
                    // open neither replays it nor collapses it, because expandGroup on an open
                    // group changes nothing.
                    if (!isExpanded) {
                        releaseMediaPlayer();

                        // Transient focus is requested for each clip; if it is refused, nothing
                        // plays, but the group still expands.
                        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            int id = context.getResources().getIdentifier(langSelected + "_" + item.getText(),
                                    "raw", context.getPackageName());
                            mMediaPlayer = MediaPlayer.create(context, id);
                            mMediaPlayer.start();
                            mMediaPlayer.setOnCompletionListener(mCompletionListener);
                            // The child row does not exist yet at this point, so the position is
                            // recorded here for getChildView to take over the progress bar.
                            groupPlaying = groupPosition;
                        }
                    }
                    // For the last group, ALWAYS_SCROLL makes the list scroll to the bottom when
                    // the child row is added, which brings it into view; for any other group the
                    // list stays where it is.
                    if (groupPosition != list.size() - 1) {
                        expandableListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    } else {
                        expandableListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }

                    expandableListView.expandGroup(groupPosition);
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Item item = (Item) getChild(groupPosition, childPosition);
        // All child rows share one layout, so any recycled child view fits. The listeners are set
        // again on every bind, so they hold this group's Item.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_custom_buttons_favorite, null);
        }

        // The row's own views. The fields of the same names point at the row whose clip plays, set
        // when it starts, so releaseMediaPlayer resets exactly that row.
        final ImageView imageViewSoundNormal = convertView.findViewById(R.id.image_sound);
        final ImageView imageViewSoundSlug = convertView.findViewById(R.id.image_slug);
        final ImageView imageViewAll = convertView.findViewById(R.id.image_all);
        ImageView imageViewStar = convertView.findViewById(R.id.image_star);
        final ProgressBar progressBarNormal = convertView.findViewById(R.id.progressBarNormal);
        final ProgressBar progressBarSlug = convertView.findViewById(R.id.progressBarSlug);
        // A tap on the group starts playback before the child row exists. When that group's row
        // is then bound, it picks up the running player once and shows its progress bar.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && groupPosition == groupPlaying) {
            // Cleared before anything else so that binding the same row again later does not start
            // a second progress thread for the same clip.
            groupPlaying = -1;
            // The fields must point at this row before progressNormalRun reads progressBarNormal
            // from them.
            setPlayingRow(imageViewSoundNormal, imageViewSoundSlug, progressBarNormal, progressBarSlug);
            imageViewSoundNormal.setVisibility(View.GONE);
            progressBarNormal.setProgress(0);
            progressBarNormal.setVisibility(View.VISIBLE);
            isPlayingNomal = true;
            progressNormalRun();
        }

        // The star and the toggle are read from the database on every bind, so a recycled row
        // shows the state of its new group.
        final FeedReaderFavoriteContract dbHandler = new FeedReaderFavoriteContract(context);
        if (dbHandler.getAlreadyExists(item.getText(), langSelected, langCell)) {
            imageViewStar.setImageResource(R.drawable.starfull);
        } else {
            imageViewStar.setImageResource(R.drawable.starempty);
        }

        if (dbHandler.isAll(item.getText(), langCell)) {
            imageViewAll.setImageResource(R.drawable.allfull);
        } else {
            imageViewAll.setImageResource(R.drawable.allempty);
        }

        imageViewSoundNormal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The old clip is released first, which restores the icons of the row it played
                // in; pointing the fields at this row beforehand would reset this row instead.
                releaseMediaPlayer();
                setPlayingRow(imageViewSoundNormal, imageViewSoundSlug, progressBarNormal, progressBarSlug);

                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    int id = context.getResources().getIdentifier(langSelected + "_" + item.getText(),
                            "raw", context.getPackageName());
                    imageViewSoundNormal.setVisibility(View.GONE);
                    progressBarNormal.setProgress(0);
                    progressBarNormal.setVisibility(View.VISIBLE);
                    // The player is created before progressNormalRun because that method reads its
                    // duration.
                    mMediaPlayer = MediaPlayer.create(context, id);
                    isPlayingNomal = true;
                    progressNormalRun();
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
        });

        imageViewSoundSlug.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same sequence as the normal button, but it uses the slow recording, the slow
                // progress bar and its own flag and thread.
                releaseMediaPlayer();
                setPlayingRow(imageViewSoundNormal, imageViewSoundSlug, progressBarNormal, progressBarSlug);

                int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // the slow recording is stored with a "_2" suffix
                    int id = context.getResources().getIdentifier(langSelected + "_" + item.getText() + "_2",
                            "raw", context.getPackageName());
                    imageViewSoundSlug.setVisibility(View.GONE);
                    progressBarSlug.setProgress(0);
                    progressBarSlug.setVisibility(View.VISIBLE);
                    mMediaPlayer = MediaPlayer.create(context, id);
                    isPlayingSlug = true;
                    progressSlugRun();
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
            }
        });

        imageViewStar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The favorite state is checked again at tap time rather than taken from bind
                // time, since the row may have changed since it was drawn.
                if (dbHandler.getAlreadyExists(item.getText(), langSelected, langCell)) {
                    new MaterialAlertDialogBuilder(context)
                            .setMessage(context.getResources().getString(R.string.favorite_remove))
                            .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    imageViewStar.setImageResource(R.drawable.starempty);
                                    dbHandler.delete(item.getText(), langSelected, langCell);
                                    // On a List<Integer>, remove with an int argument removes by
                                    // index, so this drops the group at this position, while its
                                    // map entry stays. notifyDataSetChanged then rebuilds the
                                    // rows, and every group below moves up one position.
                                    list.remove(groupPosition);
                                    notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    imageViewStar.setImageResource(R.drawable.starfull);
                    // Re-adding only writes the database and the icon; the group stays in list.
                    dbHandler.insert(item.getText(), langSelected, langCell);
                }
            }
        });

        imageViewAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isAll takes only the text and langCell, while doAll and undoAll also take
                // langSelected.
                if (dbHandler.isAll(item.getText(), langCell)) {
                    new MaterialAlertDialogBuilder(context)
                            .setMessage(context.getResources().getString(R.string.favorite_undo_all))
                            .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    imageViewAll.setImageResource(R.drawable.allempty);
                                    dbHandler.undoAll(item.getText(), langSelected, langCell);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    new MaterialAlertDialogBuilder(context)
                            .setMessage(context.getResources().getString(R.string.favorite_do_all))
                            .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    imageViewAll.setImageResource(R.drawable.allfull);
                                    dbHandler.doAll(item.getText(), langSelected, langCell);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        // The fade-in runs on every bind, including each rebind of a recycled view.
        Animation animation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in);
        convertView.startAnimation(animation);
        return convertView;
    }

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Releasing on completion also clears the progress flags and restores the playing
            // row's icons.
            releaseMediaPlayer();
        }
    };

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                // Regaining focus resumes the player if it still exists. A transient loss pauses
                // it, and a permanent loss releases it.
                public void onAudioFocusChange(int focusChange) {
                    // Any other change, such as a loss that allows ducking, leaves the player as
                    // it is.
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        releaseMediaPlayer();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                }
            };

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // A flag is cleared only for a kind of thread that has started at least once; its loop
            // stops at its next check.
            if (threadNormal != null) {
                isPlayingNomal = false;
            }
            if (threadSlug != null) {
                isPlayingSlug = false;
            }
            // A released player cannot be used again, so the field is nulled right after; the null
            // check above then makes a second call do nothing.
            mMediaPlayer.release();
            mMediaPlayer = null;
            // Focus is abandoned with the same listener instance it was requested with.
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            // The fields are still null when the only clip so far came from a group whose row
            // lies below the screen's edge.
            if (imageViewSoundNormal != null) {
                imageViewSoundNormal.setVisibility(View.VISIBLE);
                progressBarNormal.setVisibility(View.GONE);
                imageViewSoundSlug.setVisibility(View.VISIBLE);
                progressBarSlug.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The loop runs on a background thread, stepping progress by one about every millisecond,
     * which roughly tracks the clip's length in ms. The duration is read before, on the UI thread,
     * because the player may be released before the thread runs.
     */
    private void progressNormalRun() {
        final int totalDuration = mMediaPlayer.getDuration();
        // Example: a 2000 ms clip gives a maximum of 1700, while the loop counts to 2000.
        // ProgressBar clamps values above its maximum, so the bar stays full for the last 300
        // steps. Since sleep(1) lasts at least 1 ms, the loop takes at least as long as the clip.
        progressBarNormal.setMax(totalDuration - 300);
        threadNormal = new Thread(new Runnable() {
            int progressStatus = 0;
            public void run() {

                // The loop stops at the duration, as soon as releaseMediaPlayer clears the flag,
                // or once a newer clip has started its own thread.
                while (progressStatus < totalDuration && isPlayingNomal && threadNormal == Thread.currentThread()) {
                    try {
                        // An interrupt is only printed, and the loop goes on to its next step.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // ProgressBar accepts progress from a background thread and schedules its own
                    // redraw on the UI thread.
                    progressBarNormal.setProgress(progressStatus);

                    progressStatus++;
                }
            }
        });

        threadNormal.start();
    }

    /**
     * Mirror of progressNormalRun for the slow bar. It has its own flag and thread field, so the
     * two kinds of loop never stop each other.
     */
    private void progressSlugRun() {
        final int totalDuration = mMediaPlayer.getDuration();
        progressBarSlug.setMax(totalDuration - 300);
        threadSlug = new Thread(new Runnable() {
            int progressStatus = 0;
            public void run() {

                // The thread identity check matters because the next clip sets the flag back to
                // true, possibly before this loop has seen it cleared.
                while (progressStatus < totalDuration && isPlayingSlug && threadSlug == Thread.currentThread()) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Writes to whichever bar was current when the thread was created, since the
                    // field is read at each step.
                    progressBarSlug.setProgress(progressStatus);

                    progressStatus++;
                }
            }
        });

        threadSlug.start();
    }

    /** Points the fields at the row whose clip starts, for releaseMediaPlayer and the progress bars. */
    private void setPlayingRow(ImageView soundNormal, ImageView soundSlug, ProgressBar barNormal, ProgressBar barSlug) {
        imageViewSoundNormal = soundNormal;
        imageViewSoundSlug = soundSlug;
        progressBarNormal = barNormal;
        progressBarSlug = barSlug;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so the list delivers click events for them.
        return true;
    }
}
