/*
 * Shows forum messages as RecyclerView rows, each with the author's name, avatar, date, text, like
 * and dislike counts, an attachment button chosen by file type, and a nested list of answers.
 * setData must supply the list before the RecyclerView asks for items, and setListener supplies
 * the receiver of vote clicks. Vote clicks on rows and on nested answers pass a login check:
 * logged-in users reach the listener with the row's views, and guests see a login dialog.
 * setChangeLike writes a vote result back into a nested answer and redraws every row.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Adapter;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import garvidor.companyapp.training.Base_Partion.Act_ShowPic_adpter;
import garvidor.companyapp.training.Base_Partion.Act_VideoPlayer;
import garvidor.companyapp.training.Base_Partion.Forum.Activity.ForumCreate.Act_Forum_Create;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Dialog.Dialog_Play_Voice;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Obj_Answers;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Ser_Vote;
import garvidor.companyapp.training.Base_Partion.Register_Login_Activation_Profile.Login.Act_Login;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Dialog_Custom;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.R;
import garvidor.companyapp.training.Service.PlayerServicePro;

/**
 * Implements the nested answer adapter's listener so that answer vote clicks pass through this
 * adapter's login check before reaching listener.
 */
public class Adapter_Froum_Single extends RecyclerView.Adapter<Adapter_Froum_Single.ItemViewHolder> implements Adapter_answer_childern_forum.OnclickListener {

    /**
     * The rows shown, stored by reference in setData, so clear empties the caller's list too.
     */
    public List<Obj_Answers> listinfo;
    /**
     * Replaced on every bind of a row that has answers, so this field, the nested adapter and
     * listinfoAnswer hold only the objects of the last such row bound.
     */
    public LinearLayoutManager mLayoutManager;
    public Adapter_answer_childern_forum adapter_answer_childern_forum;
    public List<Obj_Answers> listinfoAnswer;
    public Context continst;
    public OnclickListener listener;
    public Adapter_answer_childern_forum.OnclickListener listenerchideren;
    public String messageTitle_uuid;
    public int parentPosition;
    public ClsSharedPreference sharedPreference;
    /**
     * Shared by both dialogs and replaced on each show; the dialogs' button lambdas read this
     * field when clicked.
     */
    public Dialog_Custom Dialog_CustomeInst;

    public Adapter_Froum_Single(Context c)
    {
        continst = c;
        sharedPreference = new ClsSharedPreference(continst);
    }

    public void setListenerchilderen(Adapter_answer_childern_forum.OnclickListener listener)
    {
        this.listenerchideren = listener;
    }

