/*
 * Shows one forum thread with its messages and their answers, and sends like and dislike votes.
 * onCreate hands a single list object to the adapter, and onResume refills that list from the
 * server and refreshes the adapter. Vote taps come back from the adapter through the listener
 * methods. Top-level messages go through voteMessage and answers go straight to vote, and both
 * paths end in request. Every network call is added to one CompositeDisposable, which onDestroy
 * disposes so late replies no longer touch the views.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import garvidor.companyapp.training.Base_Partion.Forum.Adapter.Adapter_Froum_Single;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Obj_Answers;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Ser_Vote;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Network.RetrofitApiInterface;
import garvidor.companyapp.training.R;

// a course's forum thread: opened with its messageTitle_uuid
public class Act_Forum_Single extends AppCompatActivity implements Adapter_Froum_Single.OnclickListener {

    @Inject
    public RetrofitApiInterface retrofitApiInterface;
    public CompositeDisposable disposable = new CompositeDisposable();
    public Adapter_Froum_Single adapter;
    /**
     * The adapter holds this same object, so reloads clear and refill it in place rather than
     * replacing it.
     */
    public List<Obj_Answers> listinfo = new ArrayList<>();
    public String messageTitle_uuid;
    @BindView(R.id.rvForum)
    public RecyclerView rvForum;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_single);
        ButterKnife.bind(this);
        ((Global) getApplication()).getGitHubComponent().inject_forum(this);
        messageTitle_uuid = getIntent().getStringExtra("messageTitle_uuid");
        adapter = new Adapter_Froum_Single(this);
        adapter.setData(listinfo, messageTitle_uuid);
        adapter.setListener(this);
        // The adapter itself is handed in as the listener for its child events.
        adapter.setListenerchilderen(adapter);
        rvForum.setLayoutManager(new LinearLayoutManager(this));
        rvForum.setAdapter(adapter);
    }

    // loads the thread, again when coming back from writing an answer
    @Override
    public void onResume() {
        super.onResume();
        // On success the whole list is replaced by the server's data. On failure the old list
        // stays on screen and only a toast shows.
        request(retrofitApiInterface.get_forum(messageTitle_uuid, 2), body -> {
            listinfo.clear();
            listinfo.addAll(body.data);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }

    /**
     * Runs the call on the io scheduler and handles the reply on the main thread. Only status 200
     * reaches onSuccess. A 401 shows the login message, any other code shows the server-failure
     * message, and a thrown error shows the generic error message.
     */
    public <T> void request(Observable<Response<T>> call, Consumer<T> onSuccess) {
        disposable.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.code() == 200) onSuccess.accept(response.body());
            else Toast.makeText(this, response.code() == 401 ? R.string.login_first : R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        }, e -> Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show()));
    }

    // sends the vote, with the progress view in place of the button while it waits
    public void vote(Obj_Answers message, int vote, TextView button, AVLoadingIndicatorView progress, Consumer<Ser_Vote> onVote) {
        // INVISIBLE keeps the button's space, so the row does not shift while the progress view
        // shows.
        button.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        // doFinally puts the button back after success, error or disposal alike, so the progress
        // view does not stay up after a failed vote.
        request(retrofitApiInterface.vote(message.getUuid(), vote, 2).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
            progress.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }), onVote);
    }

    public void voteMessage(int position, int vote, TextView button, AVLoadingIndicatorView progress) {
        // The callback copies the server's vote status and both counts into this message, then
        // redraws only its row.
        Obj_Answers message = listinfo.get(position);
        vote(message, vote, button, progress, body -> {
            message.setVote_status(body.getVote());
            message.setLikes_count(body.getLikes_count());
            message.setDisLikes_count(body.getDisLikes_count());
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void OnclickLike(int position, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_like) {
        // 1 is sent for a like and -1 for a dislike. These are the vote_status values the answer
        // adapter colours green and red.
        voteMessage(position, 1, tv_like, progress_like);
    }

    @Override
    public void Onclickdislike(int position, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_dislike) {
        voteMessage(position, -1, tv_dislike, progress_dislike);
    }

    @Override
    public void OnclickdislikeChild(int position, int positionchild, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_dislike) {
        // The answer is taken from the list the adapter passed, not from listinfo. setChangeLike
        // gets the answer index first, then the parent message index.
        vote(list.get(positionchild), -1, tv_dislike, progress_dislike, body -> adapter.setChangeLike(positionchild, position, body));
    }

    @Override
    public void OnclickLikeChild(int position, int positionchild, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_like) {
        vote(list.get(positionchild), 1, tv_like, progress_like, body -> adapter.setChangeLike(positionchild, position, body));
    }
}
