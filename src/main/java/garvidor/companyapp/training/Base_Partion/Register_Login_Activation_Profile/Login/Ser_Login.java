/*
 * Gson model of the login reply. Act_Login treats status 1 as success, shows msg otherwise, and
 * stores uuid and api_token.
 */
package garvidor.companyapp.training.Base_Partion.Register_Login_Activation_Profile.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ser_Login {

    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("uuid")
    @Expose
    public String uuid;
    @SerializedName("api_token")
    @Expose
    public String api_token;
}
