/*
 * Binds the voice dialog's play/pause text to its field and wires both buttons to the dialog's
 * methods through debouncing click listeners. Each clicked view is kept here so unbind can detach
 * it. The close view has no field and is bound for its click only. Debouncing ignores further
 * clicks until a re-enable posted to the main thread runs.
 */
package garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Dialog_Play_Voice_ViewBinding implements Unbinder {

    public Dialog_Play_Voice target;

    public View tvPlayPauseView;
    public View tvCloseView;

    @UiThread
    public Dialog_Play_Voice_ViewBinding(Dialog_Play_Voice target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Dialog_Play_Voice_ViewBinding(final Dialog_Play_Voice target, View source) {
        this.target = target;

        View view;
        // The message names both the field and the method, for the error raised when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.tv_play_pause, "field 'tv_play_pause' and method 'tv_play_pause'");
        target.tv_play_pause = Utils.castView(view, R.id.tv_play_pause, "field 'tv_play_pause'", TextView.class);
        tvPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_play_pause();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'tv_close'");
        tvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Dialog_Play_Voice target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_play_pause = null;

        // Removing the listeners stops the views from calling into a finished dialog.
        tvPlayPauseView.setOnClickListener(null);
        tvPlayPauseView = null;
        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
    }
}
