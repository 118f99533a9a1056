/*
 * Video screen: onCreate binds the VideoView, attaches a MediaController for play controls, sets
 * the video from the file_name extra and starts playback once the source is prepared; the base
 * context is wrapped with ViewPump first.
 */
package garvidor.companyapp.training.Base_Partion;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garvidor.companyapp.training.R;

// plays the video at extra file_name (an address, whether extra type is "online" or 1)
public class Act_VideoPlayer extends AppCompatActivity {

    @BindView(R.id.videoView)
    public VideoView videoView;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView positions the control bar over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The file_name extra must be present; the type extra is not read here.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("file_name")));
        videoView.setOnPreparedListener(mp -> videoView.start());
    }
}
