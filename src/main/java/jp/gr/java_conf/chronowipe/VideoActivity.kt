/*
 * Plays one video. onCreate reads the URI string under VIDEO_URI from its launching intent,
 * attaches a MediaController for play, pause and seek, and starts playback at once.
 */
package jp.gr.java_conf.chronowipe

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

class VideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        // MainActivity puts the recording's file URI or the picked content URI under "VIDEO_URI".
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("VIDEO_URI")))
        videoView.start()
    }
}
