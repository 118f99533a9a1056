/*
 * Holds the reply body of a forum thread request. Gson reads its JSON data array into a list of
 * answers.
 */
package garvidor.companyapp.training.Base_Partion.Forum.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Obj_Answers;

// the messages of a forum thread
public class Ser_Forum_Single {

    @SerializedName("data")
    @Expose
    public List<Obj_Answers> data;
}
