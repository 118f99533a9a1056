/*
 * Binds the offline screen's list and empty-state text to the activity's fields, and clears them
 * on unbind. One constructor searches the window's decor view; the other accepts any root view.
 */
package garvidor.companyapp.training.Base_Partion.Offline;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Act_Offline_Train_ViewBinding implements Unbinder {

    public Act_Offline_Train target;

    @UiThread
    public Act_Offline_Train_ViewBinding(Act_Offline_Train target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_Offline_Train_ViewBinding(Act_Offline_Train target, View source) {
        this.target = target;

        // A required view that is missing, or of the wrong type, fails with an exception.
        target.lvFiles = Utils.findRequiredViewAsType(source, R.id.lvFiles, "field 'lvFiles'", ListView.class);
        target.tvNoitem = Utils.findRequiredViewAsType(source, R.id.tvNoitem, "field 'tvNoitem'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_Offline_Train target = this.target;
        // unbind works once; a second call finds target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvFiles = null;
        target.tvNoitem = null;
    }
}
