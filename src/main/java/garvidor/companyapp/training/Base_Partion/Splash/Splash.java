/*
 * Runs the launch screen: it plays a muted intro clip while it fetches the application
 * configuration and then the sorted settings, and moves on to the main screen only once both the
 * clip and the settings fetch have finished. The counter isDone is shared by the video completion
 * listener, showPicture and the settings callback; each success adds one and calls intent(), which
 * opens the main activity at two and otherwise waits while online or falls back to the offline
 * training screen. getConfig runs before getSortConfigs and stores the API URL from which the
 * injected service is built. Responses of 401 or 409 wipe cached files and tables and lead into
 * the logout calls, which each end by clearing the stored login and restarting this activity in a
 * fresh task.
 */
package garvidor.companyapp.training.Base_Partion.Splash;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import garvidor.companyapp.training.BaseModel.Ser_Status_Change;
import garvidor.companyapp.training.Base_Partion.Act_Setting;
import garvidor.companyapp.training.Base_Partion.Main.Activity.Act_Main;
import garvidor.companyapp.training.Base_Partion.Main.Model.Ser_SortConfigs;
import garvidor.companyapp.training.Base_Partion.Offline.Act_Offline_Train;
import garvidor.companyapp.training.Base_Partion.Splash.Model.Obj_Configs;
import garvidor.companyapp.training.Base_Partion.Splash.Model.Ser_ApplicationConfig;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Dialog_Custom;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.Network.ApplicationModule;
import garvidor.companyapp.training.Network.DaggerApplicationComponent;
import garvidor.companyapp.training.Network.DaggerNetComponent;
import garvidor.companyapp.training.Network.NetComponent;
import garvidor.companyapp.training.Network.NetModule;
import garvidor.companyapp.training.Network.RetrofitApiInterface;
import garvidor.companyapp.training.R;
import garvidor.companyapp.training.Srtuctures.UnauthorizedView;

/**
 * Implements UnauthorizedView; its logout callbacks below each finish by clearing the stored login
 * and relaunching this screen with a cleared task.
 */
public class Splash extends AppCompatActivity  implements UnauthorizedView{

    /**
     * Request codes handed to requestPermissions; onRequestPermissionsResult does not compare them
     * and only looks at the first grant result.
     */
    public final int PERMISSION_WRITE_REQUEST_CODE = 1;
    public final int PERMISSION_READ_REQUEST_CODE = 3;
    /**
     * Counts finished launch stages: one for the intro clip (or the picture) and one for a 200
     * settings response. intent() opens the main screen only at exactly 2.
     */
    public int isDone = 0;
    public ClsSharedPreference sharedPreference;
    public Context context;
    /**
     * Static so other screens can read the feature flags after this activity finishes; getConfig
     * replaces its contents, or fills it with 25 disabled entries when the request fails or
     * returns a non-200 code.
     */
    public static final List<Obj_Configs> CONFIGS = new ArrayList<>(); // config features application
    public DbAdapter dbAdapter;
    public NetComponent mNetComponent;
    /**
     * Last successful sort-config body, kept statically so it outlives this activity.
     */
    public static Ser_SortConfigs ser_sortConfigs;
    public CompositeDisposable disposable;
    public RetrofitApiInterface retrofitService;
    /**
     * Used only by createRetrofit for the first config request; later calls go through apiService,
     * whose base is built from the URL stored in preferences.
     */
    public final String BASE_URL = "http://panel.example/api/";
    public Dialog_Custom Dialog_CustomeInst;
    @BindView(R.id.pb_submit)
    public AVLoadingIndicatorView pb_submit;
    @BindView(R.id.clPicture)
    public View clPicture;
    /**
     * Null until getSortConfigs builds the Dagger components and calls inject_splash, so Logout
     * and SetLogOut rely on that having run first.
     */
    @Inject
    public RetrofitApiInterface apiService;

    //VIEWS
    @BindView(R.id.video_player)
    public VideoView video_player;
    @BindView(R.id.tv_version)
    public TextView tv_version;
    @BindView(R.id.rlLoading)
    public RelativeLayout rlLoading;
    @BindView(R.id.rlRetry)
    public RelativeLayout rlRetry;
    @BindView(R.id.rlNoWifi)
    public RelativeLayout rlNoWifi;




    public Splash() {
    }

