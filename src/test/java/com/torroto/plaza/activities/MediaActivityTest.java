/*
 * Robolectric tests of the media list activity, where audio tracks play in a MediaPlayer and video
 * trailers open a web view activity. The first tests build a one-item media list and pass it with
 * an action that selects tracks or trailers. ShadowMediaPlayer is given each track's duration and
 * preparation delay, so advancing the main looper's clock drives preparation and completion. The
 * last test starts StubServer and reaches the media screen through the product detail activity,
 * polling until its track or trailer link becomes visible.
 */
package com.torroto.plaza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torroto.StubServer;
import com.torroto.model.MediaListModel;
import com.torroto.model.MediaModel;
import com.torroto.plaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** A bol product's tracks and trailers (BolDao.getMediaList) as the product detail passes them. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    /**
     * This URL is never fetched; ShadowMediaPlayer only needs media info registered for the URI.
     */
    private static final String TRACK = "http://localhost/media/track1.mp3";

    @Test
    public void aTrackPlaysAndStops() {
        // A 60 s track with a 500 ms preparation delay, so it is still playing when the activity
        // finishes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(TRACK)),
                new ShadowMediaPlayer.MediaInfo(60000, 500));
        MediaActivity activity = open(MediaActivity.ACTION_GOTO_TRACKLIST, media(MediaModel.Type.AUDIO, TRACK));
        View row = row(activity, 0);
        View loading = row.findViewById(R.id.loadingIndicator);
        row.performClick();
        MediaPlayer player = activity.mediaPlayer;
        // Just after the tap the player is still preparing, so the loading indicator shows and
        // playback has not begun.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(player.isPlaying());
        // Advancing 500 ms matches the preparation delay.
        idle(500);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, loading.getVisibility());
        assertIcon(android.R.drawable.ic_media_pause, activity);

        // Finishing the activity stops the held player and brings back the play icon.
        activity.finish();
        assertFalse(player.isPlaying());
        assertIcon(android.R.drawable.ic_media_play, activity);
    }

    @Test
    public void aTrackPlayedToItsEndReleasesThePlayerAndATapDuringLoadingStartsOver() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(TRACK)),
                new ShadowMediaPlayer.MediaInfo(1000, 500));
        MediaActivity activity = open(MediaActivity.ACTION_GOTO_TRACKLIST, media(MediaModel.Type.AUDIO, TRACK));
        View row = row(activity, 0);
        row.performClick();
        MediaPlayer first = activity.mediaPlayer;
        // A second tap while the first player is still preparing must give a new player, so the
        // first never plays.
        row.performClick();
        idle(500);
        assertFalse(first.isPlaying());
        assertTrue(activity.mediaPlayer.isPlaying());
        // Another 1000 ms runs the one-second track to completion, and the activity then clears
        // its player field.
        idle(1000);
        assertNull(activity.mediaPlayer);
        assertIcon(android.R.drawable.ic_media_play, activity);
    }

    @Test
    public void aTrailerOpensInTheBrowser() {
        String trailer = "http://localhost/media/trailer.mp4";
        MediaActivity activity = open(MediaActivity.ACTION_GOTO_TRAILER, media(MediaModel.Type.VIDEO, trailer));
        // The trailer action gives the title "Trailers", and the HTML-escaped title extra appears
        // decoded as the subtitle.
        assertEquals("Trailers", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Film & co", activity.getSupportActionBar().getSubtitle().toString());
        row(activity, 0).performClick();
        // A trailer row does not play in place; it starts WebViewActivity with action "openUrl"
        // and the trailer URL as the "url" extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(trailer, started.getStringExtra("url"));
        assertEquals("openUrl", started.getAction());
    }

    /** From the bol detail of an album, its tracks list and one plays and stops; a film's trailer page opens in the browser. */
    @Test
    public void fromTheBolDetailAnAlbumsTrackPlaysAndAFilmsTrailerOpens() throws Exception {
        StubServer.start();
        MediaActivity tracks = fromDetail("9200000000100411", R.id.fProductDetailTrack);
        ListView list = tracks.findViewById(R.id.list);
        // The album product lists three tracks.
        assertEquals(3, list.getCount());
        String track = ((MediaActivity.MediaWrapper) list.getItemAtPosition(0)).getUrl();
        // The server returns real audio, so Java Sound reads its frame count and rate. Duration in
        // ms is frames*1000/rate; for example, 88200 frames at 44100 Hz gives 2000 ms, registered
        // with no preparation delay.
        AudioInputStream wav = AudioSystem.getAudioInputStream(new URL(track)); // the host's player is told its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(track)),
                new ShadowMediaPlayer.MediaInfo((int) (wav.getFrameLength() * 1000 / wav.getFormat().getFrameRate()), 0));
        row(tracks, 0).performClick();
        // idle(0) runs due tasks without advancing time, which is enough when there is no
        // preparation delay.
        idle(0);
        MediaPlayer player = tracks.mediaPlayer;
        assertTrue(player.isPlaying());
        tracks.finish();
        assertFalse(player.isPlaying());

        MediaActivity trailers = fromDetail("9200000000100421", R.id.fProductDetailTrailer);
        row(trailers, 0).performClick();
        String page = shadowOf(trailers).getNextStartedActivity().getStringExtra("url");
        // The trailer URL taken from the detail must resolve to a page the server answers with
        // HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
    }

    /** The media screen that the product's bol detail opens through the link, once the link shows. */
    private static MediaActivity fromDetail(String id, int link) throws InterruptedException {
        // The detail loads asynchronously, so the loop polls up to 200 times at 50 ms, about 10 s,
        // for the link to show. The assertion after the loop fails if it never does.
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductDetailActivity.class).setAction("BOL_PRODUCT").putExtra("Owner", "BOLCOM").putExtra("PRODUCT_ID", id)).setup().get();
        for (int i = 0; i < 200 && detail.findViewById(link).getVisibility() != View.VISIBLE; i++) {
            idle(0);
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, detail.findViewById(link).getVisibility());
        detail.findViewById(link).performClick();
        // The intent the detail started on the click is replayed to build the media activity.
        return Robolectric.buildActivity(MediaActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * Adds one model with an HTML-escaped label, to the audio list for AUDIO and to the video list
     * otherwise.
     */
    private static MediaListModel media(MediaModel.Type type, String url) {
        MediaListModel list = new MediaListModel();
        MediaModel m = new MediaModel();
        m.setType(type);
        m.setLabel("Eerste &amp; beste");
        m.setUrl(url);
        (type == MediaModel.Type.AUDIO ? list.getAudios() : list.getVideos()).add(m);
        return list;
    }

    private static MediaActivity open(String action, MediaListModel media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class).setAction(action)
                .putExtra(MediaActivity.PARAM_TITLE, "Film &amp; co").putExtra(MediaActivity.PARAM_TRACKS_LIST, media)
                .putExtra("Owner", "BOLCOM");
        return Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
    }

    private static View row(MediaActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // populateItems lays out the rows so getChildAt returns a row; position counts the list's
        // children.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static void idle(long ms) {
        // Runs tasks due within ms of simulated main-looper time, the clock the player's
        // preparation and completion above follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertIcon(int resId, MediaActivity activity) {
        ImageView icon = activity.findViewById(R.id.imageButton);
        // Compares the resource id the drawable was created from, which identifies the icon.
        assertEquals(resId, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
