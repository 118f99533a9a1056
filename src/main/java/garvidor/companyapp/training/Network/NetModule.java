package garvidor.companyapp.training.Network;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import garvidor.companyapp.training.Component.ClsSharedPreference;

@Module
public class NetModule {

    public String mBaseUrl;

    public NetModule(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Provides
    Gson provideGson() {
        return new GsonBuilder().setLenient().create();
    }

    // sends the stored api token with every request once a user is logged in
    @Provides
    OkHttpClient provideOkHttpClient(Application application) {
        ClsSharedPreference sharedPreference = new ClsSharedPreference(application);
        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(sharedPreference.isLoggedIn()
                        ? chain.request().newBuilder().header("Authorization", "Bearer " + sharedPreference.get_api_token()).build()
                        : chain.request()))
                .build();
    }

    @Provides
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }
}
