/*
 * Connects an answer row's holder to its six views by id, and unbind sets every one of those
 * fields back to null.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import garvidor.companyapp.training.R;

public class Adapter_answer_childern_forum$ItemViewHolder_ViewBinding implements Unbinder {
  public Adapter_answer_childern_forum.ItemViewHolder target;

  @UiThread
  public Adapter_answer_childern_forum$ItemViewHolder_ViewBinding(Adapter_answer_childern_forum.ItemViewHolder target,
      View source) {
    this.target = target;

    // Every view is required. A missing id or a view of another type throws with the field's name,
    // so the answer row layout must hold all six.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_dislike = Utils.findRequiredViewAsType(source, R.id.tv_dislike, "field 'tv_dislike'", TextView.class);
    // These progress views are the ones vote requests show in place of the like and dislike
    // buttons.
    target.progress_like = Utils.findRequiredViewAsType(source, R.id.progress_like, "field 'progress_like'", AVLoadingIndicatorView.class);
    target.progress_dislike = Utils.findRequiredViewAsType(source, R.id.progress_dislike, "field 'progress_dislike'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_answer_childern_forum.ItemViewHolder target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_desc = null;
    target.tv_like = null;
    target.tv_dislike = null;
    target.progress_like = null;
    target.progress_dislike = null;
  }
}
