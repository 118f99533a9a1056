/*
 * Gson model of the application configuration reply: a status, a message, an address read from
 * api_url and a list of Obj_Configs entries.
 */
package garvidor.companyapp.training.Base_Partion.Splash.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ser_ApplicationConfig {

    @SerializedName("status")
    @Expose
    public int status;

    @SerializedName("msg")
    @Expose
    public String msg;

    @SerializedName("api_url")
    @Expose
    public String apiUrl;

    /**
     * Stays null when the reply has no configs key, so callers must check before iterating.
     */
    @SerializedName("configs")
    @Expose
    public List<Obj_Configs> configs = null;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public List<Obj_Configs> getConfigs() {
        return configs;
    }
}
