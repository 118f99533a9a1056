/*
 * Plays downloaded training media files as an Android started service: it decrypts each file on
 * the fly with AES/CTR through an ExoPlayer data source and reports progress to the screens
 * through local broadcasts. onStartCommand dispatches on the intent action. The startservicep,
 * prev, next and init actions load a new Obj_File from DbAdapter into item_player_current and fall
 * through to initPlayFile, which builds the player, starts a watch-tracking thread and begins
 * playback. The other actions toggle play, pause, seek, change speed, run a sleep countdown or
 * stop the service. While playing, a Handler runnable re-posts itself every 400 ms to rebuild the
 * foreground notification and broadcast a Par_Music snapshot. saveTimes stores the seconds heard,
 * a completion counter and the position in a view record, and must run before the player for the
 * outgoing file is released.
 */
package garvidor.companyapp.training.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import garvidor.companyapp.training.BaseModel.Obj_File;
import garvidor.companyapp.training.Base_Partion.PlayFile.Act_PlayFilePro;
import garvidor.companyapp.training.Base_Partion.Training.Model.Obj_ViewFile;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Component.UtilesPlayer;
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.Data.Par_Music;
import garvidor.companyapp.training.R;
import garvidor.companyapp.training.utils.EncryptedFileDataSourceFactory;

/**
 * Registers itself as the audio focus listener in onCreate and startPlayStopFile, so focus changes
 * arrive in onAudioFocusChange. onBind returns null, so other components reach the service only
 * through startService intents and hear back through LocalBroadcastManager.
 */
