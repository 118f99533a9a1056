/*
 * Gson model of a forum message: its author, text, vote counts, an optional attachment and nested
 * answers. Answers use the same type, so a thread forms a tree. Fields marked @Expose are the ones
 * read and written when Gson is built to require that annotation. parentPosition is transient, so
 * Gson skips it and the caller must set it. Setters for the vote status and both counts let one
 * entry be updated in place.
 */
package garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// a forum message or an answer to one
public class Obj_Answers {

    @SerializedName("uuid")
    @Expose
    public String uuid;
    @SerializedName("full_name")
    @Expose
    public String full_name;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("type_user")
    @Expose
    public String type_user;
    @SerializedName("avatar")
    @Expose
    public String avatar;
    @SerializedName("vote_status")
    @Expose
    public int vote_status;
    @SerializedName("likes_count")
    @Expose
    public int likes_count;
    @SerializedName("disLikes_count")
    @Expose
    public int disLikes_count;
    @SerializedName("file")
    @Expose
    public Obj_File_Answer file;
    /**
     * Gson leaves this null when the reply has no answer key, so check it before iterating.
     */
    @SerializedName("answer")
    @Expose
    public List<Obj_Answers> answer;
    // the position of the message that an answer belongs to, set by the list
    public transient int parentPosition;

    public String getUuid() {
        return uuid;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getType_user() {
        return type_user;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVote_status() {
        return vote_status;
    }

    /**
     * Together with the two count setters, this lets a vote result be written into an existing
     * entry without parsing it again.
     */
    public void setVote_status(int vote_status) {
        this.vote_status = vote_status;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getDisLikes_count() {
        return disLikes_count;
    }

    public void setDisLikes_count(int disLikes_count) {
        this.disLikes_count = disLikes_count;
    }

    public Obj_File_Answer getFile() {
        return file;
    }

    public List<Obj_Answers> getAnswer() {
        return answer;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    // the message's attachment: type 0 picture, 1 video, 2 voice
    public static class Obj_File_Answer {
        @SerializedName("type")
        @Expose
        public int type;
        /**
         * The path is kept exactly as the server sent it.
         */
        @SerializedName("path")
        @Expose
        public String path;

        public int getType() {
            return type;
        }

        public String getPath() {
            return path;
        }
    }
}
