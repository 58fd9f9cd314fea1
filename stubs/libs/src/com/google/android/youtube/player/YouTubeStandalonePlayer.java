// Stand-in for the YouTube Android Player API (not served by any registry here): the standalone
// player is another app, so createVideoIntent returns an intent that views the video's YouTube
// page (https://www.youtube.com/watch?v=<id>, with &t=<seconds> when a start time is given), which
// the YouTube app or a browser opens. The developer key, autoplay and lightbox flags are not used.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        String url = "https://www.youtube.com/watch?v=" + Uri.encode(videoId == null ? "" : videoId);
        if (timeMillis > 0) url += "&t=" + (timeMillis / 1000) + "s";
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
