/*
 * Robolectric tests of a course's discussion thread, opened from the course 2 page by tapping its
 * Discuss button. Helpers scroll the thread list so a row is bound, reach into a row's nested
 * answers list, and click then settle so queued work finishes. Tests compare rows with the stub
 * thread and check votes, answers, login prompts and attachment screens against the stub server's
 * state and the app's shared preferences.
 */
import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvidor.companyapp.training.Base_Partion.Act_ShowPic_adpter;
import garvidor.companyapp.training.Base_Partion.Act_VideoPlayer;
import garvidor.companyapp.training.Base_Partion.Forum.Activity.Act_Forum_Single;
import garvidor.companyapp.training.Base_Partion.Forum.Activity.ForumCreate.Act_Forum_Create;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Dialog.Dialog_Play_Voice;
import garvidor.companyapp.training.Base_Partion.Register_Login_Activation_Profile.Login.Act_Login;
import garvidor.companyapp.training.Base_Partion.Splash.Splash;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.R;
import garvidor.companyapp.training.Service.PlayerServicePro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    PanelServer server;
    Start host = new Start();
    Act_Forum_Single forum;

    @Before
    public void setUp() throws Exception {
        server = PanelServer.start("stubs/panel.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void open() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class).putExtra("type_link", "course").putExtra("value_link", "2"));
        host.tap("tv_Discuss");
        // Takes whatever activity is in front after the tap; the cast fails if the tap opened
        // something other than the thread.
        forum = (Act_Forum_Single) host.current();
    }

    View row(int position, int id) {
        // Scrolling and settling first binds the row, since findViewHolderForAdapterPosition
        // returns null for positions not laid out.
        forum.rvForum.scrollToPosition(position);
        host.settle();
        return forum.rvForum.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    View answer(int position, int id) {
        // Reaches only the first nested answer of the row.
        return ((RecyclerView) row(position, R.id.rv_answer)).findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    void tap(View view) {
        view.performClick();
        host.settle();
    }

    String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theThreadShowsMessagesAdminsAndNestedAnswers() {
        open();
        assertEquals("رضا احمدی", text(row(0, R.id.tv_name)));
        assertEquals("1405/09/20", text(row(0, R.id.tv_date)));
        assertEquals("فایل جلسه دوم را کجا پیدا کنم؟", text(row(0, R.id.tv_desc)));
        // Row 1 is an admin's message, with the blue tick and the gray bordered background; row 0
        // has neither.
        assertEquals(View.GONE, row(0, R.id.ivBlueTick).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.ivBlueTick).getVisibility());
        assertEquals(R.drawable.shape_border_radius_gray2, shadowOf(row(1, R.id.cl_item).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_border_radius, shadowOf(row(0, R.id.cl_item).getBackground()).getCreatedFromResId());
        assertEquals("در فهرست فایل‌های دوره، جلسه دوم رایگان است.", text(answer(0, R.id.tv_desc)));
        // Row 1 starts with no answers, so its nested list is hidden.
        assertEquals(View.GONE, row(1, R.id.rv_answer).getVisibility());
    }

    @Test
    public void votesReachTheServerAndVotingAgainTakesThemBack() {
        Start.login("u-100", "token-sara-1");
        open();
        tap(row(0, R.id.tv_like));
        // Row 0 starts at one like: a like raises it to 2 and turns the text green, and a second
        // like takes it back to 1.
        assertEquals("2", text(row(0, R.id.tv_like)));
        assertEquals(forum.getResources().getColor(R.color.green_00c617), ((TextView) row(0, R.id.tv_like)).getCurrentTextColor());
        tap(row(0, R.id.tv_like));
        assertEquals("1", text(row(0, R.id.tv_like)));
        tap(row(0, R.id.tv_dislike));
        assertEquals(forum.getResources().getColor(R.color.red_fd5759), ((TextView) row(0, R.id.tv_dislike)).getCurrentTextColor());
        // Voting on a nested answer works the same way and sets the model's vote_status to -1 for
        // a dislike.
        tap(answer(0, R.id.tv_dislike));
        assertEquals("1", text(answer(0, R.id.tv_dislike)));
        assertEquals(-1, forum.listinfo.get(0).getAnswer().get(0).getVote_status());
        tap(answer(0, R.id.tv_dislike));
        assertEquals("0", text(answer(0, R.id.tv_dislike)));
        // The stub's votes array already holds one entry, as the zero baseline in the guest tests
        // shows, so minus one counts the app's votes: only the row 0 dislike remains, the others
        // were taken back.
        assertEquals(1, server.state.getAsJsonArray("votes").size() - 1);
    }

    @Test
    public void loggedOutVotesAskForLoginFirst() {
        open();
        // A guest's like sends nothing and shows a dialog whose OK button leads to the login
        // screen.
        tap(row(1, R.id.tv_like));
        assertEquals(0, server.state.getAsJsonArray("votes").size() - 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.tap("btn_ok");
        Act_Login login = (Act_Login) host.current();
        login.et_username.setText("09120000001");
        login.et_password.setText("wrong");
        host.tap("tv_login");
        // A wrong password keeps the login screen with an error toast; the right one closes it and
        // stores the login, after which the same like counts.
        assertEquals("نام کاربری یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        login.et_password.setText("sara-pass");
        host.tap("tv_login");
        assertTrue(login.isFinishing());
        assertTrue(new ClsSharedPreference(forum).isLoggedIn());
        tap(row(1, R.id.tv_like));
        assertEquals("1", text(row(1, R.id.tv_like)));
    }

    @Test
    public void aGuestsVoteOnAnAnswerAsksForLoginFirst() {
        open();
        tap(answer(0, R.id.tv_like));
        assertEquals(0, server.state.getAsJsonArray("votes").size() - 1);
        host.tap("btn_ok");
        assertTrue(host.current() instanceof Act_Login);
    }

    @Test
    public void anAnswerIsAddedUnderItsMessage() {
        Start.login("u-100", "token-sara-1");
        open();
        tap(row(1, R.id.tv_ansewer));
        Act_Forum_Create create = (Act_Forum_Create) host.current();
        // The answer form receives the uuid of the message in row 1.
        assertEquals("m-2", create.getIntent().getStringExtra("message_uuid"));
        host.tap("tv_send");
        // An empty send is refused with the empty-text toast, and the form stays open.
        assertEquals(forum.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
        create.et_text.setText("ممنون، شرکت می‌کنم.");
        host.tap("tv_send");
        assertTrue(create.isFinishing());
        // After sending, the form closes and the new text shows as the first answer under row 1.
        assertEquals("ممنون، شرکت می‌کنم.", text(answer(1, R.id.tv_desc)));
    }

    @Test
    public void attachmentsOpenTheirScreensAndTheVoiceStopsTheFilePlayerFirst() throws Exception {
        Start.login("u-100", "token-sara-1");
        open();
        tap(row(0, R.id.tv_show_image));
        // Image, video and voice attachments each open their own screen; the voice link is also
        // saved to preferences.
        assertEquals("http://panel.example/files/question-1.png", ((Act_ShowPic_adpter) host.current()).img_url.get(0));
        host.current().finish();
        tap(row(2, R.id.tv_play_video));
        assertTrue(host.current() instanceof Act_VideoPlayer);
        host.current().finish();
        tap(row(1, R.id.tv_play_voice));
        assertTrue(host.current() instanceof Dialog_Play_Voice);
        assertEquals("http://panel.example/files/c2/dec/lesson-2.wav", new ClsSharedPreference(forum).getLinkVoiceComment());
        host.current().finish();

        // Puts f1 on disk and starts the file player service on it, so that the voice tap meets a
        // running player.
        PlayerTest.addFiles(server);
        forum.startService(new Intent(forum, PlayerServicePro.class).setAction("garvidor.company.training.component.action.startservicep")
                .putExtra("idfile", "f1").putExtra("course_uuid", "2"));
        host.settle();
        // With the player running, the voice tap first asks on the thread screen; confirming stops
        // the service and only then opens the voice dialog.
        tap(row(1, R.id.tv_play_voice));
        assertTrue(host.current() instanceof Act_Forum_Single);
        host.tap("btn_ok");
        assertTrue(host.services.isEmpty());
        assertTrue(host.current() instanceof Dialog_Play_Voice);
    }
}
