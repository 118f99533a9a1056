/*
 * Robolectric tests of the course page reached through the Splash deep link. Each test starts a
 * stub panel server from stubs/panel.json, whose state JSON the tests read to see what the app
 * sent. Screens are driven through a Start host that launches activities, taps views by id name
 * and settles pending work. Tests check the page against the stub data and the traces the app
 * leaves: server state arrays, SQLite rows read through DbAdapter, files under the voice
 * directory, toasts and shared preferences.
 */
import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import garvidor.companyapp.training.Base_Partion.Act_VideoPlayer;
import garvidor.companyapp.training.Base_Partion.CourseNew.Activity.Act_Course_Single_New;
import garvidor.companyapp.training.Base_Partion.Offline.Act_Offline_Train;
import garvidor.companyapp.training.Base_Partion.Splash.Splash;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    PanelServer server;
    Start host = new Start();

    @Before
    public void setUp() throws Exception {
        server = PanelServer.start("stubs/panel.json");
        // Grants both storage permissions before any screen starts, as the download tests write
        // under the voice directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Act_Course_Single_New open(String id) {
        // The course page is reached through Splash with the deep-link extras; the cast assumes
        // host.launch returns the course page that ends up in front.
        Intent splash = new Intent(RuntimeEnvironment.getApplication(), Splash.class).putExtra("type_link", "course").putExtra("value_link", id);
        return (Act_Course_Single_New) host.launch(splash);
    }

    void tapRow(Act_Course_Single_New page, int position, int id) {
        // Clicks a child view of the bound row at that adapter position, then settles so the click
        // handler and its server call finish before asserting.
        page.rvList.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        host.settle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openCourseShowsItsPageAndFailuresShowTheirPanels() {
        Act_Course_Single_New page = open("2");
        assertEquals("آموزش مدیریت زمان", page.tv_title_train.getText().toString());
        assertEquals("۲۵۰٬۰۰۰ تومان", page.tv_price.getText().toString());
        assertEquals(View.VISIBLE, page.cl_payment.getVisibility());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("برنامه‌ریزی روزانه"));
        assertEquals(4, page.rvList.getAdapter().getItemCount());
        assertEquals(View.GONE, page.tvNotItem.getVisibility());

        // From here on requests carry user u-100's token; course 3 must show the empty-list text
        // and hide the payment bar.
        Start.login("u-100", "token-sara-1");
        page = open("3");
        assertEquals(View.VISIBLE, page.tvNotItem.getVisibility());
        assertEquals(View.GONE, page.cl_payment.getVisibility());

        // Course 99 makes the load fail: the retry panel shows along with the server-failure
        // toast.
        page = open("99");
        assertEquals(View.VISIBLE, page.rlRetry.getVisibility());
        assertEquals(page.getString(R.string.error_server_Failure), toast());
        // Changing the page's id before tapping retry makes the retry load course 2, showing that
        // retry uses the current id.
        page.id = "2";
        host.tap("tvRetry");
        assertEquals("آموزش مدیریت زمان", page.tv_title_train.getText().toString());

        // With the network off, the try-connection handler shows the no-wifi panel.
        Start.networkOff();
        page.clicktvAll_tryconnection();
        assertEquals(View.VISIBLE, page.rlNoWifi.getVisibility());
    }

    @Test
    public void theHeartWaitsForTheCourse() {
        Act_Course_Single_New page = open("99");
        host.tap("iv_fav");
        // After a failed load the heart stays hidden, and tapping it leaves the same page in
        // front.
        assertFalse(page.iv_favorite.isShown());
        assertSame(page, host.current());
    }

    @Test
    public void courseFavouriteTogglesOnTheServer() {
        Start.login("u-100", "token-sara-1");
        Act_Course_Single_New page = open("2");
        host.tap("iv_fav");
        // Each tap toggles on the server: the first adds one favorites entry, the second removes
        // it, and the icon follows with the spinner hidden.
        assertEquals(1, server.state.getAsJsonArray("favorites").size());
        assertEquals(R.drawable.ic_fav_on, shadowOf(page.iv_favorite.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, page.pb_favorite.getVisibility());
        host.tap("iv_fav");
        assertEquals(0, server.state.getAsJsonArray("favorites").size());
        assertEquals(R.drawable.ic_fav_off, shadowOf(page.iv_favorite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fileFavouriteIsMirroredIntoFavFile() {
        Start.login("u-100", "token-sara-1");
        Act_Course_Single_New page = open("2");
        // Row 1 is file "22"; favouriting it updates the server, the in-memory file and a local
        // fav_file row, and a second tap clears the server entry and the row.
        tapRow(page, 1, R.id.iv_fav);
        assertEquals("22", server.state.getAsJsonArray("favorites").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, page.course.files.get(1).is_favorite);
        assertEquals(1, countRows("fav_file"));
        tapRow(page, 1, R.id.iv_fav);
        assertEquals(0, server.state.getAsJsonArray("favorites").size());
        assertEquals(0, countRows("fav_file"));
    }

    @Test
    public void freePlayOpensTheFileAndReportsThePercent() {
        Start.login("u-100", "token-sara-1");
        Act_Course_Single_New page = open("2");
        // Row 0 is a free file: play opens the video player on its panel URL, and the server
        // records a PLAY entry and one progress percent.
        tapRow(page, 0, R.id.tv_play);
        assertTrue(host.current() instanceof Act_VideoPlayer);
        assertEquals("http://panel.example/files/c2/lesson-1.wav", host.current().getIntent().getStringExtra("file_name"));
        assertEquals("PLAY", server.state.getAsJsonArray("free_files").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(1, server.state.getAsJsonArray("percents").size());
        assertEquals("پیشرفت شما ثبت شد", toast());
    }

    @Test
    public void freeDownloadStoresTheFileAndTheOfflineListShowsIt() throws Exception {
        Start.login("u-100", "token-sara-1");
        Act_Course_Single_New page = open("2");
        tapRow(page, 0, R.id.tv_download);
        assertEquals("DOWNLOAD", server.state.getAsJsonArray("free_files").get(0).getAsJsonObject().get("type").getAsString());
        // The stored name is Global.namefileEncrtput of the token, and its bytes must equal the
        // server's encryption of the sample, so the download is kept encrypted on disk.
        byte[] stored = Files.readAllBytes(new File(Global.GET_DIRECTORY_FILE_VOICE, Global.namefileEncrtput("c2/lesson-1.wav")).toPath());
        assertArrayEquals(server.encrypt(Files.readAllBytes(Paths.get("stubs/sample.wav"))), stored);
        Start offline = new Start();
        // A second host opens the offline list, whose texts must include the file name above the
        // course title.
        offline.launch(new Intent(page, Act_Offline_Train.class));
        assertTrue(offline.texts().contains("جلسه اول: مقدمه\nآموزش مدیریت زمان"));
    }

    @Test
    public void downloadAllFetchesEveryPage() {
        Start.login("u-100", "token-sara-1");
        Act_Course_Single_New page = open("2");
        host.tap("rl_click_download_all");
        // Download-all runs over several rounds, so the test settles up to ten more times until
        // the files table holds four rows.
        for (int i = 0; i < 10 && countRows("files") < 4; i++) host.settle();
        assertEquals(4, countRows("files"));
        assertEquals(page.getString(R.string.download_all_done, 4), page.tv_download.getText().toString());
        // Directory names are hex of the tokens; decoding them lets the test compare against the
        // four lesson tokens in sorted order.
        assertArrayEquals(new String[]{"c2/dec/lesson-2.wav", "c2/lesson-1.wav", "c2/lesson-3.wav", "c2/lesson-4.wav"},
                Arrays.stream(new File(Global.GET_DIRECTORY_FILE_VOICE).list()).map(CourseTest::token).filter(t -> t.contains("lesson")).sorted().toArray());
    }

    /**
     * Each two hex digits become one byte, e.g. "4142" gives 0x41, 0x42 and "AB"; an odd trailing
     * digit is dropped, and the bytes are read with the default charset.
     */
    static String token(String hexName) {
        byte[] bytes = new byte[hexName.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hexName.substring(2 * i, 2 * i + 2), 16);
        return new String(bytes);
    }

    @Test
    public void unauthorizedLogsOutAndRestartsAtSplash() {
        Start.login("u-100", "token-sara-1");
        open("2");
        // Removes the first server session before the favourite tap; the app must then show the
        // logout toast, clear the login and start Splash again, giving at least two Splash
        // activities with the first launch.
        server.state.getAsJsonArray("sessions").remove(0);
        host.tap("iv_fav");
        assertEquals("خارج شدید", toast());
        assertFalse(new ClsSharedPreference(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertTrue(host.activities.stream().filter(a -> a instanceof Splash).count() >= 2);
    }

    @Test
    public void backClosesThePage() {
        Act_Course_Single_New page = open("2");
        host.tap("iv_back");
        assertTrue(page.isFinishing());
    }

    /**
     * Counts every row of the named table through a new DbAdapter connection, closing the cursor
     * and the connection before returning.
     */
    int countRows(String table) {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        android.database.Cursor cursor = db.mDb.rawQuery("SELECT * FROM " + table, null);
        int n = cursor.getCount();
        cursor.close();
        db.close();
        return n;
    }
}
