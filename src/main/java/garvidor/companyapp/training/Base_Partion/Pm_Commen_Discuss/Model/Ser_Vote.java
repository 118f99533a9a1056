package garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// the voter's vote on a message after the request (1 like, -1 dislike, 0 none) and its counts
public class Ser_Vote {

    @SerializedName("vote")
    @Expose
    public int vote;
    @SerializedName("likes_count")
    @Expose
    public int likes_count;
    @SerializedName("disLikes_count")
    @Expose
    public int disLikes_count;

    public int getVote() {
        return vote;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public int getDisLikes_count() {
        return disLikes_count;
    }
}
