/*
 * Binds the answer screen's text field and sends taps on the send view to tv_send. Unbind clears
 * the field and removes the click listener.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Activity.ForumCreate;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Act_Forum_Create_ViewBinding implements Unbinder {

    public Act_Forum_Create target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    public View tvSendView;

    @UiThread
    public Act_Forum_Create_ViewBinding(Act_Forum_Create target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_Forum_Create_ViewBinding(final Act_Forum_Create target, View source) {
        this.target = target;

        View view;
        target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'tv_send'");
        tvSendView = view;
        // The debouncing listener ignores taps that come right after one it has just handled,
        // which limits quick repeated sends.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_send();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_Forum_Create target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_text = null;

        // Removing the listener stops a later tap from calling tv_send after the bindings have
        // been cleared.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
    }
}
