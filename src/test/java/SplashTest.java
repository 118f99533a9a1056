/*
 * Robolectric tests that drive the Splash screen through the shared Start host, which launches an
 * intent, runs the main looper until the app is quiet and follows each screen the app starts. Each
 * test starts a PanelServer from the same JSON stub, edits its state object to shape the server's
 * answers, launches Splash, and checks where the app lands, which toast or texts show, and what is
 * left in preferences and the downloaded-files table. Device state such as login, network and
 * downloaded rows is set before the launch.
 */
import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import garvidor.companyapp.training.Base_Partion.Main.Activity.Act_Main;
import garvidor.companyapp.training.Base_Partion.Offline.Act_Offline_Train;
import garvidor.companyapp.training.Base_Partion.Splash.Splash;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    PanelServer server;
    /**
     * One Start keeps the activity list of one run of the app; a test that needs a second,
     * independent start builds another Start.
     */
    Start host = new Start();
    /**
     * Reads back the preferences that Splash writes while starting.
     */
    ClsSharedPreference pref = new ClsSharedPreference(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // Every test gets a server from the same stub; tests change server.state after this and
        // before launching.
        server = PanelServer.start("stubs/panel.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Intent splash() {
        return new Intent(RuntimeEnvironment.getApplication(), Splash.class);
    }

    /**
     * Puts a row straight into the files table through mDb with only id, name and name_course set,
     * so that Splash finds a downloaded file at start.
     */
    void addDownloadedFile(String id, String name) {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", name);
        v.put("name_course", "دوره");
        db.mDb.insert("files", null, v);
        db.close();
    }

    @Test
    public void onlineStartupOpensMainWithLinksAndPassesTheLaunchExtras() {
        // The launch extras go on the Splash intent and are expected to reach Act_Main's intent
        // unchanged.
        Act_Main main = (Act_Main) host.launch(splash().putExtra("type_link", "x").putExtra("value_link", "7"));
        assertEquals("7", main.getIntent().getStringExtra("value_link"));
        assertEquals("x", main.getIntent().getStringExtra("type_link"));
        // texts() reads only shown, non-empty TextViews of the top window, which is a showing
        // dialog or else the current activity.
        assertTrue(host.texts().containsAll(java.util.List.of("وب سایت", "وبلاگ", "درباره ما")));
        assertEquals("http://panel.example/api/", pref.getApiUrl());
        assertEquals("http://panel.example/", pref.get_file_url());
        assertEquals("http://panel.example/rules", pref.pref.getString("rules_url", null));
        assertTrue(pref.get_Percent_Active());
    }

    @Test
    public void configStatusZeroShowsTheMessageAndCloses() {
        // Status 0 on the app object should make Splash toast the given msg and finish without
        // opening anything, so current() is null.
        server.state.getAsJsonObject("app").addProperty("status", 0);
        server.state.getAsJsonObject("app").addProperty("msg", "برنامه غیرفعال است");
        host.launch(splash());
        assertNull(host.current());
        assertEquals("برنامه غیرفعال است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorShowsRetryAndRetryGoesOnOnceTheServerIsBack() throws Exception {
        // Without sort_config the config answer fails, which should bring up the retry panel.
        server.state.remove("sort_config");
        Splash splash = (Splash) host.launch(splash());
        assertEquals(View.VISIBLE, splash.rlRetry.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_server_Failure), ShadowToast.getTextOfLatestToast());
        // With the server down, a retry gets errorserver, a different toast from the
        // error_server_Failure one.
        server.stop();
        host.tap("btn_retry");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorserver), ShadowToast.getTextOfLatestToast());
        // The restarted server is the instance that tearDown stops.
        server = PanelServer.start("stubs/panel.json");
        host.tap("btn_retry");
        assertTrue(host.current() instanceof Act_Main);
    }

    @Test
    public void noNetworkClosesWhenLoggedOutAndOpensTheOfflineFilesWhenLoggedIn() {
        // networkOff clears the active network info, and it stays off for the rest of this test.
        Start.networkOff();
        host.launch(splash());
        assertNull(host.current());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_net), ShadowToast.getTextOfLatestToast());

        // The second half keeps the device offline but logs in and adds a downloaded row; a new
        // Start is needed because the first host has no open activity left.
        Start.login("u-100", "token-sara-1");
        addDownloadedFile("f1", "جلسه اول");
        Start offline = new Start();
        assertTrue(offline.launch(splash()) instanceof Act_Offline_Train);
        // Each offline row is expected to show the file name and the course name joined by a
        // newline.
        assertTrue(offline.texts().contains("جلسه اول\nدوره"));
    }

    @Test
    public void blockedAccountEmptiesTheTablesAndLogsOutAfterTheDialog() {
        server.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("blocked", true);
        Start.login("u-100", "token-sara-1");
        addDownloadedFile("f1", "جلسه اول");
        // The video folder exists before launch so the test can see that Splash deletes it.
        new File(Global.GET_DIRECTORY_FILE_VIDEO).mkdirs();
        host.launch(splash());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.texts().contains("حساب کاربری شما مسدود شده است"));
        // The folder and the table are emptied while the dialog is still up, before any tap.
        assertFalse(new File(Global.GET_DIRECTORY_FILE_VIDEO).exists());
        assertEquals(0, countFiles());
        // Only tapping btn_ok logs out, ends the session on the server and goes on to Act_Main.
        host.tap("btn_ok");
        assertFalse(pref.isLoggedIn());
        assertEquals(0, server.state.getAsJsonArray("sessions").size());
        assertTrue(host.current() instanceof Act_Main);
    }

    @Test
    public void removedDeviceEmptiesTheTablesAndRestartsLoggedOut() {
        server.state.getAsJsonArray("sessions").get(0).getAsJsonObject().addProperty("removed", true);
        Start.login("u-100", "token-sara-1");
        addDownloadedFile("f1", "جلسه اول");
        host.launch(splash());
        assertEquals(0, countFiles());
        assertFalse(pref.isLoggedIn());
        assertEquals("خارج شدید", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof Act_Main);
    }

    @Test
    public void aConfigThatFailsOrCannotBeReadLeavesEveryFeatureOffAndGoesOn() {
        server.state.getAsJsonObject("app").addProperty("configs", "none");
        // First pass: configs is a string that cannot be read as configs. Second pass: the whole
        // app object is removed.
        for (int i = 0; i < 2; i++) {
            // Set to true before each launch so that the test sees Splash turn it off.
            pref.set_Percent_Active(true);
            assertTrue(new Start().launch(splash()) instanceof Act_Main);
            // CONFIGS is static, so it holds what the latest launch built: 25 entries, all with
            // status 0.
            assertEquals(25, Splash.CONFIGS.size());
            assertTrue(Splash.CONFIGS.stream().allMatch(config -> config.getStatus() == 0));
            assertFalse(pref.get_Percent_Active());
            server.state.remove("app");
        }
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsOutAfterTheDialog() {
        // The stub has no session for this token.
        Start.login("u-100", "token-ended");
        host.launch(splash());
        host.tap("btn_ok");
        assertFalse(pref.isLoggedIn());
        assertTrue(host.current() instanceof Act_Main);
    }

    /**
     * Counts the downloaded rows through SELECT_ALL_DOWNLOAD, opening and closing its own
     * DbAdapter.
     */
    int countFiles() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        int n = db.SELECT_ALL_DOWNLOAD().size();
        db.close();
        return n;
    }
}