    @Override
    public int getItemCount() {
        // listinfo is null until setData runs, so the count can only be asked for after that.
        return listinfo.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_forum, parent, false);
        return new ItemViewHolder(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        setsize(holder);
        holder.tv_name.setText(listinfo.get(position).getFull_name());
        holder.tv_desc.setText(listinfo.get(position).getDescription());
        holder.tv_date.setText(listinfo.get(position).getDate());
        int placeholderImage;

        // Admin authors get the admin placeholder, a gray border and the blue tick; any other
        // type_user value gets the user placeholder, the plain border and a hidden tick. Both
        // branches set all three, because a recycled holder may still carry the other style.
        if (listinfo.get(position).getType_user().equals("admin")) {
            placeholderImage = R.drawable.ic_admin;
            holder.cl_item.setBackground(continst.getResources().getDrawable(R.drawable.shape_border_radius_gray2));
            holder.ivBlueTick.setVisibility(View.VISIBLE);
        } else {
            placeholderImage = R.drawable.ic_user_placeholder;
            holder.cl_item.setBackground(continst.getResources().getDrawable(R.drawable.shape_border_radius));
            holder.ivBlueTick.setVisibility(View.GONE);
        }

        // The avatar URL is the stored file base URL with the avatar path appended. The
        // placeholder shows until the image loads, and the image is cropped to a circle and
        // disk-cached in both original and transformed form.
        Glide.with(continst)
                .load(sharedPreference.get_file_url() + listinfo.get(position).getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderImage)
                .circleCrop()
                .dontAnimate()
                .into(holder.iv_user);

        // Opens the create screen in answer mode, passing this row's message uuid and the title
        // uuid given to setData.
        holder.tv_ansewer.setOnClickListener(view -> {
            Intent intent = new Intent(continst, Act_Forum_Create.class);
            intent.putExtra("type", "answer");
            intent.putExtra("message_uuid", (listinfo.get(position).getUuid()));
            intent.putExtra("messageTitle_uuid", messageTitle_uuid);
            continst.startActivity(intent);
        });

        // Rows without answers hide the nested list, so a recycled holder stops showing another
        // row's answers.
        if (listinfo.get(position).getAnswer().size() > 0) {
            holder.rv_answer.setVisibility(View.VISIBLE);
            listinfoAnswer = new ArrayList<>();
            mLayoutManager = new LinearLayoutManager(continst, RecyclerView.VERTICAL, false);
            adapter_answer_childern_forum = new Adapter_answer_childern_forum(continst);
            holder.rv_answer.setLayoutManager(mLayoutManager);
            holder.rv_answer.setNestedScrollingEnabled(false);
            holder.rv_answer.setHasFixedSize(true);
            // addAll copies references, so the loop below marks the same answer objects that
            // listinfo holds. Each answer gets its row index; for example, every answer of row 3
            // gets 3.
            listinfoAnswer.addAll(listinfo.get(position).getAnswer());
            for (int x = 0; x < listinfoAnswer.size(); x++) {
                listinfoAnswer.get(x).setParentPosition(position);
            }
            adapter_answer_childern_forum.setData(listinfoAnswer);
            adapter_answer_childern_forum.setListener(listenerchideren);
            holder.rv_answer.setAdapter(adapter_answer_childern_forum);

            // This replaces the listenerchideren set just before, so answer vote clicks arrive at
            // this adapter's Onclick…childeren methods, which apply the login check and then
            // forward to listener.
            adapter_answer_childern_forum.setListener(this);
        } else {
            holder.rv_answer.setVisibility(View.GONE);
        }

        // vote_status -1 marks a dislike with a red dislike icon and text, 1 marks a like in
        // green, and any other value draws both in gray. Each branch sets both views so that
        // recycled rows lose their previous state.
        if (listinfo.get(position).getVote_status() == -1) {
            holder.tv_dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike_red_18dp, 0, 0, 0);
            holder.tv_dislike.setTextColor(continst.getResources().getColor(R.color.red_fd5759));
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_white, 0, 0, 0);
            holder.tv_like.setTextColor(continst.getResources().getColor(R.color.gray_d6d6d6));
        } else if (listinfo.get(position).getVote_status() == 1) {
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_green, 0, 0, 0);
            holder.tv_like.setTextColor(continst.getResources().getColor(R.color.green_00c617));
            holder.tv_dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike, 0, 0, 0);
            holder.tv_dislike.setTextColor(continst.getResources().getColor(R.color.gray_d6d6d6));
        } else {
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_white, 0, 0, 0);
            holder.tv_dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike, 0, 0, 0);
            holder.tv_dislike.setTextColor(continst.getResources().getColor(R.color.gray_d6d6d6));
            holder.tv_like.setTextColor(continst.getResources().getColor(R.color.gray_d6d6d6));
        }

        // Appending an empty string turns the int counts into text; setText with a bare int would
        // be read as a string resource id.
        holder.tv_dislike.setText(listinfo.get(position).getDisLikes_count() + "");
        holder.tv_like.setText(listinfo.get(position).getLikes_count() + "");

        // The listener gets the row position, the whole list, both vote views and this side's
        // progress indicator, so it can send the vote and update the row in place. listener must
        // be set before any vote click.
        holder.tv_like.setOnClickListener(view -> {
            if (sharedPreference.isLoggedIn())
                listener.OnclickLike(position, listinfo, holder.tv_like, holder.tv_dislike, holder.progress_like);
            else
                showdialogin();
        });
        holder.tv_dislike.setOnClickListener(view -> {
            if (sharedPreference.isLoggedIn())
                listener.Onclickdislike(position, listinfo, holder.tv_like, holder.tv_dislike, holder.progress_dislike);
            else
                showdialogin();
        });

        setType(position, holder);
    }

    /**
     * Passes the child click through, with the parent position first. Guests get the login prompt
     * instead of a vote.
     */
    @Override
    public void Onclickdislikechilderen(int parentPosition, int position, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_dislike) {
        if (sharedPreference.isLoggedIn())
            listener.OnclickdislikeChild(parentPosition, position, list, tv_like, tv_dislike, progress_dislike);
        else
            showdialogin();
    }

    /**
     * Like the dislike case: logged-in users are forwarded to OnclickLikeChild with the parent row
     * first, and guests get the login dialog.
     */
    @Override
    public void OnclickLikechilderen(int parentPosition, int position, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_like) {
        if (sharedPreference.isLoggedIn())
            listener.OnclickLikeChild(parentPosition, position, list, tv_like, tv_dislike, progress_like);
        else
            showdialogin();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        public ImageView iv_user;
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.tv_date)
        public TextView tv_date;
        @BindView(R.id.tv_desc)
        public TextView tv_desc;
        @BindView(R.id.tv_ansewer)
        public TextView tv_ansewer;
        @BindView(R.id.tv_dislike)
        public TextView tv_dislike;
        @BindView(R.id.tv_like)
        public TextView tv_like;
        @BindView(R.id.rv_answer)
        public RecyclerView rv_answer;
        @BindView(R.id.progress_dislike)
        public AVLoadingIndicatorView progress_dislike;
        @BindView(R.id.progress_like)
        public AVLoadingIndicatorView progress_like;
        @BindView(R.id.tv_play_video)
        public TextView tv_play_video;
        @BindView(R.id.tv_play_voice)
        public TextView tv_play_voice;
        @BindView(R.id.tv_show_image)
        public View tv_show_image;
        @BindView(R.id.cl_item)
        public ConstraintLayout cl_item;
        @BindView(R.id.ivBlueTick)
        public ImageView ivBlueTick;

        public ItemViewHolder(@NonNull View itemView, OnclickListener listener) {
            super(itemView);
            try {
                // A failed bind is only printed, leaving the view fields null.
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the list by reference together with the title uuid used in answer intents. It sends
     * no change notification.
     */
    public void setData(List<Obj_Answers> listinfo, String messageTitle_uuid) {
        this.listinfo = listinfo;
        this.messageTitle_uuid = messageTitle_uuid;
    }

    public void clear() {
        // Empties the list given to setData, without a change notification.
        this.listinfo.clear();
    }

    public List<Obj_Answers> getData() {
        return listinfo;
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    /**
     * position indexes an answer inside the row at parentPosition. For example, (2, 0, vo) copies
     * vo's vote, dislike count and like count into the third answer of the first row, then redraws
     * all rows, which rebuilds every nested answer list.
     */
    public void setChangeLike(int position, int parentPosition, Ser_Vote vo) {
        listinfo.get(parentPosition).getAnswer().get(position).setVote_status(vo.getVote());
        listinfo.get(parentPosition).getAnswer().get(position).setDisLikes_count(vo.getDisLikes_count());
        listinfo.get(parentPosition).getAnswer().get(position).setLikes_count(vo.getLikes_count());
        notifyDataSetChanged();
    }

    /**
     * Receives vote clicks. The Child methods take the parent row index first and the answer index
     * second.
     */
    public interface OnclickListener {
        void OnclickLike(int position, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_like);

        void Onclickdislike(int position, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_dislike);

        void OnclickdislikeChild(int position, int positionchild, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_dislike);

        void OnclickLikeChild(int position, int positionchild, List<Obj_Answers> list, TextView tv_like, TextView tv_dislike, AVLoadingIndicatorView progress_like);

    }

    public void setType(int position, ItemViewHolder holder) {
        // Type 0 with a path shows the image button, 1 the video button, 2 the voice button, and
        // anything else hides all three. A type 0 file with a null path fails the first test,
        // matches neither 1 nor 2, and ends in the last branch with no button.
        if (listinfo.get(position).getFile().getType() == 0 && listinfo.get(position).getFile().getPath() != null) {
            holder.tv_show_image.setVisibility(View.VISIBLE);
            holder.tv_play_video.setVisibility(View.GONE);
            holder.tv_play_voice.setVisibility(View.GONE);
        } else if (listinfo.get(position).getFile().getType() == 1) {
            holder.tv_play_video.setVisibility(View.VISIBLE);
            holder.tv_play_voice.setVisibility(View.GONE);
            holder.tv_show_image.setVisibility(View.GONE);
        } else if (listinfo.get(position).getFile().getType() == 2) {
            holder.tv_play_voice.setVisibility(View.VISIBLE);
            holder.tv_play_video.setVisibility(View.GONE);
            holder.tv_show_image.setVisibility(View.GONE);
        } else {
            holder.tv_show_image.setVisibility(View.GONE);
            holder.tv_play_voice.setVisibility(View.GONE);
            holder.tv_play_video.setVisibility(View.GONE);
        }

        // Click handlers are set on all three buttons whatever the type; only the visible one can
        // be tapped.
        holder.tv_show_image.setOnClickListener(view -> {
            ArrayList<String> fileList = new ArrayList<>();
            // The image path is prefixed with the file base URL, like the video and voice paths.
            fileList.add(sharedPreference.get_file_url() + listinfo.get(position).getFile().getPath());

            Intent intent = new Intent(continst, Act_ShowPic_adpter.class);
            intent.putExtra("img_count", 1);
            intent.putExtra("img_position", 1);
            intent.putStringArrayListExtra("img_url", fileList);
            continst.startActivity(intent);
        });

        holder.tv_play_video.setOnClickListener(view -> {
            Intent intent = new Intent(continst, Act_VideoPlayer.class);
            // The player gets the full URL, which is the base URL plus the file path, along with
            // type 1.
            intent.putExtra("file_name", sharedPreference.get_file_url() + listinfo.get(position).getFile().getPath());
            intent.putExtra("type", 1);
            continst.startActivity(intent);
        });

        holder.tv_play_voice.setOnClickListener(view -> {
            // Only one player may run at a time. If PlayerServicePro is already running, the user is
            // asked to stop it first.
            if (!isMyServiceRunning(continst, PlayerServicePro.class)) {
                Intent intent = new Intent(continst, Dialog_Play_Voice.class);
                // The voice URL is handed over through shared preferences rather than as an intent
                // extra.
                sharedPreference.setLinkVoiceComment(sharedPreference.get_file_url() + listinfo.get(position).getFile().getPath());
                continst.startActivity(intent);
            } else {
                showdialog(position);
            }
        });
    }

    /**
     * Scans running services by class name. From Android 8 on, getRunningServices reports only
     * this app's own services, which is enough for PlayerServicePro.
     */
    public static boolean isMyServiceRunning(Context continst, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) continst.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the full list. The first class-name match returns true, and
        // an empty list returns false.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void showdialog(int position) {
        // On OK the service is checked again, since it may have stopped while the dialog was open;
        // if it has stopped, OK only closes the dialog. Otherwise PlayerServicePro is sent the
        // stop action and the voice dialog opens with this row's file.
        Dialog_CustomeInst = new Dialog_Custom(continst, view -> {
            Dialog_CustomeInst.dismiss();

            if (isMyServiceRunning(continst, PlayerServicePro.class)) {
                Intent intent = new Intent(continst, PlayerServicePro.class);
                intent.setAction("garvidor.company.training.component.action.stopservicep");
                continst.startService(intent);
                Intent intent2 = new Intent(continst, Dialog_Play_Voice.class);
                sharedPreference.setLinkVoiceComment(sharedPreference.get_file_url() + listinfo.get(position).getFile().getPath());
                continst.startActivity(intent2);
            }
        }, view -> Dialog_CustomeInst.dismiss());
        Dialog_CustomeInst.setMessag("برای پخش صوت ابتدا بایستی به صورت کامل پخش کننده فایل را ببندید ، آیا مایل به بستن پخش کننده فایل میباشید؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setTitle("بستن پخش کننده فایل");
        Dialog_CustomeInst.setCancelText("فعلا نه");
        Dialog_CustomeInst.show();
    }

    private void showdialogin() {
        // OK closes the prompt and opens the login screen; cancel only closes it.
        Dialog_CustomeInst = new Dialog_Custom(continst, view -> {
            Dialog_CustomeInst.dismiss();
            Intent intent = new Intent(continst, Act_Login.class);
            continst.startActivity(intent);
        }, view -> {
            Dialog_CustomeInst.dismiss();
        });
        Dialog_CustomeInst.setTitle("حساب کاربری");
        Dialog_CustomeInst.setMessag("برای استفاده ابتدا وارد حساب کاربری شوید");
        Dialog_CustomeInst.setOkText("بلی ادامه می دهم");
        Dialog_CustomeInst.setCancelText("بیخیال");
        Dialog_CustomeInst.show();
    }

    /**
     * The avatar's width and height both become one eighth of Global.getSizeScreen, rounded down
     * by integer division; for example, 1080 gives 135 pixels.
     */
    public void setsize(ItemViewHolder holder) {
        ViewGroup.LayoutParams params = holder.iv_user.getLayoutParams();
        params.width = (Global.getSizeScreen(continst) / 8);
        params.height = (Global.getSizeScreen(continst) / 8);
        holder.iv_user.setLayoutParams(params);
    }
}
