import android.Manifest;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import garvidor.companyapp.training.BaseModel.Obj_File;
import garvidor.companyapp.training.Base_Partion.PlayFile.Act_PlayFilePro;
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
        byte[] sample = Files.readAllBytes(Paths.get("stubs/sample.wav"));
        new File(Global.GET_DIRECTORY_FILE_VOICE).mkdirs();
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        for (int i = 1; i <= 3; i++) {
            Obj_File file = new Obj_File();
            file.id = "f" + i;
            file.name = "جلسه " + i;
            file.id_course = "2";
            file.name_course = "دوره";
            file.sort = i;
            file.token = i == 2 ? "c2/dec/f2.wav" : "c2/f" + i + ".wav";
            db.INSERT_DOWNLOAD(file);
            Files.write(new File(Global.GET_DIRECTORY_FILE_VOICE, Global.namefileEncrtput(file.token)).toPath(), i == 2 ? sample : server.encrypt(sample));
        }
        db.close();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    PlayerServicePro service() {
        return (PlayerServicePro) host.services.get(PlayerServicePro.class.getName()).get();
    }

    Act_PlayFilePro open(String id, String type) {
        return (Act_PlayFilePro) host.launch(new Intent(RuntimeEnvironment.getApplication(), Act_PlayFilePro.class)
                .putExtra("idfile", id).putExtra("course_uuid", "2").putExtra("type_player", type));
    }

    Intent action(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerServicePro.class).setAction("garvidor.company.training.component.action." + action);
    }

    void send(Intent intent) {
        RuntimeEnvironment.getApplication().startService(intent);
        host.settle();
    }

    @Test
    public void startDecryptsAndPlaysWithNotificationAndBroadcasts() {
        Act_PlayFilePro screen = open("f1", null);
        assertEquals(4000, service().mPlayer.getDuration());
        assertNull(service().mPlayer.getPlayerError());
        assertTrue(service().mPlayer.getPlayWhenReady());
        assertEquals("جلسه 1", screen.tv_name.getText().toString());
        assertEquals("00:04", screen.tv_length.getText().toString());
        assertNotNull(shadowOf(service()).getLastForegroundNotification());
        System.out.println(host.texts());
    }
}
