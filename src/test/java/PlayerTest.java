/*
 * Robolectric tests of offline playback through the Act_PlayFilePro screen and the
 * PlayerServicePro service that holds the ExoPlayer. Setup logs user u-100 in and writes three
 * downloaded course 2 files with their download rows, so playback reads real files. Tests drive
 * the service through screen taps, notification views and intents whose actions share one prefix,
 * and advance simulated time with the host's wait taps. They then check the player, the screen,
 * broadcasts, the view_file table and whether the service still runs.
 */
import android.Manifest;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import java.nio.file.Files;
import java.nio.file.Paths;

import garvidor.companyapp.training.BaseModel.Obj_File;
import garvidor.companyapp.training.Base_Partion.Offline.Act_Offline_Train;
import garvidor.companyapp.training.Base_Partion.PlayFile.Act_PlayFilePro;
import garvidor.companyapp.training.Base_Partion.Training.Model.Obj_ViewFile;
import garvidor.companyapp.training.Data.Par_Music;
import garvidor.companyapp.training.R;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.Service.PlayerServicePro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    PanelServer server;
    Start host = new Start();

    @Before
    public void setUp() throws Exception {
        server = PanelServer.start("stubs/panel.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Start.login("u-100", "token-sara-1");
        addFiles(server);
    }

    // three downloaded files of course 2, the second one stored plain
    static void addFiles(PanelServer server) throws Exception {
        byte[] sample = Files.readAllBytes(Paths.get("stubs/sample.wav"));
        // The voice directory must exist before the files are written straight into it.
        new File(Global.GET_DIRECTORY_FILE_VOICE).mkdirs();
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        for (int i = 1; i <= 3; i++) {
            Obj_File file = new Obj_File();
            file.id = "f" + i;
            file.name = "جلسه " + i;
            file.id_course = "2";
            file.name_course = "دوره";
            // sort gives the order 1, 2, 3 that next and previous move through.
            file.sort = i;
            file.token = i == 2 ? "c2/dec/f2.wav" : "c2/f" + i + ".wav";
            db.INSERT_DOWNLOAD(file);
            // Each file is written under Global.namefileEncrtput of its token, the name the app
            // looks it up by; deleting it is how the missing-file test is set up.
            Files.write(new File(Global.GET_DIRECTORY_FILE_VOICE, Global.namefileEncrtput(file.token)).toPath(), i == 2 ? sample : server.encrypt(sample));
        }
        db.close();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    PlayerServicePro service() {
        // Looks the service up by class name among the host's running services; an empty
        // collection means it has stopped.
        return (PlayerServicePro) host.services.get(PlayerServicePro.class.getName()).get();
    }

    Act_PlayFilePro open(String id, String type) {
        return (Act_PlayFilePro) host.launch(new Intent(RuntimeEnvironment.getApplication(), Act_PlayFilePro.class)
                .putExtra("idfile", id).putExtra("course_uuid", "2").putExtra("type_player", type));
    }

    Intent action(String action) {
        // Every service command is this prefix plus a short action name such as "seek" or
        // "countdown".
        return new Intent(RuntimeEnvironment.getApplication(), PlayerServicePro.class).setAction("garvidor.company.training.component.action." + action);
    }

    void send(Intent intent) {
        // Starting the service and settling lets onStartCommand and any posted work finish before
        // the test asserts.
        RuntimeEnvironment.getApplication().startService(intent);
        host.settle();
    }

    // lets the device play on for that long, in steps that the player's thread keeps up with
    void play(long millis) {
        host.tap("wait:" + millis);
    }

    void playUntil(BooleanSupplier done) {
        // At most 1500 steps of 100 ms, that is 150 s of simulated play, after which the assert
        // fails the test if the condition never held.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) play(100);
        assertTrue(done.getAsBoolean());
    }

    String current() {
        return service().item_player_current.getId();
    }

    @Test
    public void startDecryptsAndPlaysWithNotificationAndBroadcasts() throws Exception {
        Act_PlayFilePro screen = open("f1", null);
        // A 4000 ms duration with no player error shows the encrypted f1 decoded into playable
        // audio, and play starts without a tap.
        assertEquals(4000, service().mPlayer.getDuration());
        assertNull(service().mPlayer.getPlayerError());
        assertTrue(service().mPlayer.getPlayWhenReady());
        playUntil(() -> screen.tv_position.getText().toString().equals("00:01"));
        assertEquals("جلسه 1", screen.tv_name.getText().toString());
        assertEquals("00:04", screen.tv_length.getText().toString());
        assertNotNull(shadowOf(service()).getLastForegroundNotification());

        // init switches to f2, which is stored plain, and it must load as well.
        send(action("init").putExtra("idfile", "f2"));
        assertEquals(4000, service().mPlayer.getDuration());
        assertNull(service().mPlayer.getPlayerError());

        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        // Marks f3 as a favourite of u-100 so the offline list shows it; tapping that entry plays
        // it with player type "favfile".
        db.INSERT_FavFile(db.SELECT_ITEM_DOWNLOAD("f3"), "u-100");
        db.close();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), Act_Offline_Train.class));
        host.tap("lvFiles:3");
        assertEquals("favfile", service().type_player);
        assertEquals("f3", current());
    }

    @Test
    public void playPauseFromTheScreenTheNotificationAndPauseChannel() {
        Act_PlayFilePro screen = open("f1", null);
        host.tap("tv_play");
        assertFalse(service().mPlayer.getPlayWhenReady());
        assertEquals(screen.getString(R.string.play), screen.tv_play.getText().toString());
        // Inflates the foreground notification's custom view so its play button can be clicked,
        // which must resume playback.
        View notification = shadowOf(service()).getLastForegroundNotification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        notification.findViewById(R.id.status_bar_play).performClick();
        host.settle();
        assertTrue(service().mPlayer.getPlayWhenReady());
        // pause_channel pauses without going through the screen.
        send(action("pause_channel"));
        assertFalse(service().mPlayer.getPlayWhenReady());
    }

    @Test
    public void nextAndPrevWrapWithinTheCourseInitAndCheckplay() {
        open("f2", null);
        // Keeps the first player so the test can see it released to IDLE when next builds a new
        // one.
        SimpleExoPlayer paused = service().mPlayer;
        host.tap("tv_play");
        host.tap("tv_next");
        assertEquals("f3", current());
        assertEquals(Player.STATE_IDLE, paused.getPlaybackState());
        // Next from the last file wraps to f1, and previous from f1 wraps to f3, following the
        // sort order.
        host.tap("tv_next");
        assertEquals("f1", current());
        host.tap("tv_prev");
        assertEquals("f3", current());
        send(action("init").putExtra("idfile", "f2"));
        assertEquals("f2", current());
        // checkplay for a file other than the one playing leaves the service running; for the
        // playing file it stops the service.
        send(action("checkplay").putExtra("idfile", "f1"));
        assertFalse(host.services.isEmpty());
        send(action("checkplay").putExtra("idfile", "f2"));
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void seekSpeedAndStatus() {
        Act_PlayFilePro screen = open("f1", null);
        // Seeks to 2500 ms; the position read after settling must lie within 400 ms of 2800, as
        // playback keeps going.
        send(action("seek").putExtra("seekchane", 2500));
        assertEquals(2800, service().mPlayer.getCurrentPosition(), 400);
        // One tap on the speed button gives 1.5x both on the player and in saved preferences.
        host.tap("tv_speed");
        assertEquals(1.5f, service().mPlayer.getPlaybackParameters().speed, 0);
        assertEquals(1.5f, new ClsSharedPreference(screen).get_play_speed_x(), 0);
        List<Par_Music> states = new ArrayList<>();
        // Listens on the local state_string broadcast, where statusid makes the service send its
        // current file as a Par_Music under "musicpl".
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add((Par_Music) intent.getSerializableExtra("musicpl"));
            }
        }, new IntentFilter("state_string"));
        send(action("statusid"));
        assertEquals("f1", states.get(0).getFile_id());
    }

    @Test
    public void speedAndAudioFocusWithAndWithoutAPlayer() {
        // A speed command arrives before any file is open; audio focus has been requested by the
        // time the listener is fetched, and a transient loss with no player must not break the
        // later open.
        send(action("speed").putExtra("speed", 1.5f));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        open("f1", null);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Ducking lowers only the player's volume, leaves the music stream volume alone and keeps
        // playing; regaining focus sets the volume back to 1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(service().mPlayer.getVolume() < 1f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(service().mPlayer.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, service().mPlayer.getVolume(), 0);
    }

    @Test
    public void playAfterAFileSetToStopAtItsEndStartsItAgain() {
        open("f1", null);
        // countdown with last=1 stops the file at its end, after which the service holds no
        // player.
        send(action("countdown").putExtra("last", 1));
        playUntil(() -> service().mPlayer == null);
        // Play then builds a new player on the same file f1.
        host.tap("tv_play");
        assertTrue(service().mPlayer.getPlayWhenReady());
        assertEquals("f1", current());
    }

    @Test
    public void countdownPausesAtTheEndAndCountdownOffCancels() throws Exception {
        // Repeat mode 2 replays the same file, so f1 is still playing when the countdown is due
        // rather than having ended first.
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).set_repeat_check(2);
        Act_PlayFilePro screen = open("f1", null);
        // Two countdown commands and then countdownOFF must leave no timer: after 61 s of play the
        // player still plays.
        send(action("countdown").putExtra("countdown", 1));
        send(action("countdown").putExtra("countdown", 1));
        send(action("countdownOFF"));
        play(61 * 1000);
        assertTrue(service().mPlayer.getPlayWhenReady());
        // After the timer button and a fresh countdown of 1, 61 s of play ends paused and the
        // timer label is reset.
        host.tap("tv_timer");
        send(action("countdown").putExtra("countdown", 1));
        play(61 * 1000);
        assertFalse(service().mPlayer.getPlayWhenReady());
        assertEquals(screen.getString(R.string.timer), screen.tv_timer.getText().toString());
    }

    @Test
    public void aFileThatEndsFollowsTheRepeatMode() throws Exception {
        ClsSharedPreference pref = new ClsSharedPreference(RuntimeEnvironment.getApplication());
        Act_PlayFilePro screen = open("f1", null);
        // With the default repeat mode, a file that ends moves on to the next one, f1 to f2.
        playUntil(() -> current().equals("f2"));
        // Mode 2 replays the same file with a fresh player and releases the old one to IDLE.
        pref.set_repeat_check(2);
        SimpleExoPlayer first = service().mPlayer;
        playUntil(() -> service().mPlayer != first);
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        assertEquals("f2", current());
        assertTrue(service().mPlayer.getPlayWhenReady());
        // Mode 3 stops the service at the end of the file and closes the screen.
        pref.set_repeat_check(3);
        playUntil(() -> host.services.isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stoppingSavesTheWatchTimeAndCloses() throws Exception {
        Act_PlayFilePro screen = open("f1", null);
        // Stopping saves a view_file row for u-100 and f1: time near 2000 ms, no completed plays
        // and a watch percent set.
        playUntil(() -> service().mPlayer.getCurrentPosition() >= 2000);
        send(action("stopservicep"));
        assertTrue(host.services.isEmpty());
        assertTrue(screen.isFinishing());
        Obj_ViewFile view = viewFile();
        assertEquals(2000, Integer.parseInt(view.getTime()), 400);
        assertEquals("0", view.getCount_complete());
        assertNotNull(view.percent_watch);
        // Playing f1 again and stopping updates that single row to near 3000 ms, since viewFile
        // demands exactly one row.
        open("f1", null);
        playUntil(() -> service().mPlayer.getCurrentPosition() >= 3000);
        send(action("stopservicep"));
        assertEquals(3000, Integer.parseInt(viewFile().getTime()), 400);
    }

    @Test
    public void openingAnotherFileWhileOnePlaysReplacesIt() throws Exception {
        open("f1", null);
        playUntil(() -> service().mPlayer.getCurrentPosition() >= 1000);
        SimpleExoPlayer first = service().mPlayer;
        // The position right after back is taken as f1's played time; opening f3 then replaces f1,
        // the old player stops, and f1's saved time must match within 300 ms.
        host.tap("back");
        long played = first.getCurrentPosition();
        open("f3", null);
        assertTrue(service().mPlayer.getPlayWhenReady());
        host.tap("tv_play");
        play(4000);
        assertFalse(first.isPlaying());
        assertEquals("f3", current());
        assertEquals(played, Integer.parseInt(viewFile().getTime()), 300);
    }

    Obj_ViewFile viewFile() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        android.database.Cursor rows = db.mDb.rawQuery("SELECT * FROM view_file", null);
        // Fails unless view_file holds exactly one row, then reads the row for u-100 and f1.
        assertEquals(1, rows.getCount());
        rows.close();
        Obj_ViewFile view = db.SELECT_ViewFile("u-100", "f1");
        db.close();
        return view;
    }

    @Test
    public void aMissingFileIsRemovedAndTheScreenCloses() {
        // With f1's stored file deleted, opening it must close the screen with the file_deleted
        // toast and drop its download row, while f3 still plays.
        new File(Global.GET_DIRECTORY_FILE_VOICE, Global.namefileEncrtput("c2/f1.wav")).delete();
        open("f1", null);
        // The first activity the host recorded in this test is the f1 screen.
        Act_PlayFilePro screen = (Act_PlayFilePro) host.activities.get(0);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        assertNull(db.SELECT_ITEM_DOWNLOAD("f1"));
        db.close();
        open("f3", null);
        assertTrue(service().mPlayer.getPlayWhenReady());
    }
}
