/*
 * Shows an update prompt as a window-sized activity that renders stored release notes as rich text
 * and offers three buttons: download the APK and hand it to the package installer, open the link
 * in a browser, or quit. The download runs in DownloadFileAsync. Its onPreExecute shows the
 * progress dialog built by onCreateDialog, doInBackground streams the file into the public
 * Download folder while publishing percentages, and onPostExecute dismisses the dialog and then
 * either calls doInstall or shows an error toast. The link arrives in the launching intent's
 * "link_app" extra and is shared by both download buttons.
 */
package garvidor.companyapp.training.Base_Partion.Main.Dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import garvidor.companyapp.training.Base_Partion.Act_ShowPic_adpter;
import garvidor.companyapp.training.Base_Partion.Act_VideoPlayer;
import garvidor.companyapp.training.Base_Partion.Main.Activity.Act_Main;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.RichText;
import garvidor.companyapp.training.R;

public class Dialog_UpdateApp extends AppCompatActivity {

    public String version_app;
    public String link_app;
    public Context contInst;
    @BindView(R.id.tvUpdate)
    public RichText tvUpdate;
    public ClsSharedPreference sharedPreferences;

    /**
     * Release-notes markup read from ClsSharedPreference in onCreate and passed to tvUpdate.
     */
    public String updatetext;

    /**
     * Back does not return to the main screen: after the scale animation is set, both this
     * activity and the one held in Act_Main.main are finished, so the app closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
        finish();
        Act_Main.main.finish();
    }

    /**
     * Declining the update also finishes Act_Main.main, so this choice exits the app instead of
     * going back to the main screen.
     */
    @OnClick(R.id.tvNotdl)
    public void tvNotdl() {
        finish();
        Act_Main.main.finish();
    }

    /**
     * Wrapping the base context with ViewPump lets its inflation interceptors apply to every view
     * this activity inflates.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app);
        // Full width and content height make the activity look like a dialog; the next line stops
        // outside taps from dismissing it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);
        // Must follow setContentView, because binding looks up tvUpdate and the three click
        // targets in the inflated layout.
        ButterKnife.bind(this);
        contInst = this;
        link_app = getIntent().getStringExtra("link_app");
        version_app = getIntent().getStringExtra("version_app");
        sharedPreferences = new ClsSharedPreference(contInst);
        updatetext = sharedPreferences.getVERSION_TEXT();
        // Handles taps on media inside the rich text. A URL containing the marker "ThisIsVideo"
        // opens the online video player with the marker removed, so "aThisIsVideo" becomes
        // file_name "a". Any other URL opens the picture viewer with the full list and the tapped
        // index.
        tvUpdate.setRichText(updatetext, (imageUrls, position) -> {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                list.add(imageUrls.get(i));
            }
            if (imageUrls.get(position).contains("ThisIsVideo")) {
                Intent intent = new Intent(contInst, Act_VideoPlayer.class);
                intent.putExtra("file_name", imageUrls.get(position).replace("ThisIsVideo", ""));
                intent.putExtra("type", "online");
                startActivity(intent);
            } else {
                Intent mIntent = new Intent(contInst, Act_ShowPic_adpter.class);
                mIntent.putExtra("img_count", imageUrls.size());
                mIntent.putExtra("img_position", position);
                mIntent.putStringArrayListExtra("img_url", list);
                startActivity(mIntent);
            }
        });

        // All four are requested together, with request code 1, only when at least one is not yet
        // granted.
        String[] PERMISSIONS = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.WAKE_LOCK,
                android.Manifest.permission.INSTALL_PACKAGES,
        };
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns true below API 23, or when context or permissions is null, and also for an empty
     * array. Otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Created by onCreateDialog and updated by onProgressUpdate; it is null until showDialog runs.
     */
    public ProgressDialog mProgressDialog;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    /**
     * Reached through showDialog(DIALOG_DOWNLOAD_PROGRESS): builds a horizontal, non-cancelable
     * bar (0 to 100 by default) with a fixed message. Any other id returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("در حال دانلود ...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    /**
     * The result string is null on success, or the exception text on failure, which onPostExecute
     * uses to choose between installing and showing a toast.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        public String doInBackground(String... aurl) {
            int count;

            try {

                // aurl[0] is link_app; a null or malformed link throws here and is caught below.
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // This is -1 when the server sends no length, and then no progress is published,
                // so the bar stays at 0.
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                String downloadDir = Environment.getExternalStorageDirectory().toString() + "/Download";
                File dir = new File(downloadDir);
                dir.mkdirs();
                // Fixed target path that onPostExecute later passes to doInstall; any older copy
                // is removed first.
                File file = new File(dir, "sampleapp.apk");

                if (file.exists()) {
                    file.delete();
                }
                try (FileOutputStream output = new FileOutputStream(file);
                     InputStream input = conexion.getInputStream()) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lenghtOfFile > 0) {
                            // The product is computed in long, so large files don't overflow int:
                            // 512000 of 1024000 bytes gives "50".
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
            } catch (Exception e) {
                // the download failed: onPostExecute tells the user instead of installing
                return e.toString();
            }

            return null;

        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the UI thread and turns the percent string back into the bar position.
            Log.d("ANDRO_ASYNC", progress[0]);
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String error) {
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            if (error != null) {
                Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
                return;
            }
            // Rebuilds the same directory; doInstall joins it with "/" and "/sampleapp.apk", and
            // File collapses the doubled separator.
            String downloadDir = Environment.getExternalStorageDirectory().toString() + "/Download";
            doInstall(downloadDir, "/sampleapp.apk");
            // The installer is already started, so both screens close and leave it in front.
            Act_Main.main.finish();
            finish();
        }
    }

    private void doInstall(String downloadDir, String fileName) {
        Intent intent;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_VIEW).
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(contInst, "com.example.sampleapp.provider",
                    new File(downloadDir + "/" + fileName));
        } else {
            intent = new Intent(Intent.ACTION_VIEW).
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(new File(downloadDir + "/" + fileName));
        }
        // This MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        contInst.startActivity(intent);
    }

    @OnClick(R.id.tvGetApp)
    public void tvGetApp() {
        new DownloadFileAsync().execute(link_app);
    }

    @OnClick(R.id.tvGetApp_explorer)
    public void tvGetApp_explorer() {
        if (!link_app.startsWith("http://") && !link_app.startsWith("https://"))
            link_app = "http://" + link_app;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_app));
        startActivity(intent);
        // Only this screen closes; unlike the other exits, the main activity stays open.
        finish();
    }
}
