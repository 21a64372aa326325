/*
 * Extends MediaPlayer with a state field that follows the calls made on it, so callers can check
 * whether the player is in a usable state. pause, prepareAsync, reset, start and stop set the
 * state only after the superclass call returns. markPrepared and markStarted let outside code
 * record transitions that the player reports through its listeners.
 */
package com.daltavex.hindapp.ui;

import android.media.MediaPlayer;

import com.crashlytics.android.Crashlytics;

public class TrackingMediaPlayer extends MediaPlayer {
    public static int STATE_IDLE = 0;
    public static int STATE_PREPARING = 1;
    public static int STATE_PREPARED = 2;
    public static int STATE_STARTED = 3;
    public static int STATE_PAUSED = 4;
    public static int STATE_STOPPED = 5;

    private int state = STATE_IDLE;

    /**
     * prepareAsync only reaches PREPARING, and no method here moves to PREPARED, so this must be
     * called once preparation completes.
     */
    public void markPrepared(){
        this.state = STATE_PREPARED;
    }

    public boolean isReady(){
        // True only for PREPARED, STARTED and PAUSED.
        return (this.state != STATE_STOPPED)
                && this.state != STATE_IDLE
                && this.state != STATE_PREPARING;
    }

    public int getState(){
        return this.state;
    }

    public void markStarted() {
        this.state = STATE_STARTED;
    }

    @Override
    public boolean isPlaying() {
        // super.isPlaying is consulted only in those three states.
        return this.isReady() && super.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        // Each override calls super first, so if super throws IllegalStateException the recorded
        // state keeps its old value.
        super.pause();
        this.state = STATE_PAUSED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        super.prepareAsync();
        this.state = STATE_PREPARING;
    }

    @Override
    public void reset() {
        // Exceptions are logged and swallowed, and on failure the state is left unchanged.
        try {
            this.setOnInfoListener(null);
            super.reset();
            this.state = STATE_IDLE;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        this.state = STATE_STARTED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        this.state = STATE_STOPPED;
    }

}
