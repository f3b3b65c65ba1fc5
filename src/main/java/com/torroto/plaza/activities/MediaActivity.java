/*
 * Shows a list of tracks or trailers that arrive in the launching intent, and plays or opens the
 * item whose row is tapped. onCreate picks the audios or the videos from the serialized list
 * according to the intent action, wraps each one in a MediaWrapper and hands the list to
 * MediaListAdapter. Tapping an audio row calls back into playAudio, which replaces the single
 * shared mediaPlayer field. Tapping a video row opens an embedded browser instead. stopPlaying
 * releases that player, and finish always calls it, so sound ends when the screen closes.
 */
package com.torroto.plaza.activities;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torroto.model.MediaListModel;
import com.torroto.model.MediaModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.MyMediaPlayer;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends BaseChildActivity {
  /**
   * Intent extra holding the title. When it is not empty, it is rendered as HTML into the
   * subtitle.
   */
  public static final String PARAM_TITLE       = "title";
  
  /**
   * Extra key under which a serializable MediaListModel is expected; if the value is missing, the
   * screen closes.
   */
  public static final String PARAM_TRACKS_LIST = "trackslist";

  /**
   * Intent actions: trailer lists the model's videos and track lists its audios. Any other action
   * leaves the list unset.
   */
  public static final String    ACTION_GOTO_TRAILER = "trailer";

  public static final String    ACTION_GOTO_TRACKLIST = "track";

  /**
   * Passed to every audio player as its icon, instead of the tapped row's own icon.
   */
  ImageView controlButton;

  @Override
  public void finish() {
    // Releases the player before the activity goes away; the home button also reaches this through
    // finish.
    stopPlaying();

    super.finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ownerizeGui();
    super.onCreate(savedInstanceState, R.layout.media_list_activity);
    
    controlButton = (ImageView) findViewById(R.id.imageButton);

    final Bundle extras = getIntent().getExtras();

    // With no extras, neither branch fills the list, so the screen stays open but empty.
    if (ACTION_GOTO_TRACKLIST.equals(getIntent().getAction())) {
      if (extras != null) {
        setTitle(getString(R.string.lbl_tracks));
        String title = getIntent().getStringExtra(PARAM_TITLE);

        if (!StringUtil.isEmpty(title))
          setSubtitle(Html.fromHtml(title));

        MediaListModel mediaList = (MediaListModel) extras.getSerializable(PARAM_TRACKS_LIST);

        if (mediaList == null) {
          finish();
        } else {
          final List<MediaWrapper> mediaWrapperList = new ArrayList<MediaWrapper>();

          for (MediaModel mediaModel : mediaList.getAudios()) {
            MediaWrapper mediaWrapper = new MediaWrapper(mediaModel);
            mediaWrapperList.add(mediaWrapper);
          }

          // true marks audio content, so a row tap plays the track in place instead of opening a
          // browser.
          MediaListAdapter trackAdapter = new MediaListAdapter(this, mediaWrapperList, true);
          ((ListView) findViewById(R.id.list)).setAdapter(trackAdapter);
        }
      }
    } else if (ACTION_GOTO_TRAILER.equals(getIntent().getAction())) {
      if (extras != null) {
        setTitle(getString(R.string.lbl_trailer));
        String title = getIntent().getStringExtra(PARAM_TITLE);

        if (!StringUtil.isEmpty(title))
          setSubtitle(Html.fromHtml(title));

        MediaListModel mediaList = (MediaListModel) extras.getSerializable(PARAM_TRACKS_LIST);

        if (mediaList == null) {
          finish();
        } else {
          final List<MediaWrapper> mediaWrapperList = new ArrayList<MediaWrapper>();

          for (MediaModel mediaModel : mediaList.getVideos()) {
            MediaWrapper mediaWrapper = new MediaWrapper(mediaModel);
            mediaWrapperList.add(mediaWrapper);
          }

          // false sends row taps to the embedded browser instead of the player.
          MediaListAdapter trackAdapter = new MediaListAdapter(this, mediaWrapperList, false);
          ((ListView) findViewById(R.id.list)).setAdapter(trackAdapter);
        }
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;

    switch (item.getItemId()) {
      case android.R.id.home: {
        finish();
        break;
      }
      default: {
        result = super.onOptionsItemSelected(item);
        break;
      }
    }
    return result;
  }

  private MediaPlayer.OnPreparedListener mediaPrepared = new MediaPlayer.OnPreparedListener() {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }
  };

  /**
   * When a track ends, the player is released and cleared, so the next tap builds a new one;
   * errors during this cleanup are ignored.
   */
  private MediaPlayer.OnCompletionListener mediaCompleted = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mp) {
      try {
        mediaPlayer.release();
         mediaPlayer.reset();
      } catch (Exception e) {
      }
      mediaPlayer = null;
    }
  };

  /**
   * Starts as a fresh player that has never played, so the first playAudio call stops and releases
   * it before creating the real one. The field is set to null after each release, so later calls
   * skip it.
   */
  MediaPlayer mediaPlayer = new MediaPlayer();

  /**
   * Only one player exists at a time: any current one is stopped and released, then a
   * MyMediaPlayer is built for the URL and given the loading indicator, the listeners are
   * attached, and it is started. If building fails, the field stays null; if start fails, the
   * field keeps the new player. Both failures are only logged.
   */
  public void playAudio(String audioUrl, ImageView icon, View loadingIndicator) {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        stopPlaying();
      } else {
        // Calling stop on a player that never started can throw, so the exception is ignored and
        // the release below still runs.
        try {
          mediaPlayer.stop();
        } catch (Exception e) {
        }
        mediaPlayer.release();
      }

      mediaPlayer = null;
    }

    try {
      mediaPlayer = new MyMediaPlayer(this, audioUrl, icon, loadingIndicator);
      mediaPlayer.setOnPreparedListener(mediaPrepared);
      mediaPlayer.setOnCompletionListener(mediaCompleted);
      mediaPlayer.start();
    } catch (Exception e) {
      Log.e("DE_PLAZA_COM", e.toString(), e);
    }
  }

  /**
   * Can be called when there is no player. A failing stop is logged and release still follows, and
   * the field is always cleared, so the next playAudio starts from scratch.
   */
  public void stopPlaying() {
    try {
      if (mediaPlayer != null) {
        mediaPlayer.stop();
      }
    } catch (Exception e) {
      Log.e("DE_PLAZA_COM", "Player stopping exception", e);
    }
    if (mediaPlayer != null)
      mediaPlayer.release();
    mediaPlayer = null;
  }

  /**
   * Row adapter over MediaWrapper items; audioContent decides whether a tap plays the URL through
   * the activity or opens it in a browser.
   */
  public static class MediaListAdapter extends BaseAdapter {
    MediaActivity                parentGui;

    public List<MediaWrapper>               media;

    private LayoutInflater       inflater;

    final boolean audioContent;

    public MediaListAdapter(MediaActivity parentGui, List<MediaWrapper> media, boolean isAudio) {
      this.parentGui = parentGui;
      this.media = media;
      inflater = (LayoutInflater) this.parentGui.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      audioContent = isAudio;
    }

    @Override
    public int getCount() {
      return media.size();
    }

    @Override
    public MediaWrapper getItem(int position) {
      return media.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The row position serves as the id.
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // A new row is inflated on every call and convertView is never reused. The holder keeps the
      // row's views so the click listener can reach them.
      final MediaHolder holder = new MediaHolder();

      final View view = inflater.inflate(R.layout.media_list_row, null, false);

      holder.title = (TextView) view.findViewById(R.id.name);
      holder.icon = (ImageView) view.findViewById(R.id.icon);
      holder.loadingIndicator = view.findViewById(R.id.loadingIndicator);

      view.setTag(holder);

      MediaWrapper media = getItem(position);

      holder.title.setText(Html.fromHtml(media.getName()));

      final String url = media.getUrl();

      // Every row gets the audio icon, trailer rows included.
      holder.icon.setImageResource(R.drawable.ic_audio);

      // Rows without a URL hide the icon and get no click listener, so tapping them does nothing.
      if (StringUtil.isEmpty(url))  {
        holder.icon.setVisibility(View.INVISIBLE);
      } else {

        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            try {
              if (audioContent) {
                parentGui.playAudio(url, parentGui.controlButton, holder.loadingIndicator);
              } else {
                // Opens the URL with the activity's owner, and uses the current activity title as
                // the browser title.
                ActivityUtils.openEmbeddedBrowser(parentGui, parentGui.getOwner(), url, parentGui.getTitle().toString());
              }
            } catch (Exception e) {
              Log.e("DE_PLAZA_COM", "unable to play", e);
            }
          }
        });
      }

      return view;
    }
  }

  /**
   * Read-only view of a MediaModel for the list rows; each getter forwards to the model.
   */
  public static class MediaWrapper {

    private final MediaModel media;

    public MediaWrapper(MediaModel paramMedia) {
      this.media = paramMedia;
    }

    public String getName() {
      return media.getLabel();
    }

    public String getText() {
      return media.getText();
    }

    public String getThumb() {
      return media.getThumbUrl();
    }

    /**
     * Returns the name of the type's enum constant, not a display label.
     */
    public String getType() {
      return media.getType().name();
    }

    public String getUrl() {
      return media.getUrl();
    }
  }
}
