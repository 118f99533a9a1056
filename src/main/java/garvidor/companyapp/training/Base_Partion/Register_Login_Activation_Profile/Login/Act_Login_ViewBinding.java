/*
 * Binds the login screen's two EditTexts to its fields. Taps on the login view go through a
 * debouncing listener to tv_login, which ignores repeat clicks until a re-enable posted to the
 * main thread runs, so a burst of taps sends one request. unbind clears the fields and the
 * listener, and throws if it is called twice.
 */
package garvidor.companyapp.training.Base_Partion.Register_Login_Activation_Profile.Login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Act_Login_ViewBinding implements Unbinder {

    public Act_Login target;

    public View tvLoginView;

    @UiThread
    public Act_Login_ViewBinding(Act_Login target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_Login_ViewBinding(final Act_Login target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not an EditText, fails with an exception at bind time.
        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        // The login view has no activity field; it is kept here only so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'tv_login'");
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_login();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_Login target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        this.target = null;

        target.et_username = null;
        target.et_password = null;

        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
    }
}