    /**
     * Synchronous check that never prompts; true only when read storage access is already granted.
     */
    private boolean checkPermissionReadEx() {
        int result_read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result_read == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionWriteEx() {
        int result_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result_write == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionWriteEx() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_WRITE_REQUEST_CODE);
    }

    private void requestPermissionReadEx() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                PERMISSION_READ_REQUEST_CODE);
    }

    /**
     * Deletes three cached directories only when both read and write storage access are held;
     * otherwise it asks for the first missing one. onRequestPermissionsResult calls back in here
     * after a grant, so a user granting read and then write reaches the deletion on the second
     * callback.
     */
    private void Permission() {
        if (checkPermissionReadEx()) {
            if (checkPermissionWriteEx()) {
                Act_Setting.deleteDirectory(new File(Global.GET_DIRECTORY_FILE_DELETE));
                Act_Setting.deleteDirectory(new File(Global.GET_DIRECTORY_FILE_VIDEO));
                Act_Setting.deleteDirectory(new File(Global.GET_DIRECTORY_FILE_CHANNEL));
            } else {
                requestPermissionWriteEx();
            }
        } else {
            requestPermissionReadEx();
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. For an error the user can resolve, it
     * also shows the platform error dialog with request code 1; it returns false in every
     * non-success case.
     */
    private boolean checkGooglePlayServicesAvailable() {
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
                this.getApplicationContext());
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                // ask user to update google play services.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 1);
                if (dialog != null) {
                    dialog.show();
                }

            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the video view, hides the picture, and wires two listeners: preparation scales and
     * starts the clip, completion counts the first launch stage and tries to leave the screen.
     */
    private void playVideo() {
        video_player.setVisibility(View.VISIBLE);
        clPicture.setVisibility(View.GONE);
        pb_submit.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // Addresses the bundled raw clip by resource id through the android.resource scheme, so no
        // file access is needed.
        final Uri video = Uri.parse(
                "android.resource://" + getPackageName() + "/" + R.raw.video);
        video_player.setVideoURI(video);
        video_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Scales one axis so the clip covers the view. Example: a 1920x1080 clip (ratio
                // 1.778) in a 1080x1920 view (ratio 0.5625) gives scaleX 3.16, applied to X; a 0.5
                // clip in the same view gives 0.889, so Y is scaled by 1.125 instead.
                float videoRatio = mp.getVideoWidth() / (float) mp.getVideoHeight();
                float screenRatio = video_player.getWidth() / (float)
                        video_player.getHeight();
                float scaleX = videoRatio / screenRatio;
                if (scaleX >= 1f) {
                    video_player.setScaleX(scaleX);
                } else {
                    video_player.setScaleY(1f / scaleX);
                }
                mp.setVolume(0, 0);
                video_player.start();
            }
        });
        video_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // First stage done; if the settings already arrived this makes isDone 2 and
                // intent() opens the main screen.
                isDone++;
                Log.e("isDone1", String.valueOf(isDone));
                rlLoading.setVisibility(View.VISIBLE);
                intent();
            }
        });
        // On Android O and above, playback requests no audio focus, so the muted clip does not
        // interrupt other apps' audio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            video_player.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
    }

    /**
     * Called after each finished stage. At 2 it opens the main screen. Otherwise, if online, it
     * returns and waits for the other stage's call; if offline, it opens the offline training
     * screen. Example: clip ends first (1, online) → returns; settings arrive → 2 → main screen.
     */
    private void intent() {
        Log.e("isDone3", String.valueOf(isDone));
        if (isDone == 2) {
            final Intent intent = new Intent(context, Act_Main.class);
            // Forwards any link extras the launch intent carried; absent extras are passed on as
            // null.
            intent.putExtra("value_link", getIntent().getStringExtra("value_link"));
            intent.putExtra("type_link", getIntent().getStringExtra("type_link"));
            startActivity(intent);
        } else {
            if (Global.NetworkConnection()) {
                return;
            }
            final Intent intent = new Intent(context, Act_Offline_Train.class);
            intent.putExtra("type", "train");
            context.startActivity(intent);
        }
        // Reached only after an activity was started, so the splash leaves the back stack.
        finish();
    }

    /**
     * Alternative to playVideo that shows the static picture and counts the visual stage as
     * finished at once, then tries to leave the screen.
     */
    private void showPicture() {
        video_player.setVisibility(View.GONE);
        clPicture.setVisibility(View.VISIBLE);
        pb_submit.setIndicatorColor(getResources().getColor(R.color.white));
        isDone++;
        Log.e("isDone1", String.valueOf(isDone));
        rlLoading.setVisibility(View.VISIBLE);
        intent();
    }

    private void removeWait() {
        rlLoading.setVisibility(View.GONE);
    }
    /**
     * Client for the first config request only: 60-second read and connect timeouts, and a lenient
     * Gson so loosely formed JSON still parses.
     */
    public Retrofit createRetrofit() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();
    }

    /**
     * Fetches the app configuration when online and always continues to getSortConfigs, except
     * when the server returns a status other than 1. Offline, it either finishes (no stored login)
     * or heads to the offline screen.
     */
    private void getConfig() {
        try {

            if (Global.NetworkConnection()) {
                // The trailing 2 is passed unchanged here and to every other API call in this
                // file.
                retrofitService.getConfig("APP_ID_PLACEHOLDER", 2)
                        .enqueue(new Callback<Ser_ApplicationConfig>() {
                            @Override
                            public void onResponse(@NonNull Call<Ser_ApplicationConfig> call, @NonNull Response<Ser_ApplicationConfig> response) {
                                Log.i("TAG", "onResponse: " + new Gson().toJson(response.body()));
                                if (response.code() == 200) {
                                    if (response.body().getStatus() == 1) {
                                        // This URL becomes the base of the network module that
                                        // getSortConfigs builds.
                                        sharedPreference.setApiUrl(response.body().getApiUrl());
                                        // Only the 25th entry, and only when its type is 25, sets
                                        // the percent flag; any other type leaves the flag's
                                        // previous value in place.
                                        if (response.body().getConfigs().get(24).getType() == 25) {
                                            if (response.body().getConfigs().get(24).getStatus() == 1) {
                                                sharedPreference.set_Percent_Active(true);
                                            } else {
                                                sharedPreference.set_Percent_Active(false);
                                            }
                                        }
                                        // Clear-then-add keeps the same static list instance, so
                                        // holders of the reference see the new entries.
                                        CONFIGS.clear();
                                        CONFIGS.addAll(response.body().getConfigs());
                                        Log.e("db => ", "db");
                                    } else {
                                        // A status other than 1 stops startup: any server message
                                        // is shown and the activity finishes without fetching the
                                        // settings.
                                        if (!response.body().getMsg().isEmpty()) {
                                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        finish();
                                        return;
                                    }
                                } else {
                                    // Any non-200 code falls back to entries typed 1 through 25
                                    // and clears the percent flag, then startup still proceeds to
                                    // getSortConfigs.
                                    CONFIGS.clear();
                                    // the 25 features that a config holds, all off
                                    for (int i = 0; i < 25; i++) {
                                        Obj_Configs obj = new Obj_Configs();
                                        obj.setStatus(0);
                                        sharedPreference.set_Percent_Active(false);
                                        obj.setType(i + 1);
                                        CONFIGS.add(obj);
                                    }
                                }
                                getSortConfigs();
                            }

                            @Override
                            public void onFailure(@NonNull Call<Ser_ApplicationConfig> call, @NonNull Throwable t) {
                                // A network failure takes the same fallback as a non-200 code, so
                                // the settings fetch still runs with the previously stored API
                                // URL.
                                CONFIGS.clear();
                                for (int i = 0; i < 25; i++) {
                                    Obj_Configs obj = new Obj_Configs();
                                    obj.setStatus(0);
                                    sharedPreference.set_Percent_Active(false);
                                    obj.setType(i + 1);
                                    CONFIGS.add(obj);
                                }
                                getSortConfigs();
                            }
                        });

            } else {
                // Without a stored login the app cannot start offline, so it reports the missing
                // connection and closes.
                if (!sharedPreference.isLoggedIn()) {
                    Toast.makeText(context, R.string.check_net, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Logged in and offline: proceeds only if the clip has already finished (isDone is
                // 1); otherwise the completion listener's later call to intent() reaches the same
                // offline screen.
                if (isDone != 1) {
                    return;
                }
                final Intent intent = new Intent(context, Act_Offline_Train.class);
                intent.putExtra("type", "train");
                context.startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the no-connection text and the retry button restart the whole chain from getConfig,
     * re-fetching the configuration before the settings.
     */
    @OnClick({R.id.tvAll_tryconnection, R.id.btn_retry})
    public void clicktvAll_tryconnection() {
        getConfig();
    }

    /**
     * Builds the network graph, injects apiService, then requests the sorted settings; a 200
     * counts the second launch stage, 401 and 409 wipe local data and start the blocked-account or
     * logout flow, anything else offers a retry.
     */
    public void getSortConfigs() {
        // Rebuilt on each call so the module uses the API URL most recently stored; the inject
        // call that follows is what fills apiService.
        mNetComponent = DaggerNetComponent.builder()
                .appModule(Global.appModule)
                .netModule(new NetModule(sharedPreference.getApiUrl()))
                .build();
        Global.applicationComponent = DaggerApplicationComponent.builder()
                .netComponent(mNetComponent)
                .applicationModule(new ApplicationModule())
                .build();
        ((Global) getApplication()).getGitHubComponent().inject_splash(Splash.this);

        try {
            // Resets the panels so a retry starts from a plain loading state.
            rlNoWifi.setVisibility(View.GONE);
            rlRetry.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            if (Global.NetworkConnection()) {
                try {
                    apiService.getSort_Config(0, 2)
                            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(new Observer<Response<Ser_SortConfigs>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Each subscription goes into the shared composite so it can
                                    // be disposed as a group.
                                    disposable.add(d);
                                }

                                @Override
                                public void onNext(Response<Ser_SortConfigs> response) {

                                    if (response.code() == 200) {
                                        ser_sortConfigs = response.body();
                                        // Copies the privacy status, upload limits and three
                                        // website links into preferences for later screens.
                                        sharedPreference.setRulesUrl(ser_sortConfigs.getSettings().getGeneral().getPrivacy_status());
                                        sharedPreference.setUploadConfigText(response.body().getUpload_config().getText());
                                        sharedPreference.setUploadConfigVoice(response.body().getUpload_config().getVoice());
                                        sharedPreference.setUploadConfigVideo(response.body().getUpload_config().getVideo());
                                        sharedPreference.setWebsiteMain(response.body().getLink1().getLink());
                                        sharedPreference.setWebsiteMainTitle(response.body().getLink1().getTitle());
                                        sharedPreference.setWebsiteBlog(response.body().getLink2().getLink());
                                        sharedPreference.setWebsiteBlogTitle(response.body().getLink2().getTitle());
                                        sharedPreference.setWebsiteAbout(response.body().getLink3().getLink());
                                        sharedPreference.setWebsiteAboutTitle(response.body().getLink3().getTitle());
                                        Log.e("sortconfig => ", ser_sortConfigs.toString());
                                        // Second stage done; if the clip already ended, intent()
                                        // now opens the main screen.
                                        isDone++;
                                        Log.e("isDone2", String.valueOf(isDone));
                                        intent();
                                    } else if (response.code() == 401) {
                                        removeWait();
                                        Permission();
                                        dbAdapter.open();
                                        dbAdapter.DELETE_ALL_DATA_TABLE("files");
                                        dbAdapter.DELETE_ALL_DATA_TABLE("fav_file");
                                        dbAdapter.DELETE_ALL_DATA_TABLE("story");
                                        dbAdapter.DELETE_ALL_DATA_TABLE("channel");
                                        dbAdapter.DELETE_ALL_DATA_TABLE("view_file");
                                        dbAdapter.close();
                                        showdialogSingle();
                                    } else if (response.code() == 409) {
                                        removeWait();
                                        Permission();
                                        dbAdapter.open();
                                        dbAdapter.DELETE_ALL_DATA_TABLE("files");
                                        dbAdapter.DELETE_ALL_DATA_TABLE("fav_file");
                                        dbAdapter.DELETE_ALL_DATA_TABLE("story");
                                        dbAdapter.DELETE_ALL_DATA_TABLE("channel");
                                        dbAdapter.DELETE_ALL_DATA_TABLE("view_file");
                                        dbAdapter.close();
                                        SetLogOut();
                                        Toast.makeText(context, "دستگاه شما حذف شده است", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
                                        rlRetry.setVisibility(View.VISIBLE);
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Transport or parsing errors hide the loading panel and offer
                                    // a retry.
                                    removeWait();
                                    Toast.makeText(context, R.string.errorserver, Toast.LENGTH_SHORT).show();
                                    rlRetry.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } catch (NumberFormatException exception) {
                    Log.i("numberformat", "");
                }
            } else {
                // Offline: shows the no-connection panel, whose try-again text re-runs getConfig.
                rlNoWifi.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Mirror of the panel reset in getSortConfigs, used before the SetLogOut request.
     */
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must come before any view use; playVideo and the version label read the bound
        // fields.
        ButterKnife.bind(this);
        context = this;
        // The first client is built from the fixed base URL because no API URL may be stored yet
        // on a first launch.
        retrofitService = createRetrofit().create(RetrofitApiInterface.class);
        disposable = new CompositeDisposable();
        sharedPreference = new ClsSharedPreference(context);
        tv_version.setText("V 1.1.3_b 2");
        dbAdapter = new DbAdapter(context);
        // Prepares the local database before any table can be cleared by a 401 or 409 response.
        dbAdapter.createDatabase();
        // The clip starts before the config request, so both stages run side by side.
        playVideo();
        // The Play services check applies only below Lollipop; failing it finishes the activity
        // before any network call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (!checkGooglePlayServicesAvailable()) {
                Toast.makeText(context, "برای استفاده حتما باید گوگل پلی رو نصب کنید", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        getConfig();


    }

    /**
     * Retries Permission after any grant of the first requested permission, which moves on to the
     * next missing one or to the deletion; a denial ends the chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Permission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    // logout
    public void Logout(String uuid, String apiToken, String deviceId, String macAddress, int type) {
        // Sends logout with the given identifiers; 201, other codes and errors each end in a local
        // logout and relaunch, while 401 goes through SetLogOut, which sends a second logout with
        // the stored credentials.
        apiService.logout(uuid, apiToken, deviceId, macAddress, type, 2)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> response) {
                        if (response.code() == 201) {
                            Responce_logout(response.body());
                        } else if (response.code() == 401) {
                            SetLogOut();
                        } else {
                            onServerFailure_logout(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailure_logout(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the loading panel and sends logout with the stored uuid, token, device id and MAC
     * address with type 0. Every outcome, success or not, clears the stored login and restarts
     * this screen.
     */
    @Override
    public void SetLogOut() {
        showWait();
        apiService.logout(sharedPreference.get_uuid(), sharedPreference.get_api_token(), Global.getDeviceId_2(), Global.getMacAddr(), 0, 2)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> response) {
                        removeWait();
                        if (response.code() == 201) {
                            Responce_logout(response.body());
                        } else if (response.code() == 401) {
                            Responce_logout(response.body());
                        } else {
                            sharedPreference.logoutUser();
                            Intent intent1 = new Intent(context, Splash.class);
                            // NEW_TASK with CLEAR_TASK drops every activity in the task, so the
                            // relaunched splash starts with an empty back stack.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent1);
                            Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeWait();
                        sharedPreference.logoutUser();
                        Intent intent1 = new Intent(context, Splash.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent1);
                        Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void Responce_logout(Ser_Status_Change body) {
        sharedPreference.logoutUser();
        Intent intent1 = new Intent(context, Splash.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent1);
        Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure_logout(String msg) {
        sharedPreference.logoutUser();
        Intent intent1 = new Intent(context, Splash.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent1);
        Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailure_logout(Ser_Status_Change body) {
        sharedPreference.logoutUser();
        Intent intent1 = new Intent(context, Splash.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent1);
        Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeWait_logout() {

    }

    @Override
    public void showWait_logout() {

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Routes view inflation through ViewPump by wrapping the base context before the activity
        // uses it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows the blocked-account dialog; its OK button logs out and closes this screen, and its
     * second button does nothing.
     */
    private void showdialogSingle() {

        Dialog_CustomeInst = new Dialog_Custom(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog_CustomeInst.dismiss();
                Logout(sharedPreference.get_uuid(), sharedPreference.get_api_token(), Global.getDeviceId_2(), Global.getMacAddr(), 0);
                // finish() runs without waiting for the logout response; the callbacks then start
                // a fresh splash task.
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        Dialog_CustomeInst.setMessag("حساب کاربری شما مسدود شده است");
        Dialog_CustomeInst.setOkText("خٌب");
        Dialog_CustomeInst.setTitle("محدودیت دسترسی");
        // Non-cancelable, so back or an outside touch cannot dismiss it and OK is the way forward.
        Dialog_CustomeInst.setCancelable(false);
        Dialog_CustomeInst.show();


    }

}
