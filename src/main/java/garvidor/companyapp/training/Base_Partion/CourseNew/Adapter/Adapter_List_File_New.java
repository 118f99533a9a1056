/*
 * Shows a course's files as RecyclerView rows and passes taps on them to a listener the caller
 * supplies. The caller fills the rows with setData and sets the listener, and it can mark one row
 * as waiting with setWait while a free-file request runs. onBindViewHolder uses the list, the
 * waiting row and each file's is_free and is_favorite flags to decide what a row shows. The
 * adapter keeps the caller's list object itself, so later changes to that list show after a notify
 * call.
 */
package garvidor.companyapp.training.Base_Partion.CourseNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import garvidor.companyapp.training.BaseModel.Ser_Products_Single;
import garvidor.companyapp.training.R;

// the file rows of a course: title, play and download for a free file, and a favourite control
public class Adapter_List_File_New extends RecyclerView.Adapter<Adapter_List_File_New.ItemViewHolder> {

    // the constant's name is the value sent to the server
    public enum TYPE_FREE_FILE {PLAY, DOWNLOAD}

    /**
     * Must be set through setData before the RecyclerView asks for a count, because getItemCount
     * reads its size.
     */
    public List<Ser_Products_Single.Obj_Files> listinfo;
    public Context continst;
    public OnclickListener listener;
    // the row waiting for a free-file request, or -1
    public int waitPosition = -1;

    public Adapter_List_File_New(Context c) {
        continst = c;
    }

    public void setData(List<Ser_Products_Single.Obj_Files> listinfo) {
        this.listinfo = listinfo;
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws both the row that was waiting and the new one, so the old row gets its buttons back;
     * -1 means no row waits. Example: with waitPosition 2, setWait(5) redraws rows 2 and 5, and
     * setWait(-1) then redraws only row 5.
     */
    public void setWait(int position) {
        int old = waitPosition;
        waitPosition = position;
        if (old >= 0) notifyItemChanged(old);
        if (position >= 0) notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Ser_Products_Single.Obj_Files file = listinfo.get(position);
        holder.tv_title.setText(file.title);
        // Play and download show only for a free file whose row is not waiting. The progress view
        // shows on the waiting row whatever the file's is_free flag is.
        boolean free = file.is_free == 1;
        boolean waiting = position == waitPosition;
        holder.tv_play.setVisibility(free && !waiting ? View.VISIBLE : View.GONE);
        holder.tv_download.setVisibility(free && !waiting ? View.VISIBLE : View.GONE);
        holder.progress.setVisibility(waiting ? View.VISIBLE : View.GONE);
        // An is_favorite of 1 picks the "on" icon; any other value picks the "off" icon.
        holder.iv_fav.setImageResource(file.is_favorite == 1 ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
        // The listener must be set before a row is tapped. Each tap reports the row position
        // captured at bind time, the file and the chosen action.
        holder.tv_play.setOnClickListener(v -> listener.OnclickFreeFile(position, file, TYPE_FREE_FILE.PLAY));
        holder.tv_download.setOnClickListener(v -> listener.OnclickFreeFile(position, file, TYPE_FREE_FILE.DOWNLOAD));
        holder.iv_fav.setOnClickListener(v -> listener.OnclickFavorite(position, file));
    }

    /**
     * Receives the row taps. Play and download come through one method, told apart by the
     * TYPE_FREE_FILE value.
     */
    public interface OnclickListener {
        void OnclickFreeFile(int position, Ser_Products_Single.Obj_Files file, TYPE_FREE_FILE type);

        void OnclickFavorite(int position, Ser_Products_Single.Obj_Files file);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_play)
        public TextView tv_play;
        @BindView(R.id.tv_download)
        public TextView tv_download;
        @BindView(R.id.iv_fav)
        public ImageView iv_fav;
        @BindView(R.id.progress)
        public AVLoadingIndicatorView progress;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the five view fields from the inflated row so onBindViewHolder can use them.
            ButterKnife.bind(this, itemView);
        }
    }
}
