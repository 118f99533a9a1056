/*
 * Lists the answers under one forum message, each with its author, text, like and dislike counts
 * and the current vote. Rows are drawn from the list given to setData. Like and dislike taps go to
 * the listener with the parent position stored on the answer, the answer's own position, the list
 * and the row's views. This lets the listener show progress in the row and update it afterwards.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Obj_Answers;
import garvidor.companyapp.training.R;

// the answers under a forum message
public class Adapter_answer_childern_forum extends RecyclerView.Adapter<Adapter_answer_childern_forum.ItemViewHolder> {

    /**
     * setData must run before the list is shown, because getItemCount reads its size.
     */
    public List<Obj_Answers> listinfo;
    public Context continst;
    public OnclickListener listener;

    public Adapter_answer_childern_forum(Context c) {
        continst = c;
    }

    public void setData(List<Obj_Answers> listinfo) {
        this.listinfo = listinfo;
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_forum, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Obj_Answers answer = listinfo.get(position);
        holder.tv_name.setText(answer.getFull_name());
        holder.tv_desc.setText(answer.getDescription());
        // Appending an empty string turns the int counts into text. An int passed alone to setText
        // would be read as a string resource id.
        holder.tv_like.setText(answer.getLikes_count() + "");
        holder.tv_dislike.setText(answer.getDisLikes_count() + "");
        // A vote_status of 1 turns the like icon and text green, and -1 turns the dislike icon and
        // text red. 0 or any other value leaves both grey.
        holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(answer.getVote_status() == 1 ? R.drawable.ic_like_green : R.drawable.ic_like_white, 0, 0, 0);
        holder.tv_like.setTextColor(continst.getResources().getColor(answer.getVote_status() == 1 ? R.color.green_00c617 : R.color.gray_d6d6d6));
        holder.tv_dislike.setCompoundDrawablesWithIntrinsicBounds(answer.getVote_status() == -1 ? R.drawable.ic_dislike_red_18dp : R.drawable.ic_dislike, 0, 0, 0);
        holder.tv_dislike.setTextColor(continst.getResources().getColor(answer.getVote_status() == -1 ? R.color.red_fd5759 : R.color.gray_d6d6d6));
        // The parent position comes from the answer object, not from this adapter, so it must be
        // set on each answer before the rows are bound.
        holder.tv_like.setOnClickListener(view -> listener.OnclickLikechilderen(answer.getParentPosition(), position, listinfo, holder.tv_like, holder.tv_dislike, holder.progress_like));
        holder.tv_dislike.setOnClickListener(view -> listener.Onclickdislikechilderen(answer.getParentPosition(), position, listinfo, holder.tv_like, holder.tv_dislike, holder.progress_dislike));
    }

    /**
     * Receives like and dislike taps on answers. Both methods take the parent message position
     * first, then the answer position.
     */
    public interface OnclickListener {
        void Onclickdislikechilderen(int parentPosition, int position, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_dislike);

        void OnclickLikechilderen(int parentPosition, int position, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_like);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.tv_desc)
        public TextView tv_desc;
        @BindView(R.id.tv_like)
        public TextView tv_like;
        @BindView(R.id.tv_dislike)
        public TextView tv_dislike;
        @BindView(R.id.progress_like)
        public AVLoadingIndicatorView progress_like;
        @BindView(R.id.progress_dislike)
        public AVLoadingIndicatorView progress_dislike;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