public class PlayerServicePro extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Null between tracks: each action that switches file stops, releases and nulls it, and
     * initPlayFile then creates a new one, so most methods check it for null first.
     */
    public SimpleExoPlayer mPlayer = null;
    /**
     * Created by getTime and looping while the static isWatching flag is true; saveTimes clears
     * that flag to end the loop.
     */
    public Thread watchThread;
    public ClsSharedPreference sharedPreference;
    public Notification notification;
    /**
     * timeFile is a start position in milliseconds, kept as text from the "time_file" extra and
     * applied once in startPlayStopFile. A non-null type_player switches file lookup to the
     * favourites table.
     */
    public String timeFile, train_img, course_img, type_player, class_id_intent;

    public AudioManager mAudioManager;

    public int media_current_volume;
    /**
     * Both in milliseconds, refreshed by the seek-bar runnable and getDetailforSerMusic; finalTime
     * is also the denominator of calcPercentView.
     */
    public double timeElapsed = 0.0, finalTime = 0.0;

    /**
     * Playback position in milliseconds: restored from the saved view record by checkIsExistItem
     * and overwritten from the player by saveTimes before it is written back.
     */
    public int time_voice;

    /**
     * The no-argument constructor binds the Handler to the thread that creates the service, the
     * main thread, so updateSeekBarTime runs there.
     */
    public Handler durationHandler = new Handler();



    //--------------------
    public Runnable updateSeekBarTime = new Runnable() {
        @Override
        public void run() {
            // Runs before the player check, so the play/pause icon in the notification follows the
            // player state on every tick.
            showNotification();
            if (mPlayer != null && canResume) {
                timeElapsed = mPlayer.getCurrentPosition();
                finalTime = mPlayer.getDuration();
                Par_Music par_music = new Par_Music();

                par_music.setProgress((int) timeElapsed);
                par_music.setTotalTime(finalTime);
                par_music.setCurrentTime(timeElapsed);
                par_music.setFile_id(item_player_current.getId());
                par_music.setId_current_file(item_player_current.getId());
                par_music.setFile_name(item_player_current.getName());
                par_music.setFile_img(item_player_current.getImg());
                par_music.setFile_course(item_player_current.getName_course());
                par_music.setSort(item_player_current.getSort());
                par_music.setToken_file(item_player_current.getToken());
                par_music.setName_train(item_player_current.getName_train());
                par_music.setTrain_img(train_img);
                par_music.setCourse_img(course_img);
                // The countdown value rides along on every tick so the screen can show the sleep
                // timer: a positive value is the remaining milliseconds, -1 means "stop after this
                // file" and 0 means no timer.
                sendIntent(par_music, countdownMillis);

                // At 400 ms per tick, a one-minute stretch of playback sends about 150 snapshots.
                durationHandler.postDelayed(this, 400);
            }

        }
    };
    //-------get current position----
    public boolean canResume = true;
    /**
     * Taken from the "first_play" extra; when true and timeFile is set, startPlayStopFile seeks
     * once and then clears this flag so later resumes keep their position.
     */
    public boolean isFirstPlay = true;
    /**
     * Playback rate, read from preferences on startservicep or taken from the speed action;
     * startPlayStopFile reduces it to one of 1, 1.5, 2 or 3 before applying it.
     */
    public float speed;
    /**
     * Static, so it is shared by every listener instance; set when a ringing call interrupts
     * playback.
     */
    public static boolean isWasPlaying;
    public String id_file, currentFileId;
    /**
     * countdown is the sleep timer length in minutes. last == 1 selects "stop when the current
     * file ends" instead of a timer.
     */
    public int countdown, last;
    /**
     * Remaining sleep time as sent to the screens: milliseconds left while a timer runs, -1 in
     * end-of-file mode and 0 when no timer is active.
     */
    public long countdownMillis;
    /**
     * Static, so a timer set again cancels the one already running; it is cleared on finish and by
     * the countdownOFF action.
     */
    public static CountDownTimer countDownTimer = null;


    /**
     * Distinct playback seconds heard since the last completed viewing. It is a synchronized list
     * because the watch thread adds to it while the main thread writes it out and clears it in
     * saveTimes.
     */
    public List<Integer> arrayTime = Collections.synchronizedList(new ArrayList<>());
    /**
     * Number of complete viewings: the watch thread adds one each time the heard seconds cover
     * more than 98% of the duration.
     */
    public int counter = 0;
    public DbAdapter dbInst;
    public Obj_File item_player_current;
    /**
     * The record last read by getArrayFromDb; when it exists with a watch array, saveTimes updates
     * that row instead of inserting a new one.
     */
    public Obj_ViewFile viewFile = null;
    /**
     * Static loop flag for the watch thread: set true by getTime and false by saveTimes.
     */
    public static boolean isWatching = false;
    public String start_date = "", end_date = "";


    /**
     * Built again for each file by playVideoWithDecrypteOffline and handed to the decrypting data
     * source factory.
     */
    public Cipher mCipher;
    public static final String AES_ALGORITHM = "AES";
    /**
     * CTR turns AES into a stream cipher, so the decrypted output is exactly as long as the stored
     * bytes and needs no padding.
     */
    public static final String AES_TRANSFORMATION = "AES/CTR/NoPadding";


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; callers receive a null binder.
        return null;
    }

    @Override
    public void onCreate() {
        // Prepares preferences and takes audio focus once per service instance; class_id_intent
        // starts unset until a start action supplies it.
        super.onCreate();
        sharedPreference = new ClsSharedPreference(PlayerServicePro.this);
        class_id_intent = null;

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requesting AUDIOFOCUS_GAIN on the music stream makes later focus losses by other apps
        // arrive in onAudioFocusChange.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


        if (mPlayer != null) {
            // Pauses on a ringing call when playing and records that in isWasPlaying; going
            // off-hook or back to idle also sets playWhenReady to false.
            PhoneStateListener phoneListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING:
                            if (mPlayer.isPlaying()) {
                                Log.e("RINGING isWasPlaying", String.valueOf(isWasPlaying));
                                isWasPlaying = true;
                                mPlayer.setPlayWhenReady(false);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            if (!isWasPlaying) {
                                if (mPlayer != null) {
                                    Log.e("idle isWasPlaying", String.valueOf(mPlayer));
                                    mPlayer.setPlayWhenReady(false);
                                }
                            } else {
                                mPlayer.getCurrentPosition();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            mPlayer.setPlayWhenReady(false);
                            break;
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // LISTEN_CALL_STATE delivers each call state change to onCallStateChanged above.
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

    }

    /***
     ** new media playerService setup
     ****/


    @SuppressLint("WrongConstant")
    public void playVideoWithDecrypteOffline(File encodedFile) {

        String IV = "0000000000000000";
        byte[] ivBytes = IV.getBytes();

        // The key is the raw bytes of the configured string; AES accepts only 16, 24 or 32 bytes,
        // and any other length makes Cipher.init throw, which is caught below and leaves mCipher
        // uninitialised.
        final SecretKeySpec key = new SecretKeySpec(Global.key_file.getBytes(), AES_ALGORITHM);
        final IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

        try {
            mCipher = Cipher.getInstance(AES_TRANSFORMATION);
            mCipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passed to the data source factory so reads from the file are reported to the meter.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // A fresh player for every file; the previous one has been released by the caller.
        mPlayer = new SimpleExoPlayer.Builder(Global.context).build();
        // ExoPlayer 2.14 throws where older versions warned; the watch-time thread reads the player
        mPlayer.setThrowsWhenUsingWrongThread(false);
        DataSource.Factory dataSourceFactory =
                new EncryptedFileDataSourceFactory(mCipher, key,
                        ivParameterSpec, bandwidthMeter);
        ExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();
        try {

            Uri uri = Uri.fromFile(encodedFile);
            // The decrypting source is built first and replaced just below when the file is stored
            // in plain form.
            MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));

            // files whose token contains "/dec/" are stored unencrypted
            if (item_player_current.getToken().contains("/dec/")) {
                audioSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo"), null),
                        new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
            }

            // prepare only loads the media; sound starts when startPlayStopFile sets playWhenReady
            // to true.
            mPlayer.prepare(audioSource);
            // WAKE_MODE_LOCAL has ExoPlayer hold a partial wake lock while playing so the CPU
            // keeps running with the screen off.
            mPlayer.setWakeMode(C.WAKE_MODE_LOCAL);


        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A new adapter per command; each data method below opens and closes it around its own
        // query.
        dbInst = new DbAdapter(this);
        // Start action: reads the file, course and image extras, the first-play flag and the saved
        // position, then picks the file to play.
        if (intent.getAction().equals("garvidor.company.training.component.action.startservicep")) {
            String id_file = intent.getStringExtra("idfile");
            class_id_intent = intent.getStringExtra("course_uuid");
            course_img = intent.getStringExtra("course_img");
            train_img = intent.getStringExtra("train_img");
            type_player = intent.getStringExtra("type_player");
            isFirstPlay = intent.getBooleanExtra("first_play", false);
            timeFile = intent.getStringExtra("time_file");
            class_id_intent = intent.getStringExtra("course_uuid");


            try {
                // If reading the stored speed throws, the preference is reset to 1.0 and read
                // again on the next statement, so speed is set on both paths.
                speed = sharedPreference.get_play_speed_x();
            } catch (Exception e) {
                sharedPreference.set_play_speed_x(1.0f);
                e.printStackTrace();
            }
            speed = sharedPreference.get_play_speed_x();


            // File choice order: favourite by id in favourites mode, otherwise the given file id,
            // otherwise the file DbAdapter returns for the course id.
            if (type_player != null) {

                getDoPlayeFilefav(id_file);
            } else {
                if (id_file != null) {
                    getDoPlayeFile(id_file);
                } else {
                    getPlayeFile();
                }
            }


        } else if (intent.getAction().equals("garvidor.company.training.component.action.prev")) {
            // saveTimes must run while mPlayer and item_player_current still describe the outgoing
            // file, because it reads the position from the player and keys the record by that
            // file's id.
            saveTimes();
            class_id_intent = intent.getStringExtra("course_uuid");

            type_player = intent.getStringExtra("type_player");
            // Writes the id_file field, which the pre-Oreo notification puts into its favourites
            // content intent.
            id_file = intent.getStringExtra("idfile");
            if (type_player != null) {
                getDoPlayeFilefav(id_file);
            } else {
                getPreviousFile();
            }
            //----stop-----
            if (mPlayer != null) {
                // Releasing here lets initPlayFile, reached after the action chain, build a player
                // for the newly chosen file.
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }


        } else if (intent.getAction().equals("garvidor.company.training.component.action.play")) {
            // play and pause share the same toggle: startPlayStopFile pauses a playing player and
            // starts one that is not playing.
            startPlayStopFile();
            return START_REDELIVER_INTENT;

        } else if (intent.getAction().equals("garvidor.company.training.component.action.pause")) {
            startPlayStopFile();
            return START_REDELIVER_INTENT;

        } else if (intent.getAction().equals("garvidor.company.training.component.action.countdown")) {

            // Example: countdown = 15 gives a 900000 ms timer that ticks every 1000 ms and
            // broadcasts the remaining milliseconds on each tick.
            countdown = intent.getIntExtra("countdown", 0);
            last = intent.getIntExtra("last", 0);
            // a timer set again takes the place of the running one
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // End-of-file mode sets no timer; the STATE_ENDED handler checks last and stops there
            // instead of loading the next file.
            if (last == 1) {
                countdownMillis = -1;
                sendcountdown_start(countdownMillis);
            } else {
                // The minutes are multiplied in int arithmetic, so values up to 35791 minutes fit
                // before the product exceeds Integer.MAX_VALUE.
                countDownTimer = new CountDownTimer(countdown * 60 * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        countdownMillis = millisUntilFinished;
                        sendcountdown_start(millisUntilFinished);
                    }

                    // On expiry, playback is paused only if sound is running; the countdown is
                    // reset to 0 and the static timer cleared either way, then the screens get the
                    // finish broadcast.
                    public void onFinish() {
                        if (mPlayer != null) {
                            if (mPlayer.isPlaying()) {
                                Global.isplaying = false;
                                mPlayer.setPlayWhenReady(false);
                                durationHandler.removeCallbacks(updateSeekBarTime);
                                sendPauseIntent();
                                showNotification();
                            }
                        }
                        countdownMillis = 0;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        sendcountdown_finish();
                    }
                }.start();
            }
            return START_REDELIVER_INTENT;


        } else if (intent.getAction().equals("garvidor.company.training.component.action.countdownOFF")) {

            // Cancels without any broadcast; setting countdownMillis to 0 makes the next runnable
            // tick report that no timer is active.
            countdownMillis = 0;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = null;
            return START_REDELIVER_INTENT;
        } else if (intent.getAction().equals("garvidor.company.training.component.action.pause_channel")) {
            // Pauses only, with no toggle, so repeating this action leaves playback paused.
            if (mPlayer.isPlaying()) {
                Global.isplaying = false;
                mPlayer.setPlayWhenReady(false);
                durationHandler.removeCallbacks(updateSeekBarTime);
                sendPauseIntent();
                showNotification();
            }
            return START_REDELIVER_INTENT;
        } else if (intent.getAction().equals("garvidor.company.training.component.action.next")) {

            // Same order as prev: save the outgoing file, choose the next one, then release the
            // player.
            saveTimes();
            class_id_intent = intent.getStringExtra("course_uuid");


            type_player = intent.getStringExtra("type_player");
            id_file = intent.getStringExtra("idfile");
            // getNextFile falls back to the course id when the current file is the last one, so a
            // missing extra is filled from the course stored in preferences.
            if (class_id_intent == null) {
                class_id_intent = sharedPreference.getIdClassCurrent();
            }
            if (type_player != null) {
                getDoPlayeFilefav(id_file);
            } else {
                getNextFile();
            }
            //----stop-----
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }


        } else if (intent.getAction().equals("garvidor.company.training.component.action.init")) {
            // Switches to a given file. In normal mode a missing file id returns before anything
            // changes, leaving the current player untouched.
            saveTimes();
            String id_file = intent.getStringExtra("idfile");
            class_id_intent = intent.getStringExtra("course_uuid");


            type_player = intent.getStringExtra("type_player");
            timeFile = intent.getStringExtra("time_file");
            isFirstPlay = intent.getBooleanExtra("first_play", false);
            if (type_player != null) {
                getDoPlayeFilefav(id_file);
                //----stop-----
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                }
            } else {
                if (id_file == null) return START_REDELIVER_INTENT;
                getDoPlayeFile(id_file);
                //----stop-----
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                }
            }


        } else if (intent.getAction().equals("garvidor.company.training.component.action.checkplay")) {
            // Stops the service only when the id names the file currently loaded; any other id
            // leaves playback as it is. item_player_current must already be loaded.
            String id_file = intent.getStringExtra("idfile");
            class_id_intent = intent.getStringExtra("course_uuid");

            if (id_file != null && id_file.equals(item_player_current.getId())) {
                durationHandler.removeCallbacks(updateSeekBarTime);
                stopForeground(true);
                stopSelf();
            }
            return START_REDELIVER_INTENT;
        } else if (intent.getAction().equals("garvidor.company.training.component.action.seek")) {

            // The target position comes from the "seekchane" extra in milliseconds and defaults to
            // 0, the start of the file.
            if (mPlayer != null)
                mPlayer.seekTo(intent.getIntExtra("seekchane", 0));
            return START_REDELIVER_INTENT;
        } else if (intent.getAction().equals("garvidor.company.training.component.action.speed")) {
            // The new rate is applied at once only while playing; when paused it stays in speed
            // and is applied by startPlayStopFile on the next start.
            speed = intent.getFloatExtra("speed", 1.0f);
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {

                    changeplayerSpeed(speed);

                }
            } else {
                changeplayerSpeed(1.0F);
            }
            return START_REDELIVER_INTENT;
        } else if (intent.getAction().equals("garvidor.company.training.component.action.statusid")) {
            // Replies with a snapshot on "state_string"; needs a live player and a loaded file.
            Par_Music par_music = getDetailforSerMusic();
            sendStatusIntent(par_music);
            return START_REDELIVER_INTENT;
        } else if (intent.getAction().equals("garvidor.company.training.component.action.stopservicep")) {
            // Ends the update chain, tells the screens playback paused, drops the foreground
            // notification and stops the service, whose onDestroy then saves the watch data. An
            // open player screen is closed too.
            durationHandler.removeCallbacks(updateSeekBarTime);
            sendPauseIntent();
            stopForeground(true);
            stopSelf();

            if (Act_PlayFilePro.act_playFilePro != null) {
                Act_PlayFilePro.act_playFilePro.finish();
            }
            return START_REDELIVER_INTENT;
        } else {
            return START_REDELIVER_INTENT;
        }

        // Reached only by the four actions that choose a new file; item_player_current must be set
        // by then.
        initPlayFile();

        return START_REDELIVER_INTENT;
    }


    /**
     * Sets the rate with pitch kept at 1f on API 23 and above and does nothing on older versions
     * or without a player; the playing and paused branches behave the same.
     */
    private void changeplayerSpeed(float speed) {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1f));
            } else {
                return;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1f));
            } else {
                return;
            }
        }

    }

    /**
     * Percentage watched, computed from the distinct seconds over the whole seconds of the
     * duration with integer division. Example: finalTime 200000 ms gives 200 s, and 150 stored
     * seconds give 150 * 100 / 200 = "75". A duration under one second makes the divisor 0 and the
     * division throws ArithmeticException.
     */
    private String calcPercentView() {
        int playTime = (int) (finalTime / 1000);
        return String.valueOf(arrayTime.size() * 100 / playTime);
    }

    /***
     ** Load the saved watch data of the current file
     ****/
    private void checkIsExistItem() {
        /***
         ** initializing
         ****/
        currentFileId = item_player_current.getId();

        /***
         ** check is exist or not in db if db return not null
         ****/
        if (getArrayFromDb() != null) {


            /***
             ** if the array list not null
             ****/
            if (getArrayFromDb().getArrayWatchTime() != null) {

                /***
                 ** if the array list is not null String The list is converted to List (arrayTime)
                 ****/
                if (!getArrayFromDb().getArrayWatchTime().equals("") && !getArrayFromDb().getArrayWatchTime().equals("[]")) {

                    // strConvToList adds into the existing arrayTime and returns that same list,
                    // so stored seconds are merged with any already present rather than replacing
                    // them.
                    arrayTime = strConvToList(getArrayFromDb().getArrayWatchTime());
                }
                /***
                 ** the conversion of the presentation number into an integer
                 ****/
                if (getArrayFromDb().getCount_complete() != null) {
                    // parseInt throws NumberFormatException when the stored count is not a plain
                    // integer.
                    counter = Integer.parseInt(getArrayFromDb().getCount_complete());
                }
                /***
                 ** restore the saved playback time
                 ****/
                if (getArrayFromDb().getTime() != null && !getArrayFromDb().getTime().equals("")) {
                    // The restored position is kept in time_voice; playback itself starts from
                    // timeFile, not from this value.
                    time_voice = Integer.parseInt(getArrayFromDb().getTime());
                } else {
                    time_voice = 0;
                }
            }
            /***
             ** If the object is not saved. The entered number starts from scratch
             ****/
            else {
                // A record without a watch array starts the list with second 0 and zeroes both the
                // counter and the position.
                arrayTime.add(0);
                counter = 0;
                time_voice = 0;
            }
        }

    }

    /**
     * Needs item_player_current. When its file exists on disk, it builds the player, attaches the
     * end-of-track listener, starts watch tracking and starts playback. When the file is gone, it
     * deletes the download row and tells the screens through "delete_string".
     */
    private void initPlayFile() {
        // The stored file name is derived from the token by Global.namefileEncrtput inside the
        // voice directory; startPlayStopFile resolves the same path.
        File encodedFile = new File(Global.GET_DIRECTORY_FILE_VOICE, Global.namefileEncrtput(item_player_current.getToken()));
        if (encodedFile.exists()) {


            playVideoWithDecrypteOffline(encodedFile);
            mPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.EventListener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                @Deprecated
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                    Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Player.EventListener.super.onLoadingChanged(isLoading);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_ENDED:

                            saveTimes();
                            if (mPlayer != null) {
                                mPlayer.stop();
                                mPlayer.release();
                                mPlayer = null;
                            }
                            if (class_id_intent == null) {
                                class_id_intent = sharedPreference.getIdClassCurrent();
                            }

                            if (sharedPreference.get_repeat_check() == 3) {
                                sharedPreference.set_repeat_check(3);
                                durationHandler.removeCallbacks(updateSeekBarTime);
                                stopForeground(true);
                                stopSelf();
                                if (Act_PlayFilePro.act_playFilePro != null) {
                                    Act_PlayFilePro.act_playFilePro.finish();
                                }
                            } else {
                                if (sharedPreference.get_repeat_check() == 1) {
                                    if (type_player == null) {
                                        // In end-of-file sleep mode the next file is not loaded;
                                        // only the countdown finish broadcast is sent.
                                        if (last != 1) {
                                            getNextFile();
                                        } else {
                                            sendcountdown_finish();
                                        }
                                    } else {
                                        // In favourites mode the same favourite is reloaded for
                                        // both repeat modes, so no next file is chosen.
                                        getDoPlayeFilefav(item_player_current.getId());
                                    }

                                } else if (sharedPreference.get_repeat_check() == 2) {
                                    if (type_player == null) {
                                        getCurrentFile();
                                    } else {
                                        getDoPlayeFilefav(item_player_current.getId());
                                    }
                                }
                                // Outside sleep mode a new player is built for whichever item was
                                // chosen above. In sleep mode the countdown state is reset and the
                                // screens are told playback paused.
                                if (last != 1) {
                                    initPlayFile();
                                } else {
                                    last = 0;
                                    countdownMillis = 0;
                                    durationHandler.removeCallbacks(updateSeekBarTime);
                                    sendPauseIntent();
                                    // The player was released above, so mPlayer is null here and
                                    // the notification is not rebuilt.
                                    if (mPlayer != null) {
                                        showNotification();
                                    }
                                }
                            }

                            break;
                    }
                    // Never true for STATE_ENDED, so mPlayer is still non-null when this runs.
                    if ((playWhenReady) && (playbackState == Player.STATE_READY)) {
                        mPlayer.setPlayWhenReady(true);

                    }

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.EventListener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Player.EventListener.super.onPlayerError(error);
                }


                @Override
                public void onPositionDiscontinuity(int reason) {
                    Player.EventListener.super.onPositionDiscontinuity(reason);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                    Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.EventListener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onSeekProcessed() {
                    Player.EventListener.super.onSeekProcessed();
                }
            });

            // Read right after prepare, before the media is loaded, so the duration may still be
            // C.TIME_UNSET; the runnable refreshes it later.
            finalTime = mPlayer.getDuration();
            timeElapsed = mPlayer.getCurrentPosition();
            // Loads the saved watch data, then starts the sampling thread before playback begins.
            getTime();
            showNotification();
            startPlayStopFile();
        } else {
            // The file is missing from storage, so its download row is removed and the screens are
            // told to refresh.
            dbInst.open();
            dbInst.DELETE_BYID_DOWNLOAD(item_player_current.getId()); // remove from dbAdaptor
            dbInst.close();
            Intent intent1 = new Intent("delete_string");
            LocalBroadcastManager.getInstance(PlayerServicePro.this).sendBroadcast(intent1);//Inform the delete activity
        }
    }

    /***
     ** Creatting DataSourceFactory
     ****/
    private MediaSource extractMediaSourceFromUri(Uri uri) {
        // These factories are used to construct the media source below
        String userAgent = Util.getUserAgent(this, "Exo");
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                userAgent, null);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // This is the MediaSource representing the media to be played:
        return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /***
     ** postNotification
     ****/
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void postNotification(String chanelId) {
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.status_bar);
        RemoteViews notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);
        notificationLayout.setImageViewBitmap(R.id.status_bar_album_art, UtilesPlayer.getDefaultAlbumArt(this));
        notificationLayoutExpanded.setImageViewBitmap(R.id.status_bar_album_art, UtilesPlayer.getDefaultAlbumArt(this));
        // *****************
        //**  Click Serve **
        // *******************

        //Click PlayerFixed
        Intent resultIntent;

        resultIntent = new Intent(this, Act_PlayFilePro.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        0);

        //---------Previous Service------
        Intent previousIntent = new Intent(this, PlayerServicePro.class);
        previousIntent.setAction("garvidor.company.training.component.action.prev");
        PendingIntent previousPendingIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);
        //---------play Service------
        Intent playIntent = new Intent(this, PlayerServicePro.class);
        playIntent.setAction("garvidor.company.training.component.action.play");
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0,
                playIntent, 0);
        //---------Next Service------
        Intent nextIntent = new Intent(this, PlayerServicePro.class);
        nextIntent.setAction("garvidor.company.training.component.action.next");
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);
        //------Close---------------------
        PendingIntent pendingcloseIntent = PendingIntent.getService(this, 0,
                new Intent(this, PlayerServicePro.class).setAction("garvidor.company.training.component.action.stopservicep"), 0);


        // Apply the event triggers to the buttons of the custom notification
        notificationLayout.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);
        notificationLayout.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);
        notificationLayout.setOnClickPendingIntent(R.id.status_bar_prev, previousPendingIntent);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.status_bar_prev, previousPendingIntent);

        notificationLayout.setOnClickPendingIntent(R.id.status_bar_collapse, pendingcloseIntent);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.status_bar_collapse, pendingcloseIntent);

        // The icon reflects the player state at build time; the runnable and the pause paths
        // rebuild the notification so it stays current.
        int button_back = mPlayer.isPlaying() ? R.drawable.ic_pause_bar : R.drawable.ic_play_bar;
        notificationLayout.setImageViewResource(R.id.status_bar_play, button_back);
        notificationLayoutExpanded.setImageViewResource(R.id.status_bar_play, button_back);
        // Read the setting music data and place in the custom notification
        notificationLayout.setTextViewText(R.id.status_bar_artist_name, item_player_current.getName());
        notificationLayoutExpanded.setTextViewText(R.id.status_bar_artist_name, item_player_current.getName());

        // Requires mPlayer and item_player_current, both read above to set the icon and the title.
        notification = new Notification.Builder(Global.context, chanelId).setCustomBigContentView(notificationLayoutExpanded).build();
        notification.contentView = notificationLayout;
        notification.bigContentView = notificationLayoutExpanded;
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away while the service
        // runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_music_noti;
        notification.contentIntent = resultPendingIntent;

        // Display notification
        startForeground(101, notification);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String chanelId,String name) {
        /*Create Notification Channel*/
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        /*Channel Importance is supported Android Versions 8.0 and above
         * IMPORTANCE_NONE == 0
         * IMPORTANCE_MIN == 1
         * IMPORTANCE_LOW == 2
         * IMPORTANCE_DEFAULT == 3
         * IMPORTANCE_HIGH == 4
         * IMPORTANCE_MAX == 5*/
        int importance = NotificationManager.IMPORTANCE_LOW;
        // IMPORTANCE_LOW shows the notification without sound.
        NotificationChannel mChannel =
                new NotificationChannel(chanelId,name,
                        importance);
        /*set color of notification LED*/
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);

        /*Create Channel*/
        mNotificationManager.createNotificationChannel(mChannel);
    }

    /***
     ** showNotification
     ****/
    private void showNotification() {
        // API 26+ posts on channel "4". Older versions build the same layouts with
        // NotificationCompat and PRIORITY_MAX instead of a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String chanelId = "4";
            String name="my_chanel";
            createNotificationChannel(chanelId,name);
            postNotification(chanelId);
        }else {
            RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.status_bar);
            RemoteViews notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);
            notificationLayout.setImageViewBitmap(R.id.status_bar_album_art, UtilesPlayer.getDefaultAlbumArt(this));
            notificationLayoutExpanded.setImageViewBitmap(R.id.status_bar_album_art, UtilesPlayer.getDefaultAlbumArt(this));
            // *****************
            //**  Click Serve **
            // *******************

            //Click PlayerFixed
            Intent resultIntent;


            // Only this pre-Oreo path adds the favourites extras to the content intent; the API
            // 26+ path opens the activity without them.
            if (type_player == null) {
                resultIntent = new Intent(this, Act_PlayFilePro.class);

            } else {
                resultIntent = new Intent(this, Act_PlayFilePro.class);
                // This reads the id_file field, which only the prev and next actions set;
                // startservicep and init keep their id in local variables.
                resultIntent.putExtra("id_file_fav", id_file);
                resultIntent.putExtra("type_player", "favfile");
                resultIntent.putExtra("type_play_img", "all");
            }

            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            this,
                            0,
                            resultIntent,
                            0);

            //---------Previous Service------
            Intent previousIntent = new Intent(this, PlayerServicePro.class);
            previousIntent.setAction("garvidor.company.training.component.action.prev");
            PendingIntent previousPendingIntent = PendingIntent.getService(this, 0,
                    previousIntent, 0);
            //---------play Service------
            Intent playIntent = new Intent(this, PlayerServicePro.class);
            playIntent.setAction("garvidor.company.training.component.action.play");
            PendingIntent playPendingIntent = PendingIntent.getService(this, 0,
                    playIntent, 0);
            //---------Next Service------
            Intent nextIntent = new Intent(this, PlayerServicePro.class);
            nextIntent.setAction("garvidor.company.training.component.action.next");
            PendingIntent nextPendingIntent = PendingIntent.getService(this, 0,
                    nextIntent, 0);
            //------Close---------------------
            PendingIntent pendingcloseIntent = PendingIntent.getService(this, 0,
                    new Intent(this, PlayerServicePro.class).setAction("garvidor.company.training.component.action.stopservicep"), 0);


            // Apply the event triggers to the buttons of the custom notification
            notificationLayout.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);
            notificationLayout.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);
            notificationLayout.setOnClickPendingIntent(R.id.status_bar_prev, previousPendingIntent);
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.status_bar_prev, previousPendingIntent);

            notificationLayout.setOnClickPendingIntent(R.id.status_bar_collapse, pendingcloseIntent);
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.status_bar_collapse, pendingcloseIntent);

            int button_back = mPlayer.isPlaying() ? R.drawable.ic_pause_bar : R.drawable.ic_play_bar;
            notificationLayout.setImageViewResource(R.id.status_bar_play, button_back);
            notificationLayoutExpanded.setImageViewResource(R.id.status_bar_play, button_back);
            // Read the setting music data and place in the custom notification
            notificationLayout.setTextViewText(R.id.status_bar_artist_name, item_player_current.getName());
            notificationLayoutExpanded.setTextViewText(R.id.status_bar_artist_name, item_player_current.getName());

            NotificationCompat.Builder mBuilder
                    = new NotificationCompat.Builder(this, (String) null)
                    .setCustomBigContentView(notificationLayoutExpanded)
                    .setPriority(Notification.PRIORITY_MAX);
            notification = mBuilder.build();

            notification.contentView = notificationLayout;
            notification.bigContentView = notificationLayoutExpanded;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.ic_music_noti;
            notification.contentIntent = resultPendingIntent;

            // Display notification
            startForeground(101, notification);
        }

    }



    /***
     ** Calculate number of Video seg
     ****/
    private void getTime() {
        // Loads saved data through checkIsExistItem, then starts a thread that samples the
        // position about once a second. Each new second is added to arrayTime. When the distinct
        // seconds exceed 98% of the duration in seconds, counter goes up and the list is cleared.
        // Example: 300000 ms gives a threshold of 294, so the 295th distinct second counts one
        // full viewing.
        checkIsExistItem();
        isWatching = true;
        watchThread = new Thread() {
            public void run() {
                while (isWatching) {
                    try {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            // Integer division by 1000 turns the position into a whole second, so
                            // repeated samples inside one second add nothing.
                            int currentSec = (int) (mPlayer.getCurrentPosition() / 1000);
                            if (!arrayTime.contains(currentSec)) {
                                arrayTime.add(currentSec);
                            }

                            Log.e("arrayTime", String.valueOf(arrayTime));

                            if (mPlayer.getDuration() > 0 && arrayTime.size() > (mPlayer.getDuration() * 0.98) / 1000) {
                                counter++; //increment presentation counter
                                arrayTime.clear();
                            }
                        }
                        // one sample a second, paused too (sleeping only while playing spun the thread)
                        Thread.sleep(990);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        watchThread.start();
    }

    /***
     ** strConvToList
     ****/
    private List<Integer> strConvToList(String stList) {
        // Parses text in the form List.toString produces, such as "[3, 4, 7]", and appends each
        // value not already present to arrayTime. An empty list text would split into one empty
        // item and make parseInt throw, so callers skip "" and "[]".
        stList = stList.replace("[", "");
        stList = stList.replace("]", "");
        stList = stList.replace(" ", "");
        String[] items = stList.split(",");
        for (String item : items) {
            if (!arrayTime.contains(Integer.parseInt(item))) {
                arrayTime.add(Integer.parseInt(item));
            }
        }
        return arrayTime;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        // ----- STOP PLAYER ----
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        // -------------------------------------
        saveTimes();
        super.onDestroy();
    }

    /**
     * Ends the watch loop and writes the tracking data for item_player_current. If viewFile holds
     * a record with a watch array, the row is updated; otherwise a new row is inserted with one
     * view and send flag "0". Returns early without a player, which leaves arrayTime unchanged.
     */
    private void saveTimes() {
        isWatching = false;
        // no player: nothing has played since the last save
        if (mPlayer == null) {
            return;
        }
        // Must be read before the caller releases the player, because the position comes from the
        // live player.
        time_voice = (int) mPlayer.getCurrentPosition();
        /***
         ** Update array watch time
         ****/
        // insert the view record if it is not saved yet, otherwise update it
        if (viewFile != null && viewFile.getArrayWatchTime() != null) {
            dbInst.open();
            // Fields written: user uuid, file id, percent watched, the seconds list as text, the
            // completion counter, send flag "0", the position and the source "offline".
            dbInst.UPDATE_ViewFile_final(sharedPreference.get_uuid(), item_player_current.getId(), calcPercentView(), arrayTime.toString(), String.valueOf(counter)
                    , "0", time_voice, "offline");
        } else {
            dbInst.open();

            Obj_ViewFile objViewFile = new Obj_ViewFile();
            end_date = getCurrentTimeUsingCalendar();
            objViewFile.setId_file(item_player_current.getId());
            objViewFile.setCount_view(1);
            objViewFile.setId_user(sharedPreference.get_uuid());
            objViewFile.setSource("offline");
            objViewFile.setTime(String.valueOf(time_voice));
            objViewFile.setType_file("video");
            objViewFile.setStart_date(start_date);
            objViewFile.setEnd_date(end_date);
            objViewFile.setCount_complete(String.valueOf(counter));
            objViewFile.setPercent_watch(calcPercentView());
            objViewFile.setArrayWatchTime(arrayTime.toString());
            objViewFile.setIsSend("0");
            dbInst.INSERT_ViewFile(objViewFile);
        }
        dbInst.close();//close db
        // Clearing after the write gives the next file an empty list; checkIsExistItem merges its
        // stored seconds back in.
        arrayTime.clear();
    }

    /***
     ** getCurrentTimeUsingCalendar
     ****/

    public String getCurrentTimeUsingCalendar() {
        // Formats the current local time with a 24-hour pattern; Locale.US keeps ASCII digits
        // whatever the device language.
        Date date = Calendar.getInstance().getTime();

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        return dateFormat.format(date);
    }

    /***
     ** Get ViewFile
     ****/
    private Obj_ViewFile getArrayFromDb() {

        // Also stores the result in viewFile, which saveTimes uses to choose between update and
        // insert.
        dbInst.open();
        viewFile = dbInst.SELECT_ViewFile(sharedPreference.get_uuid(), currentFileId);
        dbInst.close();
        return viewFile;
    }

    /***
     ** Get item for data base
     ****/

    //--------------------SERVICE DATA----------------
    // ----- GET FILE TO PLAY OF THE CLASS ----

    private void getPlayeFile() {
        // Loads the file DbAdapter returns for the course id in class_id_intent.
        dbInst.open();
        item_player_current = dbInst.Select_Item_Play_File(class_id_intent);
        dbInst.close();
    }

    // ----- GET CURRENT FILE ----
    private void getCurrentFile() {
        // Reloads the current file by its own id, used when repeat mode 2 plays it again.
        dbInst.open();
        item_player_current = dbInst.SELECT_ITEM_DOWNLOAD(item_player_current.getId());
        dbInst.close();
    }

    // ----- GET PREVIOUS FILE ----//
    private void getPreviousFile() {

        // Asks for the file before the current one by its sort value within the course. With no
        // earlier file, it falls back to the file Select_Item_Play_File_ASC returns for the
        // course.
        dbInst.open();
        String val = dbInst.Player_BeforeFile(item_player_current.getId(), item_player_current.getSort(), item_player_current.getId_course());

        if (val != null) {
            item_player_current = dbInst.SELECT_ITEM_DOWNLOAD(val);
        } else {
            item_player_current = dbInst.Select_Item_Play_File_ASC(item_player_current.getId_course());
        }
        dbInst.close();
    }

    // ----- GET NEXT FILE ----//
    private void getNextFile() {
        // Asks for the file after the current one by sort value within the course. At the end it
        // falls back to the file returned for class_id_intent, which the next action fills from
        // preferences when the extra is missing.
        dbInst.open();
        String val = dbInst.Player_NextFile(item_player_current.getId(), item_player_current.getSort(), item_player_current.getId_course());
        if (val != null) {
            item_player_current = dbInst.SELECT_ITEM_DOWNLOAD(val);
        } else {
            item_player_current = dbInst.Select_Item_Play_File(class_id_intent);
        }
        dbInst.close();
    }

    /***
     ** getDoPlayeFile
     ****/
    private void getDoPlayeFile(String file_current_id) {
        dbInst.open();
        // Loads a downloaded file by id; item_player_current takes whatever the query returns.
        item_player_current = dbInst.SELECT_ITEM_DOWNLOAD(file_current_id);
        dbInst.close();
    }

    /***
     ** getDoPlayeFilefav
     ****/
    private void getDoPlayeFilefav(String file_current_id) {
        dbInst.open();
        // Favourites are looked up by both the user uuid from preferences and the file id.
        item_player_current = dbInst.SELECT_FavFile(sharedPreference.get_uuid(), file_current_id);
        dbInst.close();
    }

// --------------------SEND DATA INTENT----------------
    // ----- SEND COUNTDOWN INTENT TO ACTIVITY ----//


    private void sendcountdown_start(long millisUntilFinished) {
        // Screens listen for "countdown_string" and read the remaining milliseconds, or -1 in
        // end-of-file mode.
        Intent intentservice = new Intent("countdown_string");
        intentservice.putExtra("millisUntilFinished", millisUntilFinished);
        LocalBroadcastManager.getInstance(PlayerServicePro.this).sendBroadcast(intentservice);
    }

    // ----- SEND music RESPONSE INTENT TO ACTIVITY ----//
    private void sendIntent(Par_Music par_music, long millisUntilFinished) {
        // "player_string" carries the progress snapshot plus the countdown value on every runnable
        // tick and each time playback starts.
        Intent intent = new Intent("player_string");
        intent.putExtra("musicpl", par_music);
        intent.putExtra("milliscountdown", millisUntilFinished);
        LocalBroadcastManager.getInstance(PlayerServicePro.this).sendBroadcast(intent);
    }

    // ----- SEND STATUS INTENT TO ACTIVITY ----//
    private void sendStatusIntent(Par_Music par_music) {
        Intent statusintent = new Intent("state_string");
        statusintent.putExtra("musicpl", par_music);
        LocalBroadcastManager.getInstance(PlayerServicePro.this).sendBroadcast(statusintent);
    }


    // ----- SEND PAUSE INTENT TO ACTIVITY ----//
    private void sendPauseIntent() {
        // Carries no extras; the action name alone tells the screens to show a paused state.
        Intent intentservice = new Intent("pause_string");
        LocalBroadcastManager.getInstance(PlayerServicePro.this).sendBroadcast(intentservice);
    }

    // ceck END TIME CountDown
    private void sendcountdown_finish() {
        Intent intentservice = new Intent("countdownfinish_string");
        LocalBroadcastManager.getInstance(PlayerServicePro.this).sendBroadcast(intentservice);
    }

    // ----- START PLAY FUNCTION ----//
    @SuppressLint("LongLogTag")
    private void startPlayStopFile() {
        // Toggles playback for item_player_current. If the file is missing, its download row is
        // deleted. If playing, it pauses, stops the update chain, informs the screens, then
        // re-requests focus and registers a call listener. If not playing without a player, it
        // sends a start action to itself; with a player, it seeks once if needed and starts
        // playback.
        File encodedFile = new File(Global.GET_DIRECTORY_FILE_VOICE, Global.namefileEncrtput(item_player_current.getToken()));
        if (encodedFile.exists()) {

            // Applies the raw stored rate before toggling; the playing branch later applies the
            // reduced rate.
            changeplayerSpeed(speed);
            if (mPlayer != null && mPlayer.isPlaying()) {
                Global.isplaying = false;
                mPlayer.setPlayWhenReady(false);
                //sendservice
                durationHandler.removeCallbacks(updateSeekBarTime);
                sendPauseIntent();
                showNotification();
                mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                if (mPlayer != null) {
                    PhoneStateListener phoneListener = new PhoneStateListener() {
                        @Override
                        public void onCallStateChanged(int state, String incomingNumber) {
                            switch (state) {
                                case TelephonyManager.CALL_STATE_RINGING:
                                    if (mPlayer.isPlaying()) {
                                        Log.e("RINGING isWasPlaying", String.valueOf(isWasPlaying));
                                        isWasPlaying = true;
                                        mPlayer.setPlayWhenReady(false);
                                    }
                                    break;
                                case TelephonyManager.CALL_STATE_OFFHOOK:
                                    if (!isWasPlaying) {
                                        if (mPlayer != null) {
                                            Log.e("idle isWasPlaying", String.valueOf(mPlayer));
                                            mPlayer.setPlayWhenReady(false);
                                        }
                                    } else {
                                        mPlayer.getCurrentPosition();
                                        mPlayer.setPlayWhenReady(false);
                                    }
                                    break;
                                case TelephonyManager.CALL_STATE_IDLE:
                                    mPlayer.setPlayWhenReady(false);
                                    break;
                            }
                            super.onCallStateChanged(state, incomingNumber);
                        }
                    };
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            } else {
                Global.isplaying = true;
                if (mPlayer == null) {

                    // Rebuilds the player through the startservicep path for the same file and
                    // course. No first_play extra is sent, so the flag defaults to false and no
                    // seek happens.
                    Intent startPlayerService = new Intent(PlayerServicePro.this, PlayerServicePro.class);
                    startPlayerService.setAction("garvidor.company.training.component.action.startservicep");
                    startPlayerService.putExtra("idfile", item_player_current.getId());
                    startPlayerService.putExtra("course_uuid", class_id_intent);
                    startPlayerService.putExtra("type_player", type_player);
                    startService(startPlayerService);
                } else {
                    Global.isplaying = true;
                    if (timeFile != null && isFirstPlay) {
                        // timeFile is parsed as milliseconds; text that is not an integer makes
                        // parseInt throw.
                        mPlayer.seekTo(Integer.parseInt(timeFile));
                        isFirstPlay = false;
                    }

                    // Only 1.5, 2 and 3 are kept; 0, 1 and any other value become 1.0. Example: a
                    // stored 1.25 plays at 1.0.
                    float speed_temp = 3.0f;

                    if (speed == 0.0f || speed == 1.0f) {
                        speed_temp = 1.0f;
                    } else if (speed == 1.5f) {
                        speed_temp = 1.5f;
                    } else if (speed == 2.0f) {
                        speed_temp = 2.0f;
                    } else if (speed == 3.0f) {
                        speed_temp = 3.0f;
                    } else {
                        speed_temp = 1.0f;
                    }


                    mPlayer.setPlayWhenReady(true);
                    changeplayerSpeed(speed_temp);
                    sendIntent(getDetailforSerMusic(), countdownMillis);
                    // A delay of 0 runs the first tick on the next pass of the main looper, which
                    // then re-posts every 400 ms.
                    durationHandler.postDelayed(updateSeekBarTime, 0);
                    showNotification();
                }
            }
        } else {
            dbInst.open();
            dbInst.DELETE_BYID_DOWNLOAD(item_player_current.getId()); // remove from dbAdaptor
            dbInst.close();
            Intent intent1 = new Intent("delete_string");
            LocalBroadcastManager.getInstance(PlayerServicePro.this).sendBroadcast(intent1);//Inform the delete activity
        }


    }

    // //-------------------- METHOD ----------------//
    // ----- SETUP DATA FUNCTION ----//
    private Par_Music getDetailforSerMusic() {
        // Builds the same snapshot the runnable sends, refreshing the time fields first; needs a
        // live player and a loaded file.
        timeElapsed = mPlayer.getCurrentPosition();
        finalTime = mPlayer.getDuration();

        Par_Music par_music = new Par_Music();
        par_music.setProgress((int) timeElapsed);
        par_music.setTotalTime(finalTime);
        par_music.setCurrentTime(timeElapsed);
        par_music.setFile_id(item_player_current.getId());
        par_music.setId_current_file(item_player_current.getId());
        par_music.setFile_name(item_player_current.getName());
        par_music.setFile_img(item_player_current.getImg());
        par_music.setFile_course(item_player_current.getName_course());
        par_music.setSort(item_player_current.getSort());
        par_music.setName_train(item_player_current.getName_train());
        par_music.setTrain_img(train_img);
        par_music.setCourse_img(course_img);
        par_music.setToken_file(item_player_current.getToken());

        return par_music;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mPlayer == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback only if it was paused by a focus loss
                mPlayer.setVolume(5.0f);
                if (mPlayer.isPlaying() || canResume) {
                    return;
                }
                // Resuming also restarts the update chain, which a focus loss ends through
                // canResume being false.
                mPlayer.setPlayWhenReady(true);
                canResume = true;
                sendIntent(getDetailforSerMusic(), countdownMillis);
                durationHandler.postDelayed(updateSeekBarTime, 0);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback
                mAudioManager.abandonAudioFocus(this);
                if (!mPlayer.isPlaying()) {
                    return;
                } else {
                    mPlayer.setPlayWhenReady(false);
                    sendPauseIntent();
                }
                canResume = false;
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                if (!mPlayer.isPlaying()) {
                    canResume = true;
                    return;
                } else {

                    mPlayer.setPlayWhenReady(false);
                    canResume = false;
                    sendPauseIntent();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                media_current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // the player alone goes lower; AUDIOFOCUS_GAIN sets it back to full
                mPlayer.setVolume(0.2f);
                return;

            default:
                return;
        }
        // Reached only after a GAIN that resumed, or a LOSS or transient loss that paused, so the
        // play/pause icon matches the new state.
        showNotification();
    }

}
