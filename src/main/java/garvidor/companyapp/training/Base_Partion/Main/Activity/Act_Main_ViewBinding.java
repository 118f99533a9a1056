/*
 * Binds the main screen's link container field to its view and clears that field on unbind.
 */
package garvidor.companyapp.training.Base_Partion.Main.Activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Act_Main_ViewBinding implements Unbinder {

    public Act_Main target;

    @UiThread
    public Act_Main_ViewBinding(Act_Main target) {
        // Searches the window's decor view, so the layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_Main_ViewBinding(Act_Main target, View source) {
        this.target = target;

        target.ll_links = Utils.findRequiredViewAsType(source, R.id.ll_links, "field 'll_links'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_Main target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_links = null;
    }
}
