/*
 * ButterKnife-style binder for the picture pager: a constructor finds the ViewPager under a root
 * view and stores it in the activity's field, and unbind clears both that field and its own link
 * to the activity.
 */
package garvidor.companyapp.training.Base_Partion;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garvidor.companyapp.training.R;

public class Act_ShowPic_adpter_ViewBinding implements Unbinder {

    public Act_ShowPic_adpter target;

    @UiThread
    public Act_ShowPic_adpter_ViewBinding(Act_ShowPic_adpter target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_ShowPic_adpter_ViewBinding(Act_ShowPic_adpter target, View source) {
        this.target = target;

        // Throws when the id is missing or the view is not a ViewPager, naming the field in the
        // message.
        target.vpPictures = Utils.findRequiredViewAsType(source, R.id.vpPictures, "field 'vpPictures'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_ShowPic_adpter target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpPictures = null;
    }
}
