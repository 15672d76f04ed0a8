// Stand-in for the YouTube Android Player API's YouTubePlayer: plays nothing; it records the
// loaded video id (getVideoId) and shows it in its fragment's view.
package com.google.android.youtube.player;

import android.widget.TextView;

public class YouTubePlayer {
    private String videoId;
    TextView view;

    public void loadVideo(String videoId) {
        this.videoId = videoId;
        if (view != null) {
            view.setText("Playing video: " + videoId);
        }
    }

    public void play() {
    }

    public void setPlayerStyle(PlayerStyle style) {
    }

    public String getVideoId() {
        return videoId;
    }

    public enum PlayerStyle {
        CHROMELESS
    }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
