/*
 * Gets a YouTube ID from the URL through ProcessVideo and launches the YouTube standalone player
 * with the Firebase app's API key, then applies a fade transition.
 */
package com.talvevan.utilitiy

import android.app.Activity
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.google.firebase.FirebaseApp
import com.talvevan.R
import com.talvevan.video.ProcessVideo

object VideoUtils {
    fun playYoutubeVideo(youtubeUrl: String, activity: Activity?) {
        val youtubeID = ProcessVideo.getYoutubeID(youtubeUrl)
        val key = FirebaseApp.getInstance()?.options?.apiKey
        // Playback starts at 0 ms with autoplay on and lightbox mode off, so the video plays
        // fullscreen.
        val intent = YouTubeStandalonePlayer.createVideoIntent(
            activity,
            key,
            youtubeID,
            0,
            true,
            false
        )
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
