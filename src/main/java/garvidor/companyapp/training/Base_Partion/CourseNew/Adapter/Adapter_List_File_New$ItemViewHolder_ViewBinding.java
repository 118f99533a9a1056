/*
 * Connects a course-file row holder to the views of its row. The constructor looks up each view by
 * id in the row and stores it in the holder's fields, and unbind sets those fields back to null.
 */
package garvidor.companyapp.training.Base_Partion.CourseNew.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import garvidor.companyapp.training.R;

public class Adapter_List_File_New$ItemViewHolder_ViewBinding implements Unbinder {
  public Adapter_List_File_New.ItemViewHolder target;

  @UiThread
  public Adapter_List_File_New$ItemViewHolder_ViewBinding(Adapter_List_File_New.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of another type, throws with the field's
    // name, so the row layout must contain all five views.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.iv_fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'iv_fav'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_List_File_New.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_play = null;
    target.tv_download = null;
    target.iv_fav = null;
    target.progress = null;
  }
}
