/*
 * Binds the forum thread screen's RecyclerView field to its view and clears that field on unbind.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Act_Forum_Single_ViewBinding implements Unbinder {

    public Act_Forum_Single target;

    @UiThread
    public Act_Forum_Single_ViewBinding(Act_Forum_Single target) {
        // With no root given, the window's decor view is searched, so setContentView must already
        // have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_Forum_Single_ViewBinding(Act_Forum_Single target, View source) {
        this.target = target;

        target.rvForum = Utils.findRequiredViewAsType(source, R.id.rvForum, "field 'rvForum'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_Forum_Single target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvForum = null;
    }
}
