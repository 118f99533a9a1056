/*
 * Streams one voice clip whose link comes from ClsSharedPreference, starts playback once
 * preparation completes, and toggles pause with a single button. The MediaPlayer is created in
 * onCreate, prepared asynchronously and released in onDestroy. If setting up the source throws,
 * the screen closes.
 */
package garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.R;

// plays the voice of a forum message (ClsSharedPreference.getLinkVoiceComment)
public class Dialog_Play_Voice extends AppCompatActivity {

    public MediaPlayer mediaPlayer;
    @BindView(R.id.tv_play_pause)
    public TextView tv_play_pause;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_voice);
        ButterKnife.bind(this);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(new ClsSharedPreference(this).getLinkVoiceComment());
            // Once prepared, the toggle finds the player stopped and starts it, which also sets
            // the label to pause.
            mediaPlayer.setOnPreparedListener(mp -> tv_play_pause());
            mediaPlayer.setOnCompletionListener(mp -> tv_play_pause.setText(R.string.play));
            // Asynchronous preparation keeps the UI thread free while the stream loads.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any exception during setup closes the screen; onDestroy still releases the player.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @OnClick(R.id.tv_play_pause)
    public void tv_play_pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        // The label is read from the player's state after the call, not assumed from the branch
        // taken.
        tv_play_pause.setText(mediaPlayer.isPlaying() ? R.string.pause : R.string.play);
    }

    @OnClick(R.id.tv_close)
    public void tv_close() {
        finish();
    }
}
