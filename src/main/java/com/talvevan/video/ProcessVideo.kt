/*
 * Turns a YouTube link into a video ID and opens it in the standalone YouTube player. getYoutubeID
 * tries a case-insensitive regex first and falls back to a plain split on the short-link host only
 * when that yields nothing. playYoutubeVideo passes its result, with the default Firebase app's
 * API key, into the player intent.
 */
package com.talvevan.video

import android.app.Activity
import android.text.TextUtils
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.google.firebase.FirebaseApp
import com.talvevan.R
import java.util.regex.Pattern

class ProcessVideo {
    companion object {
        fun getYoutubeID(youtubeUrl: String): String {
            if (TextUtils.isEmpty(youtubeUrl)) {
                return ""
            }
            var videoId = ""
            val pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*"
            val compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
            val matcher = compiledPattern.matcher(youtubeUrl)
            if (matcher.matches()) {
                val matchedId = matcher.group(7)
                // Only an 11-character capture is kept; anything else leaves videoId empty so the
                // fallback runs.
                if (matchedId != null && matchedId.length == 11)
                    videoId = matchedId
            }
            if (TextUtils.isEmpty(videoId)) {
                if (youtubeUrl.contains("youtu.be/")) {
                    // Keeps the text after the first "youtu.be/" and drops any query, so
                    // "youtu.be/abc?t=1" yields "abc" even though the regex rejected it; with no
                    // match either way the result is empty.
                    videoId = youtubeUrl.split("youtu.be/")[1]
                    if (videoId.contains("?")) {
                        videoId = videoId.split("?")[0]
                    }
                }
            }
            return videoId
        }

        fun playYoutubeVideo(activity: Activity?, youtubeUrl: String) {
            val youtubeId = getYoutubeID(youtubeUrl)
            if (activity == null) {
                throw KotlinNullPointerException()
            }
            val instance = FirebaseApp.getInstance()
            val firebaseOptions = instance?.options
            val apiKey = firebaseOptions?.apiKey
            val intent = YouTubeStandalonePlayer.createVideoIntent(activity, apiKey, youtubeId, 0, true, false)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }
}
