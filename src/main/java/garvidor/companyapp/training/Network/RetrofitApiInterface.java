package garvidor.companyapp.training.Network;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import garvidor.companyapp.training.BaseModel.Ser_Products_Single;
import garvidor.companyapp.training.BaseModel.Ser_Status_Change;
import garvidor.companyapp.training.Base_Partion.Course.Model.Ser_all_file;
import garvidor.companyapp.training.Base_Partion.Main.Model.Ser_SortConfigs;
import garvidor.companyapp.training.Base_Partion.Forum.Model.Ser_Forum_Single;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Ser_Message_Store;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Ser_Vote;
import garvidor.companyapp.training.Base_Partion.Register_Login_Activation_Profile.Login.Ser_Login;
import garvidor.companyapp.training.Base_Partion.Splash.Model.Ser_ApplicationConfig;
import garvidor.companyapp.training.Base_Partion.Training.Model.Ser_Favorite_Store;

public interface RetrofitApiInterface {

    @GET("config")
    Call<Ser_ApplicationConfig> getConfig(@Query("app_id") String appId, @Query("v") int v);

    @GET("sort_config")
    Observable<Response<Ser_SortConfigs>> getSort_Config(@Query("type") int type, @Query("v") int v);

    @FormUrlEncoded
    @POST("logout")
    Observable<Response<Ser_Status_Change>> logout(@Field("uuid") String uuid, @Field("api_token") String apiToken, @Field("device_id") String deviceId,
                                                   @Field("mac_address") String macAddress, @Field("type") int type, @Field("v") int v);

    @GET("course")
    Observable<Response<Ser_Products_Single>> get_files(@Header("Authorization") String token, @Query("id") String id, @Query("locale") String locale, @Query("ongoing") int ongoing,
                                                        @Query("unit") int unit, @Query("show_completed_classes") int showCompletedClasses, @Query("v") int v);

    @GET("course/files")
    Observable<Response<Ser_all_file>> get_allfile(@Header("Authorization") String token, @Query("user_id") String userId, @Query("id") String id, @Query("page") int page,
                                                   @Query("per_page") int perPage, @Query("v") int v);

    @FormUrlEncoded
    @POST("course/free_file")
    Observable<Response<Ser_Favorite_Store>> freeFile(@Header("Authorization") String token, @Field("user_id") String userId, @Field("course_id") String courseId,
                                                      @Field("type") String type, @Field("file_id") int fileId, @Field("v") int v);

    @FormUrlEncoded
    @POST("course/percent")
    Observable<Response<Ser_Message_Store>> setPercentFile(@Header("Authorization") String token, @Field("user_id") String userId, @Field("class_id") String classId,
                                                           @Field("percent") int percent, @Field("v") int v);

    @FormUrlEncoded
    @POST("favorite")
    Observable<Response<Ser_Favorite_Store>> favorite_store(@Field("user_id") String userId, @Field("id") String id, @Field("type") String type, @Field("position") int position,
                                                            @Field("description") String description, @Field("state") int state, @Field("v") int v);

    @GET("forum")
    Observable<Response<Ser_Forum_Single>> get_forum(@Query("messageTitle_uuid") String messageTitleUuid, @Query("v") int v);

    @FormUrlEncoded
    @POST("forum/vote")
    Observable<Response<Ser_Vote>> vote(@Field("message_uuid") String messageUuid, @Field("vote") int vote, @Field("v") int v);

    @FormUrlEncoded
    @POST("forum/answer")
    Observable<Response<Ser_Message_Store>> answer_store(@Field("messageTitle_uuid") String messageTitleUuid, @Field("message_uuid") String messageUuid,
                                                         @Field("description") String description, @Field("v") int v);

    @FormUrlEncoded
    @POST("login")
    Observable<Response<Ser_Login>> login(@Field("username") String username, @Field("password") String password, @Field("device_id") String deviceId,
                                          @Field("mac_address") String macAddress, @Field("v") int v);
}
