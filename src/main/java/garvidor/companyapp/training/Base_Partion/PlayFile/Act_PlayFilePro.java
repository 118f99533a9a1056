/*
 * Player screen that drives PlayerServicePro through start intents and redraws itself from the
 * local broadcasts the service sends back. onCreate registers the receiver for five actions and
 * reads the file extras. It then asks the service either to load a file or, when there is no
 * idfile, to report its status. Play, next, prev, seek, speed and timer send an intent built by
 * service(), which carries idfile, course_uuid and type_player. show() draws the Par_Music state
 * and updates idfile, so later commands follow the playing file.
 */
package garvidor.companyapp.training.Base_Partion.PlayFile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

import garvidor.companyapp.training.Base_Partion.Forum.Adapter.Adapter_Froum_Single;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Data.Par_Music;
import garvidor.companyapp.training.R;
import garvidor.companyapp.training.Service.PlayerServicePro;

// the player screen of PlayerServicePro: opened with idfile and course_uuid (and type_player for a
// favourite file), or without extras from the notification
public class Act_PlayFilePro extends AppCompatActivity {

    /**
     * Each command's action is this prefix plus a short suffix such as "play" or "seek".
     */
    public static final String ACTION = "garvidor.company.training.component.action.";
    /**
     * Points at the most recently created instance and is cleared in onDestroy.
     */
    public static Act_PlayFilePro act_playFilePro;
    public ClsSharedPreference sharedPreference;
    public String idfile, course_uuid, type_player;
    /**
     * Set when the user starts the sleep timer; cleared by the button or by the service's finish
     * broadcast.
     */
    public boolean timerOn = false;

    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_course)
    public TextView tv_course;
    @BindView(R.id.tv_position)
    public TextView tv_position;
    @BindView(R.id.tv_length)
    public TextView tv_length;
    @BindView(R.id.sb_progress)
    public SeekBar sb_progress;
    @BindView(R.id.tv_play)
    public TextView tv_play;
    @BindView(R.id.tv_speed)
    public TextView tv_speed;
    @BindView(R.id.tv_repeat)
    public TextView tv_repeat;
    @BindView(R.id.tv_timer)
    public TextView tv_timer;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both "player_string" and "state_string" carry a Par_Music under "musicpl".
            // "pause_string" only relabels the button, and "delete_string" closes the screen.
            switch (intent.getAction()) {
                case "player_string":
                case "state_string":
                    show((Par_Music) intent.getSerializableExtra("musicpl"));
                    break;
                case "pause_string":
                    tv_play.setText(R.string.play);
                    break;
                case "countdownfinish_string":
                    timerOn = false;
                    tv_timer.setText(R.string.timer);
                    break;
                case "delete_string":
                    Toast.makeText(context, R.string.file_deleted, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_file_pro);
        ButterKnife.bind(this);
        act_playFilePro = this;
        sharedPreference = new ClsSharedPreference(this);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"player_string", "state_string", "pause_string", "countdownfinish_string", "delete_string"}) {
            filter.addAction(action);
        }
        // The receiver is registered before the start requests below, so their replies can reach
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        idfile = getIntent().getStringExtra("idfile");
        course_uuid = getIntent().getStringExtra("course_uuid");
        type_player = getIntent().getStringExtra("type_player");
        tv_speed.setText(getString(R.string.speed, sharedPreference.get_play_speed_x()));
        // The stored repeat value is 1-based, so 1 selects the first entry of the repeat array.
        tv_repeat.setText(getResources().getStringArray(R.array.repeat)[sharedPreference.get_repeat_check() - 1]);
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send a seek. Progress set by show() is not sent, so service
                // updates are not echoed back to the service.
                if (fromUser) startService(service("seek").putExtra("seekchane", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (idfile != null) {
            sharedPreference.setIdClassCurrent(course_uuid);
            // a running player loads the chosen file in place of the current one
            startService(service(Adapter_Froum_Single.isMyServiceRunning(this, PlayerServicePro.class) ? "init" : "startservicep"));
        } else {
            // With no extras, asks the running service to report what it is playing.
            startService(service("statusid"));
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Clears the static reference only if it still refers to this instance, so a newer screen
        // keeps its own.
        if (act_playFilePro == this) act_playFilePro = null;
        super.onDestroy();
    }

    public Intent service(String action) {
        // Extras may be null when the screen was opened without them.
        Intent intent = new Intent(this, PlayerServicePro.class).setAction(ACTION + action);
        intent.putExtra("idfile", idfile);
        intent.putExtra("course_uuid", course_uuid);
        intent.putExtra("type_player", type_player);
        return intent;
    }

    public void show(Par_Music music) {
        // Takes the file id from the service, so commands after "next" or "prev" refer to the new
        // file.
        idfile = music.getFile_id();
        tv_name.setText(music.getFile_name());
        tv_course.setText(music.getFile_course());
        tv_position.setText(time(music.getProgress()));
        tv_length.setText(time(music.getTotalTime()));
        // Negative totals are clamped to 0 so the bar never gets a negative maximum.
        sb_progress.setMax((int) Math.max(0, music.getTotalTime()));
        sb_progress.setProgress(music.getProgress());
        // The label comes from the static Global.isplaying flag, not from the Par_Music.
        tv_play.setText(Global.isplaying ? R.string.pause : R.string.play);
    }

    public static String time(double millis) {
        // Converts to whole seconds and clamps negative input to 0. For example, 125500 ms becomes
        // 125 s and "02:05"; 3600 s gives "60:00", since hours are not split out.
        int seconds = (int) Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @OnClick(R.id.tv_play)
    public void tv_play() {
        startService(service("play"));
    }

    @OnClick(R.id.tv_next)
    public void tv_next() {
        startService(service("next"));
    }

    @OnClick(R.id.tv_prev)
    public void tv_prev() {
        startService(service("prev"));
    }

    @OnClick(R.id.tv_speed)
    public void tv_speed() {
        // Cycles 1.0, then 1.5, then 2.0, then back to 1.0. Any other stored value restarts at
        // 1.0. Exact comparison works because these floats are exactly representable.
        float speed = sharedPreference.get_play_speed_x() == 1.0f ? 1.5f : sharedPreference.get_play_speed_x() == 1.5f ? 2.0f : 1.0f;
        sharedPreference.set_play_speed_x(speed);
        tv_speed.setText(getString(R.string.speed, speed));
        startService(service("speed").putExtra("speed", speed));
    }

    @OnClick(R.id.tv_repeat)
    public void tv_repeat() {
        // Cycles 1, 2, 3 and back to 1; for example, 3 % 3 + 1 = 1. The choice is only stored, and
        // no service intent is sent.
        int repeat = sharedPreference.get_repeat_check() % 3 + 1;
        sharedPreference.set_repeat_check(repeat);
        tv_repeat.setText(getResources().getStringArray(R.array.repeat)[repeat - 1]);
    }

    @OnClick(R.id.tv_timer)
    public void tv_timer() {
        timerOn = !timerOn;
        tv_timer.setText(timerOn ? R.string.timer_off : R.string.timer);
        // Turning the timer on sends the minutes from the sleep_minutes resource; turning it off
        // sends countdownOFF.
        startService(timerOn ? service("countdown").putExtra("countdown", getResources().getInteger(R.integer.sleep_minutes)) : service("countdownOFF"));
    }
}
