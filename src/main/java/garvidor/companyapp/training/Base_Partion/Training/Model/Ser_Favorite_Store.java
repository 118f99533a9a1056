package garvidor.companyapp.training.Base_Partion.Training.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ser_Favorite_Store {

    @SerializedName("status")
    @Expose
    public int status;

    @SerializedName("msg")
    @Expose
    public String msg;

    @SerializedName("is_favorite")
    @Expose
    public int is_favorite;

    // the row position that the request sent
    @SerializedName("position")
    @Expose
    public int position;
}
