/*
 * Copies each view of one forum item layout into the matching public field of
 * Adapter_Froum_Single.ItemViewHolder, looking each one up by resource id inside the given root
 * view, and clears those same fields again on unbind. The holder's ButterKnife.bind call creates
 * this binding, so the fields are filled as soon as the holder is built.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import garvidor.companyapp.training.R;

public class Adapter_Froum_Single$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  public Adapter_Froum_Single.ItemViewHolder target;

  @UiThread
  public Adapter_Froum_Single$ItemViewHolder_ViewBinding(Adapter_Froum_Single.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view is not of the given class, so a renamed id or changed view type shows up when the
    // holder is created rather than as a later null.
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_ansewer = Utils.findRequiredViewAsType(source, R.id.tv_ansewer, "field 'tv_ansewer'", TextView.class);
    target.tv_dislike = Utils.findRequiredViewAsType(source, R.id.tv_dislike, "field 'tv_dislike'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.rv_answer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rv_answer'", RecyclerView.class);
    target.progress_dislike = Utils.findRequiredViewAsType(source, R.id.progress_dislike, "field 'progress_dislike'", AVLoadingIndicatorView.class);
    target.progress_like = Utils.findRequiredViewAsType(source, R.id.progress_like, "field 'progress_like'", AVLoadingIndicatorView.class);
    target.tv_play_video = Utils.findRequiredViewAsType(source, R.id.tv_play_video, "field 'tv_play_video'", TextView.class);
    target.tv_play_voice = Utils.findRequiredViewAsType(source, R.id.tv_play_voice, "field 'tv_play_voice'", TextView.class);
    // tv_show_image is declared as a plain View, so it is looked up without a type check.
    target.tv_show_image = Utils.findRequiredView(source, R.id.tv_show_image, "field 'tv_show_image'");
    target.cl_item = Utils.findRequiredViewAsType(source, R.id.cl_item, "field 'cl_item'", ConstraintLayout.class);
    target.ivBlueTick = Utils.findRequiredViewAsType(source, R.id.ivBlueTick, "field 'ivBlueTick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_Froum_Single.ItemViewHolder target = this.target;
    // A second unbind call throws here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references stops the holder from keeping the item's views reachable.
    target.iv_user = null;
    target.tv_name = null;
    target.tv_date = null;
    target.tv_desc = null;
    target.tv_ansewer = null;
    target.tv_dislike = null;
    target.tv_like = null;
    target.rv_answer = null;
    target.progress_dislike = null;
    target.progress_like = null;
    target.tv_play_video = null;
    target.tv_play_voice = null;
    target.tv_show_image = null;
    target.cl_item = null;
    target.ivBlueTick = null;
  }
}
