/*
 * Plays one audio source from path on a single MediaPlayer. start resets the player, sets the
 * source, prepares it synchronously and starts playback. onPaush switches between pause and resume
 * and records the state in isPause. stop releases the player.
 */
package com.zenbeno.lvka.util.Audio;

import android.media.MediaPlayer;

import java.io.IOException;

public class UPlayer {

    private MediaPlayer mPlayer;

    private String path;

    private boolean isPause;

    private int medieTime;

    public UPlayer(String path) {
        this.path = path;

        mPlayer = new MediaPlayer();
    }
    public UPlayer() {

    }

    public void start() {
        // Any exception from play is caught and dropped, so a bad path or a failed prepare leaves
        // the caller with no signal.
        try {

            play();
        } catch (Exception e) {
        }
    }

    private void play() throws IOException {
        mPlayer.reset();
        mPlayer.setDataSource(path);
        mPlayer.prepare();
        mPlayer.start();
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    public boolean getisPause() {
        return isPause;
    }

    public void onPaush() {
        if (mPlayer.isPlaying() && !isPause) {
            mPlayer.pause();
            isPause = true;
        } else {
            mPlayer.start();
            isPause = false;
        }
    }

    public int getMedieTime() {

        // Reports the duration in whole seconds, truncated, so 125400 ms gives 125; once stop has
        // nulled the player it returns 0.
        return mPlayer != null ? mPlayer.getDuration() / 1000 : 0;
    }

    public void stop() {
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }
}
