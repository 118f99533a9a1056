/*
 * Gson target for one page of a course's file list; the course page downloads the page's data,
 * then requests page current_page + 1 until current_page reaches last_page, and shows progress
 * against total.
 */
package garvidor.companyapp.training.Base_Partion.Course.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import garvidor.companyapp.training.BaseModel.Ser_Products_Single;

// one page of all the files of a course
public class Ser_all_file {

    @SerializedName("data")
    @Expose
    public List<Ser_Products_Single.Obj_Files> data = null;

    @SerializedName("current_page")
    @Expose
    public int current_page;

    @SerializedName("last_page")
    @Expose
    public int last_page;

    /**
     * The count over all pages, used as the download progress denominator.
     */
    @SerializedName("total")
    @Expose
    public int total;
}
