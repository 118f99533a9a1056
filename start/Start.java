// The start: does the host's part and no more. It starts the server stand-in, launches Splash
// under Robolectric as Android would, lets the intro video end, follows every activity (and
// service) that the app starts, taps the views named on the command line, and for the last screen
// prints its visible texts and writes target/screen.png. It is not a test and asserts nothing.
//
// Arguments (what a device brings): name=value launch extras (type_link=course value_link=2),
// network=off, login=<uuid>:<token>, data=<data file of the stand-in>, tap=<id>,<id>,... ("back"
// presses back, wait:<ms> lets time pass; <list id>:<row> taps a row, <list id>:<row>:<id> a view
// in it, <layout id>:<n> its n-th child; <id>=<text> types the text, URL-encoded: + for a space).
// "then" starts the app again on the same device with the arguments after it.
import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import garvidor.companyapp.training.Base_Partion.Splash.Splash;
import garvidor.companyapp.training.Component.ClsSharedPreference;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class Start {

    public static void main(String[] args) {
        System.setProperty("start.args", String.join(" ", args).trim());
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Device {
        @Test
        public void run() throws Exception {
            String data = "stubs/panel.json";
            for (String arg : System.getProperty("start.args").split("\\s+")) {
                if (arg.startsWith("data=")) data = arg.substring(5);
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PanelServer server = PanelServer.start(data);
            try {
                Start host = new Start();
                for (String launch : System.getProperty("start.args").split("\\bthen\\b")) {
                    host.run(launch.trim().split("\\s+"));
                }
                host.print();
            } finally {
                server.stop();
            }
        }
    }

    /** One start of the app: the device state that the arguments give, Splash, then the taps. */
    public void run(String[] args) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, Splash.class);
        List<String> taps = new ArrayList<>();
        for (String arg : args) {
            if (arg.isEmpty()) continue;
            String key = arg.substring(0, arg.indexOf('=')), value = arg.substring(arg.indexOf('=') + 1);
            if (key.equals("network")) networkOff();
            else if (key.equals("tap")) taps.addAll(List.of(value.split(",")));
            else if (key.equals("login")) login(value.split(":")[0], value.split(":")[1]);
            else if (!key.equals("data")) intent.putExtra(key, value);
        }
        launch(intent);
        for (String tap : taps) {
            System.out.println("tap " + tap);
            tap(tap);
        }
    }

    // ---------- the host's part, shared with the tests ----------
    static {
        // Android's VM name: Retrofit reads it to deliver enqueued calls' callbacks on the main thread
        System.setProperty("java.vm.name", "Dalvik");
    }

    public final List<Activity> activities = new ArrayList<>();
    public final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    public final Set<Activity> stopped = new HashSet<>();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public int startId;
    public final Set<VideoView> endedVideos = new HashSet<>();
    public final List<Intent> outside = new ArrayList<>();

    public Start() {
        // the device plays any audio address it is given
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    public static void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void login(String uuid, String token) {
        ClsSharedPreference sharedPreference = new ClsSharedPreference(RuntimeEnvironment.getApplication());
        sharedPreference.set_uuid(uuid);
        sharedPreference.set_api_token(token);
    }

    public Activity launch(Intent intent) {
        open(intent);
        settle();
        return current();
    }

    /** Starts an activity on top; the one below pauses and stops, as on a device. */
    void open(Intent intent) {
        Activity below = current();
        if (below != null && stopped.add(below)) controllers.get(below).pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent.getComponent()), intent).setup();
        controllers.put(controller.get(), controller);
        activities.add(controller.get());
    }

    /** Destroys finished activities and resumes the one that is on top again. */
    void closeFinished() {
        for (Activity activity : activities) {
            if (activity.isFinishing() && !activity.isDestroyed()) {
                (stopped.remove(activity) ? controllers.get(activity) : controllers.get(activity).pause().stop()).destroy();
            }
        }
        if (stopped.remove(current())) controllers.get(current()).restart().resume().topActivityResumed(true);
    }

    /** The screen on top: the last started activity that is still open. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) return activities.get(i);
        }
        return null;
    }

    /** Runs the main thread until the app is quiet, ends intro videos and follows started screens. */
    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        for (int i = 0; i < 60 && quiet < 8; i++) {
            boolean idle = shadowOf(getMainLooper()).isIdle();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            closeFinished();
            Activity top = current();
            if (top != null) endVideos(top.getWindow().getDecorView());
            followServices();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                quiet = 0;
                continue;
            } else if (next != null) {
                outside.add(next);
                System.out.println("started outside the app: " + next.toUri(0));
            }
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Delivers started services' intents to one running instance each, and stops what stopped. */
    public void followServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            try {
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) stopped.destroy();
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                continue;
            }
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    static Class<? extends Activity> activityClass(ComponentName component) {
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    void endVideos(View view) {
        if (view instanceof VideoView && endedVideos.add((VideoView) view) && shadowOf((VideoView) view).getOnCompletionListener() != null) {
            shadowOf((VideoView) view).getOnCompletionListener().onCompletion(null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endVideos(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The window on top: a showing dialog, else the current activity. */
    public View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** Taps the view with that id name on the top window ("back" presses back), then settles. */
    public void tap(String idName) {
        if (idName.equals("back")) {
            current().onBackPressed();
        } else if (idName.startsWith("wait:")) {
            // lets the device run on for that many milliseconds, in steps that the player's thread keeps up with
            for (int ms = 0; ms < Integer.parseInt(idName.substring(5)); ms += 100) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                LockSupport.parkNanos(20_000_000);
            }
        } else {
            Application app = RuntimeEnvironment.getApplication();
            String[] parts = idName.contains("=") ? idName.split("=", 2) : idName.split(":");
            View view = screen().findViewById(app.getResources().getIdentifier(parts[0], "id", app.getPackageName()));
            if (view == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
            if (!view.isShown()) {
                System.out.println("not on the screen: " + parts[0]);
            } else if (idName.contains("=")) {
                ((EditText) view).setText(URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            } else if (view instanceof AdapterView) {
                int row = Integer.parseInt(parts[1]);
                ((AdapterView<?>) view).performItemClick(((AdapterView<?>) view).getChildAt(row), row, row);
            } else if (view instanceof RecyclerView) {
                View row = ((RecyclerView) view).findViewHolderForAdapterPosition(Integer.parseInt(parts[1])).itemView;
                row.findViewById(app.getResources().getIdentifier(parts[2], "id", app.getPackageName())).performClick();
            } else if (parts.length > 1) {
                ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1])).performClick();
            } else {
                view.performClick();
            }
        }
        settle();
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (screen() != null) collect(screen(), out);
        return out;
    }

    static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    void print() throws Exception {
        Activity top = current();
        System.out.println("screen: " + (top == null ? "(app closed)" : top.getClass().getSimpleName()));
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        for (String text : texts()) System.out.println("  " + text);
        if (top == null) return;
        View activityView = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(activityView.getWidth(), activityView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        activityView.draw(canvas);
        View window = screen();
        if (window != activityView) {
            canvas.drawColor(0x88000000);
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
