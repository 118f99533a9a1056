/*
 * Settings read by Gson from the server's JSON config: general options, plus the newest app
 * version that Act_Main.checkUpdate compares with the installed one.
 */
package garvidor.companyapp.training.Base_Partion.Main.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Obj_Settings {

    /**
     * A nested object for general options; privacy_status is the only field mapped from it.
     */
    @SerializedName("general")
    @Expose
    public Obj_General general;

    // the newest app version, its update text (HTML) and its download link
    @SerializedName("version_code")
    @Expose
    public int version_code;

    @SerializedName("version_text")
    @Expose
    public String version_text;

    @SerializedName("link_app")
    @Expose
    public String link_app;

    public Obj_General getGeneral() {
        return general;
    }

    /**
     * Compared against the installed versionCode in checkUpdate and passed as a string to the
     * update dialog.
     */
    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_text() {
        return version_text;
    }

    public String getLink_app() {
        return link_app;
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
