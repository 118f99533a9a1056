/*
 * Robolectric tests for the update dialog that Splash opens from the server's settings. A
 * version_code of 3 opens the dialog, and 2 leads to Act_Main instead. setUp raises version_code
 * to 3 before every test, and single tests change link_app or version_code before launching. Taps
 * go through the shared Start host: host.current() shows screens inside the app, and host.outside
 * holds intents aimed at other apps, such as the installer or a browser.
 */
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import garvidor.companyapp.training.Base_Partion.Act_ShowPic_adpter;
import garvidor.companyapp.training.Base_Partion.Act_VideoPlayer;
import garvidor.companyapp.training.Base_Partion.Main.Activity.Act_Main;
import garvidor.companyapp.training.Base_Partion.Main.Dialog.Dialog_UpdateApp;
import garvidor.companyapp.training.Base_Partion.Splash.Splash;
import garvidor.companyapp.training.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    PanelServer server;
    Start host = new Start();

    @Before
    public void setUp() throws Exception {
        server = PanelServer.start("stubs/panel.json");
        server.state.getAsJsonObject("sort_config").getAsJsonObject("settings").addProperty("version_code", 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The dialog is an activity, so launching Splash returns it as the top screen once the app
     * settles.
     */
    Dialog_UpdateApp start() {
        return (Dialog_UpdateApp) host.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
    }

    /**
     * The pictures are ClickableSpans inside tvUpdate's text, so a click goes straight to the
     * index-th span, and settle then opens the screen it starts.
     */
    void tapPicture(Dialog_UpdateApp dialog, int index) {
        Spanned text = (Spanned) dialog.tvUpdate.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(dialog.tvUpdate);
        host.settle();
    }

    /**
     * Returns the first ACTION_VIEW intent that left the app, or null. settle puts an intent into
     * outside when it has no component or targets another package.
     */
    Intent viewed() {
        return host.outside.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().orElse(null);
    }

    @Test
    public void newerVersionOpensTheDialogWithTheUpdateTextAndItsPictures() {
        Dialog_UpdateApp dialog = start();
        assertTrue(dialog.tvUpdate.getText().toString().startsWith("نسخه ۱.۲ آماده است"));
        assertEquals("http://panel.example/files/training-1.2.apk", dialog.link_app);
        assertEquals("3", dialog.version_app);
        // Index 1 is the second picture, so the viewer should open on page 1 with the second URL.
        tapPicture(dialog, 1);
        Act_ShowPic_adpter pictures = (Act_ShowPic_adpter) host.current();
        assertEquals(1, pictures.vpPictures.getCurrentItem());
        assertEquals("http://panel.example/files/update-2.png", pictures.img_url.get(1));
        // Finishing the viewer lets the next settle destroy it and resume the dialog, so the next
        // span click lands on the dialog.
        pictures.finish();
        // Index 2 is the tour video, which opens Act_VideoPlayer with its URL in file_name.
        tapPicture(dialog, 2);
        Intent video = host.current().getIntent();
        assertTrue(host.current() instanceof Act_VideoPlayer);
        assertEquals("http://panel.example/files/update-tour.mp4", video.getStringExtra("file_name"));
    }

    @Test
    public void getAppDownloadsTheApkAndStartsTheInstaller() throws Exception {
        start();
        host.tap("tvGetApp");
        // The download ends asynchronously, so settle repeats, at most 50 times, until the view
        // intent appears. One more settle lets the dialog close.
        for (int i = 0; i < 50 && viewed() == null; i++) host.settle();
        host.settle();
        // Exactly one installer intent may be started, and no screen of the app stays open after
        // it.
        assertEquals(1, host.outside.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).count());
        assertNull(host.current());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/sampleapp.apk");
        assertTrue(Files.readString(apk.toPath()).startsWith("training-1.2.apk\n"));
        Intent installer = viewed();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI for the saved APK along with the package-archive MIME
        // type.
        assertEquals("content://com.example.sampleapp.provider/download/sampleapp.apk", installer.getData().toString());
    }

    @Test
    public void aFailedDownloadSaysSoAndInstallsNothing() {
        // A download link that cannot be fetched.
        server.state.getAsJsonObject("sort_config").getAsJsonObject("settings").addProperty("link_app", "http://panel.example/files/none");
        Dialog_UpdateApp dialog = start();
        host.tap("tvGetApp");
        // Waits, at most 50 settles, for any toast to appear.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) host.settle();
        assertEquals(dialog.getString(R.string.errorserver), ShadowToast.getTextOfLatestToast());
        assertNull(viewed());
        // After the failure the dialog stays on top and starts nothing outside the app.
        assertSame(dialog, host.current());
    }

    @Test
    public void explorerOpensTheLinkWithASchemeInFront() {
        server.state.getAsJsonObject("sort_config").getAsJsonObject("settings").addProperty("link_app", "panel.example/files/app.apk");
        start();
        host.tap("tvGetApp_explorer");
        assertEquals(Uri.parse("http://panel.example/files/app.apk"), viewed().getData());
    }

    @Test
    public void notNowAndBackCloseTheDialogAndTheMainScreen() {
        start();
        // Not now closes the dialog and the main screen under it, leaving nothing open.
        host.tap("tvNotdl");
        assertNull(host.current());
        // Back is checked on a fresh Start, because the first host has no open activity left.
        Start again = new Start();
        again.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        again.tap("back");
        assertNull(again.current());
    }

    @Test
    public void sameVersionOpensNoDialog() {
        server.state.getAsJsonObject("sort_config").getAsJsonObject("settings").addProperty("version_code", 2);
        assertTrue(host.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class)) instanceof Act_Main);
    }
}
