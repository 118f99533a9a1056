package garvidor.companyapp.training.Base_Partion.Main.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Obj_Settings {

    @SerializedName("general")
    @Expose
    public Obj_General general;

    public Obj_General getGeneral() {
        return general;
    }

    public class Obj_General {

        @SerializedName("privacy_status")
        @Expose
        public String privacy_status;

        public String getPrivacy_status() {
            return privacy_status;
        }
    }
}
