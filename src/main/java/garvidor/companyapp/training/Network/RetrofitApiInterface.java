package garvidor.companyapp.training.Network;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import garvidor.companyapp.training.BaseModel.Ser_Status_Change;
import garvidor.companyapp.training.Base_Partion.Main.Model.Ser_SortConfigs;
import garvidor.companyapp.training.Base_Partion.Splash.Model.Ser_ApplicationConfig;

public interface RetrofitApiInterface {

    @GET("config")
    Call<Ser_ApplicationConfig> getConfig(@Query("app_id") String appId, @Query("v") int v);

    @GET("sort_config")
    Observable<Response<Ser_SortConfigs>> getSort_Config(@Query("type") int type, @Query("v") int v);

    @FormUrlEncoded
    @POST("logout")
    Observable<Response<Ser_Status_Change>> logout(@Field("uuid") String uuid, @Field("api_token") String apiToken, @Field("device_id") String deviceId,
                                                   @Field("mac_address") String macAddress, @Field("type") int type, @Field("v") int v);
}
