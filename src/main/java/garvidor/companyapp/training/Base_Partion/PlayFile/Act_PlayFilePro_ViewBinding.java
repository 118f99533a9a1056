/*
 * Connects the player screen's nine view fields and six click handlers to its layout, and undoes
 * both on unbind. Text and progress views are looked up by id, checked for type and put into the
 * activity's fields. Each clickable view gets a DebouncingOnClickListener that calls the matching
 * activity method. The view is also kept in a field here so unbind can remove its listener.
 * tv_next and tv_prev are bound for clicks only and have no field on the activity.
 */
package garvidor.companyapp.training.Base_Partion.PlayFile;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Act_PlayFilePro_ViewBinding implements Unbinder {

    public Act_PlayFilePro target;

    /**
     * These hold the clickable views only so that unbind can detach their listeners.
     */
    public View tvPlayView;
    public View tvNextView;
    public View tvPrevView;
    public View tvSpeedView;
    public View tvRepeatView;
    public View tvTimerView;

    @UiThread
    public Act_PlayFilePro_ViewBinding(Act_PlayFilePro target) {
        // Uses the decor view as the root, so every id in the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_PlayFilePro_ViewBinding(final Act_PlayFilePro target, View source) {
        this.target = target;

        View view;
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_course = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tv_course'", TextView.class);
        target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
        target.tv_length = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tv_length'", TextView.class);
        target.sb_progress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
        // The view is looked up once, then cast into the field and given the click listener. The
        // message names both, for the error raised if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_play, "field 'tv_play' and method 'tv_play'");
        target.tv_play = Utils.castView(view, R.id.tv_play, "field 'tv_play'", TextView.class);
        tvPlayView = view;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread runs, so a burst of taps sends one command.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_play();
            }
        });
        // This view has no activity field; it is kept here only for unbind.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'tv_next'");
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_next();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_prev, "method 'tv_prev'");
        tvPrevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_prev();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tv_speed' and method 'tv_speed'");
        target.tv_speed = Utils.castView(view, R.id.tv_speed, "field 'tv_speed'", TextView.class);
        tvSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_speed();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat' and method 'tv_repeat'");
        target.tv_repeat = Utils.castView(view, R.id.tv_repeat, "field 'tv_repeat'", TextView.class);
        tvRepeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_repeat();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tv_timer' and method 'tv_timer'");
        target.tv_timer = Utils.castView(view, R.id.tv_timer, "field 'tv_timer'", TextView.class);
        tvTimerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_timer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_PlayFilePro target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbind.
        target.tv_name = null;
        target.tv_course = null;
        target.tv_position = null;
        target.tv_length = null;
        target.sb_progress = null;
        target.tv_play = null;
        target.tv_speed = null;
        target.tv_repeat = null;
        target.tv_timer = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        tvPlayView.setOnClickListener(null);
        tvPlayView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        tvPrevView.setOnClickListener(null);
        tvPrevView = null;
        tvSpeedView.setOnClickListener(null);
        tvSpeedView = null;
        tvRepeatView.setOnClickListener(null);
        tvRepeatView = null;
        tvTimerView.setOnClickListener(null);
        tvTimerView = null;
    }
}
