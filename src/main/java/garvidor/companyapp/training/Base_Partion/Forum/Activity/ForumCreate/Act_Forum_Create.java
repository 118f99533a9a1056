/*
 * Sends the text the user typed as an answer to a forum message, and closes the screen once the
 * server accepts it. The thread and message ids are read from the starting intent when send is
 * tapped. The request is added to a CompositeDisposable that onDestroy disposes.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Activity.ForumCreate;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Network.RetrofitApiInterface;
import garvidor.companyapp.training.R;

// writes an answer to a forum message: opened with type "answer", message_uuid and messageTitle_uuid
public class Act_Forum_Create extends AppCompatActivity {

    @Inject
    public RetrofitApiInterface retrofitApiInterface;
    public CompositeDisposable disposable = new CompositeDisposable();
    @BindView(R.id.et_text)
    public EditText et_text;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_create);
        ButterKnife.bind(this);
        ((Global) getApplication()).getGitHubComponent().inject_forum_create(this);
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.tv_send)
    public void tv_send() {
        // Trimming first means text made only of spaces counts as empty and is never sent.
        String text = et_text.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.empty_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // The thread id is passed before the message id, then the trimmed text.
        disposable.add(retrofitApiInterface.answer_store(getIntent().getStringExtra("messageTitle_uuid"), getIntent().getStringExtra("message_uuid"), text, 2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    if (response.code() == 200) {
                        // Shows the server's own message from the reply body, then finish closes
                        // this screen.
                        Toast.makeText(this, response.body().msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // On a non-200 reply the screen stays open with the text kept. A 401 asks
                        // the user to log in; any other code reports a server failure.
                        Toast.makeText(this, response.code() == 401 ? R.string.login_first : R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
                    }
                }, e -> Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show()));
    }
}
