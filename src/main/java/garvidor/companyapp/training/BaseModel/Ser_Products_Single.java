/*
 * Gson target for one course reply: each @SerializedName maps a JSON key to a field, and @Expose
 * takes effect only when Gson is set to honour it. Flags are ints that callers compare with 1, and
 * the nested Obj_Files type also serves as the element of Ser_all_file pages.
 */
package garvidor.companyapp.training.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// a course with its files
public class Ser_Products_Single {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("price")
    @Expose
    public String price;

    /**
     * 1 means bought; the course page shows the payment panel for any other value.
     */
    @SerializedName("is_buy")
    @Expose
    public int is_buy;

    @SerializedName("description")
    @Expose
    public String description;

    /**
     * 1 means favourite; the course page sends the opposite value when toggled.
     */
    @SerializedName("is_favorite")
    @Expose
    public int is_favorite;

    // the course's forum thread
    @SerializedName("messageTitle_uuid")
    @Expose
    public String messageTitle_uuid;

    /**
     * Stays null when the reply has no "files" key.
     */
    @SerializedName("files")
    @Expose
    public List<Obj_Files> files = null;

    public static class Obj_Files {

        /**
         * An int here, while Obj_File keeps the id as a String made with String.valueOf.
         */
        @SerializedName("id")
        @Expose
        public int id;

        @SerializedName("title")
        @Expose
        public String title;

        @SerializedName("sort")
        @Expose
        public int sort;

        @SerializedName("is_free")
        @Expose
        public int is_free;

        @SerializedName("is_favorite")
        @Expose
        public int is_favorite;

        // the file's path on the server, under files/
        @SerializedName("token")
        @Expose
        public String token;
    }
}
