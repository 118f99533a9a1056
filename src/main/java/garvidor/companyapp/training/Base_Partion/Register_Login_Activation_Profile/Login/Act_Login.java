/*
 * Sends the typed credentials, two device identifiers and a fixed value 2 to the login endpoint on
 * an IO thread, and handles the reply on the main thread. A non-200 HTTP code, a body status other
 * than 1, or a network error each show a toast and leave the screen open. Status 1 stores uuid and
 * api_token in ClsSharedPreference and closes the screen. The API interface is injected in
 * onCreate, and the disposable ties the pending request to the activity's lifetime.
 */
package garvidor.companyapp.training.Base_Partion.Register_Login_Activation_Profile.Login;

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

import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Network.RetrofitApiInterface;
import garvidor.companyapp.training.R;

// logs in with a user name or phone and a password; the session is stored and the screen closes
public class Act_Login extends AppCompatActivity {

    @Inject
    public RetrofitApiInterface retrofitApiInterface;
    public CompositeDisposable disposable = new CompositeDisposable();
    @BindView(R.id.et_username)
    public EditText et_username;
    @BindView(R.id.et_password)
    public EditText et_password;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        ((Global) getApplication()).getGitHubComponent().inject_login(this);
    }

    @Override
    public void onDestroy() {
        // Disposing drops a pending login, so its callback does not run against a destroyed
        // activity.
        disposable.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.tv_login)
    public void tv_login() {
        // The user name is trimmed but the password is not, so spaces inside the password are
        // kept.
        disposable.add(retrofitApiInterface.login(et_username.getText().toString().trim(), et_password.getText().toString(), Global.getDeviceId_2(), Global.getMacAddr(), 2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // Any code other than exactly 200 counts as a server failure, including other
                    // 2xx codes.
                    if (response.code() != 200) {
                        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
                    } else if (response.body().status != 1) {
                        // The server's own message explains a rejected login.
                        Toast.makeText(this, response.body().msg, Toast.LENGTH_SHORT).show();
                    } else {
                        ClsSharedPreference sharedPreference = new ClsSharedPreference(this);
                        sharedPreference.set_uuid(response.body().uuid);
                        sharedPreference.set_api_token(response.body().api_token);
                        // Closing returns to the screen that opened login, with the session
                        // already saved.
                        finish();
                    }
                }, e -> Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show()));
    }
}
