package garvidor.companyapp.training.Component;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import garvidor.companyapp.training.Network.AppModule;
import garvidor.companyapp.training.Network.ApplicationComponent;

public class Global extends Application {

    public static Context context;
    public static AppModule appModule;
    public static ApplicationComponent applicationComponent;
    public static boolean isplaying = false;
    // AES key of the downloaded course files (16 bytes, AES-128)
    public static final String key_file = "Tr4ining_F1le_K3";

    public static final String GET_DIRECTORY_FILE = Environment.getExternalStorageDirectory() + "/.training";
    public static final String GET_DIRECTORY_FILE_VOICE = GET_DIRECTORY_FILE + "/voice";
    public static final String GET_DIRECTORY_FILE_VIDEO = GET_DIRECTORY_FILE + "/video";
    public static final String GET_DIRECTORY_FILE_CHANNEL = GET_DIRECTORY_FILE + "/channel";
    public static final String GET_DIRECTORY_FILE_DELETE = GET_DIRECTORY_FILE + "/delete";

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appModule = new AppModule(this);
    }

    public ApplicationComponent getGitHubComponent() {
        return applicationComponent;
    }

    public static boolean NetworkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getSizeScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getDeviceId_2() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null) continue;
                StringBuilder res = new StringBuilder();
                for (byte b : mac) {
                    res.append(String.format("%02X:", b));
                }
                return res.substring(0, res.length() - 1);
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }

    // the on-disk name of a downloaded file: its token in hex, one name per token
    public static String namefileEncrtput(String token) {
        StringBuilder name = new StringBuilder();
        for (byte b : token.getBytes(StandardCharsets.UTF_8)) {
            name.append(String.format("%02x", b));
        }
        return name.toString();
    }
}
