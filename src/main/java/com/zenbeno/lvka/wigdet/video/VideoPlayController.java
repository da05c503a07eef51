/*
 * Eager singleton that remembers the last VideoView started through it and pauses that one if it
 * is still playing when another starts.
 */
package com.zenbeno.lvka.wigdet.video;

import android.widget.VideoView;

/**
 * 视频播放管理类
 */

public class VideoPlayController {
    private static VideoPlayController instance = new VideoPlayController();
    private VideoView lastVideo;

    private VideoPlayController() {

    }

    public static VideoPlayController getInstance() {
        return instance;
    }

    /**
     * 播放视频
     *
     * @param videoView the view which is playing the video
     */
    public void play(VideoView videoView) {
        if (lastVideo != null) {
            if (lastVideo.isPlaying()) {
                lastVideo.pause();//暂停前一个
                // If videoView is the same view as lastVideo, it is paused and immediately started
                // again.
                videoView.start();
            } else {
                videoView.start();
            }
        } else {
            videoView.start();
        }
        lastVideo = videoView;
    }

    public void stop() {
        if (lastVideo != null) {
            // The reference is kept, so a later play finds it paused and simply starts the new
            // view.
            lastVideo.pause();
        }
    }

}
