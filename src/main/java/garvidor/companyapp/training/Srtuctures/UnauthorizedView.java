package garvidor.companyapp.training.Srtuctures;

import garvidor.companyapp.training.BaseModel.Ser_Status_Change;

// a screen whose requests can answer 401: it logs the user out
public interface UnauthorizedView {
    void SetLogOut();

    void Responce_logout(Ser_Status_Change body);

    void onFailure_logout(String msg);

    void onServerFailure_logout(Ser_Status_Change body);

    void removeWait_logout();

    void showWait_logout();
}
