/*
 * Wraps MediaPlayer so that a play/pause icon and a loading view follow the player state. The
 * constructor installs its own prepared, completion and error listeners on the superclass, sets
 * the data source and starts prepareAsync. The overridden setters only store the caller's
 * listeners, which the internal listeners call. start() before preparation only records the
 * request, and the prepared listener carries it out.
 */
package com.torroto.plaza.activities.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Streams the track at url. The loading indicator shows until the stream is prepared; start()
 * before that plays as soon as it is. The icon shows pause while playing and play otherwise. The
 * caller's prepared and completion listeners run after this player's own handling.
 */
public class MyMediaPlayer extends MediaPlayer {
    private final ImageView icon;
    private final View loadingIndicator;
    /**
     * Set only by the prepared callback; start() checks it to decide between playing and
     * deferring.
     */
    private boolean prepared;
    /**
     * Set by an early start(), cleared by stop(); read once preparation ends.
     */
    private boolean startWhenPrepared;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;

    public MyMediaPlayer(Context context, String url, ImageView icon, View loadingIndicator) throws IOException {
        this.icon = icon;
        this.loadingIndicator = loadingIndicator;
        // super is used because the override below only stores the listener, and the internal one
        // must stay installed.
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before the caller's listener runs, so a start() call inside it plays at
                // once.
                prepared = true;
                MyMediaPlayer.this.loadingIndicator.setVisibility(View.GONE);
                if (onPrepared != null) {
                    onPrepared.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        super.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MyMediaPlayer.this.icon.setImageResource(android.R.drawable.ic_media_play);
                if (onCompletion != null) {
                    onCompletion.onCompletion(mp);
                }
            }
        });
        // setOnErrorListener is not overridden, so a later call by a caller replaces this one.
        // Returning false lets MediaPlayer then call the completion listener, which resets the
        // icon.
        setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyMediaPlayer.this.loadingIndicator.setVisibility(View.GONE);
                return false;
            }
        });
        // An IOException here leaves the constructor before the loading view is shown.
        setDataSource(context, android.net.Uri.parse(url));
        loadingIndicator.setVisibility(View.VISIBLE);
        // Returns at once; the prepared or error listener ends the loading state later.
        prepareAsync();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Stored, not passed to super, so the internal listener above stays installed and calls
        // it.
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void start() {
        // Calling MediaPlayer.start before preparation would be an illegal state, so the request
        // is deferred instead.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        super.start();
        icon.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    public void stop() {
        // Clears a pending start so that a preparation finishing later does not begin playback.
        startWhenPrepared = false;
        loadingIndicator.setVisibility(View.GONE);
        super.stop();
        icon.setImageResource(android.R.drawable.ic_media_play);
    }
}
