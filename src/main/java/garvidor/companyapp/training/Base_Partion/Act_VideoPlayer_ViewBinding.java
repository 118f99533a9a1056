/*
 * ButterKnife-style binder for the video screen: a constructor finds the VideoView under a root
 * view and stores it in the activity's field, and unbind clears that field and its own link to the
 * activity.
 */
package garvidor.companyapp.training.Base_Partion;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Act_VideoPlayer_ViewBinding implements Unbinder {

    public Act_VideoPlayer target;

    @UiThread
    public Act_VideoPlayer_ViewBinding(Act_VideoPlayer target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_VideoPlayer_ViewBinding(Act_VideoPlayer target, View source) {
        this.target = target;

        // Throws when the id is missing or the view is not a VideoView.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_VideoPlayer target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
    }
}
