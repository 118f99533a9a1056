/*
 * Declares the callbacks the course-screen presenter calls, grouped per request: a show/remove
 * pair for the wait state, one success method, one for a reply with an unexpected status, and one
 * for a failure carrying only an error message.
 */
package garvidor.companyapp.training.Base_Partion.CourseNew.Activity;

import garvidor.companyapp.training.BaseModel.Ser_Products_Single;
import garvidor.companyapp.training.Base_Partion.Course.Model.Ser_all_file;
import garvidor.companyapp.training.Base_Partion.CourseNew.Adapter.Adapter_List_File_New;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Ser_Message_Store;
import garvidor.companyapp.training.Base_Partion.Training.Model.Ser_Favorite_Store;

public interface Act_CourseSingleView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void Get_List(Ser_Products_Single body);

    /**
     * Called for any status except 200 and 401. The body is null when the status is an error.
     */
    void onServerFailure(Ser_Products_Single body);





    void showWaitFav();
    void showWaitFavclass();

    void removeWaitFav();
    void removeWaitFavclass();

    void onFailureFav(String appErrorMessage);
    void onFailureFavclass(String appErrorMessage);

    void Favorite_Store(Ser_Favorite_Store body);
    void Favorite_Storeclass(Ser_Favorite_Store body);

    void onServerFailureFav(Ser_Favorite_Store body);
    void onServerFailureFavclass(Ser_Favorite_Store body);

    void Get_List_File_all_filess(Ser_all_file body);
    void onServerFailure_all_files(Ser_all_file body);
    void onFailure_all_files(String appErrorMessage);
    void removeWait_all_files();
    void showWait_all_files();

    void showWaitPercent();

    void removeWaitPercent();

    void onFailurePercent(String appErrorMessage);
    void ResponsePercent(Ser_Message_Store body);
    void onServerFailurePercent(Ser_Message_Store body);

    /**
     * type and pos identify the row, and the same pair comes back in each freeFile callback.
     * response_freeFile also gets back the title and file given to the request.
     */
    void showWait_freeFile(Adapter_List_File_New.TYPE_FREE_FILE type, int pos);

    void removeWait_freeFile(Adapter_List_File_New.TYPE_FREE_FILE type, int pos);
    void response_freeFile(Ser_Favorite_Store body, String title, int pos, Adapter_List_File_New.TYPE_FREE_FILE type, String file);
    void onServerFailure_freeFile(Ser_Favorite_Store body, Adapter_List_File_New.TYPE_FREE_FILE type, int pos);
    void onFailure_freeFile(String appErrorMessage, Adapter_List_File_New.TYPE_FREE_FILE type, int pos);
}
