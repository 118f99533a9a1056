/*
 * Course screen. onCreate injects the Retrofit interface, builds the presenter and asks it for the
 * course by the id extra; the presenter reports back through the view callbacks below: wait,
 * result and failure for the course, the course and file favourites, download-all pages, free
 * files, the percent update and logout. course is null until Get_List runs, so the handlers that
 * read it need the load to have finished. Downloads run on RxJava's io scheduler, one file at a
 * time, and onDestroy disposes them.
 */
package garvidor.companyapp.training.Base_Partion.CourseNew.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rey.material.widget.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import garvidor.companyapp.training.BaseModel.Obj_File;
import garvidor.companyapp.training.BaseModel.Ser_Products_Single;
import garvidor.companyapp.training.BaseModel.Ser_Status_Change;
import garvidor.companyapp.training.Base_Partion.Act_VideoPlayer;
import garvidor.companyapp.training.Base_Partion.Course.Model.Ser_all_file;
import garvidor.companyapp.training.Base_Partion.CourseNew.Adapter.Adapter_List_File_New;
import garvidor.companyapp.training.Base_Partion.Forum.Activity.Act_Forum_Single;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Ser_Message_Store;
import garvidor.companyapp.training.Base_Partion.Splash.Splash;
import garvidor.companyapp.training.Base_Partion.Training.Model.Ser_Favorite_Store;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.Network.RetrofitApiInterface;
import garvidor.companyapp.training.R;
import garvidor.companyapp.training.Srtuctures.UnauthorizedView;

// the course page: opened with the course id as extra "id"
public class Act_Course_Single_New extends AppCompatActivity implements Act_CourseSingleView, UnauthorizedView, Adapter_List_File_New.OnclickListener {

    /**
     * Files requested per page for download-all: a total of 7 comes back as pages of 3, 3 and 1.
     */
    public static final int PER_PAGE = 3;
    @Inject
    public RetrofitApiInterface retrofitApiInterface;
    public Act_CourseSinglePresenter presenter;
    public ClsSharedPreference sharedPreference;
    public DbAdapter dbAdapter;
    public Context contInst;
    public String id;
    public Ser_Products_Single course;
    public Adapter_List_File_New adapter;
    /**
     * Holds every download subscription so onDestroy can cancel them all at once.
     */
    public CompositeDisposable downloads = new CompositeDisposable();
    /**
     * all_total is the server's total over all pages; all_done counts finished downloads across
     * pages and is reset on each download-all click.
     */
    public int all_total, all_done;

    @BindView(R.id.rvList)
    public RecyclerView rvList;
    @BindView(R.id.rlNoWifi)
    public RelativeLayout rlNoWifi;
    @BindView(R.id.rlLoading)
    public RelativeLayout rlLoading;
    @BindView(R.id.rlRetry)
    public RelativeLayout rlRetry;
    @BindView(R.id.cl_payment)
    public RelativeLayout cl_payment;
    @BindView(R.id.indicator)
    public CircleIndicator indicator;
    @BindView(R.id.rlLp_slider)
    public RelativeLayout rlLp_slider;
    @BindView(R.id.view_pager_slider)
    public ViewPager mViewPager;
    @BindView(R.id.tvNoitem)
    public TextView tvNotItem;
    @BindView(R.id.pv_loadingbt)
    public ProgressView pv_loadingbt;
    @BindView(R.id.tvexpandview)
    public TextView tvbutton_toggle;
    @BindView(R.id.llbutton_toggle)
    public LinearLayout button_toggle;
    @BindView(R.id.ll_desc)
    public LinearLayout ll_desc;
    @BindView(R.id.rl_Discuss)
    public RelativeLayout rl_Discuss;
    @BindView(R.id.rl_fav)
    public RelativeLayout rl_fav;
    @BindView(R.id.iv_fav)
    public ImageView iv_favorite;
    @BindView(R.id.pb_fav)
    public AVLoadingIndicatorView pb_favorite;
    @BindView(R.id.tv_payment)
    public TextView tv_payment;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.tv_title_train)
    public TextView tv_title_train;
    @BindView(R.id.rl_click_download_all)
    public RelativeLayout rl_click_download_all;
    @BindView(R.id.AVLoading)
    public AVLoadingIndicatorView AVLoading;
    @BindView(R.id.tv_download)
    public TextView tv_download;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.llLoading)
    public LinearLayout llLoading;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_single_new);
        ButterKnife.bind(this);
        contInst = this;
        ((Global) getApplication()).getGitHubComponent().inject_course(this);
        sharedPreference = new ClsSharedPreference(contInst);
        dbAdapter = new DbAdapter(contInst);
        // Created after inject_course so that retrofitApiInterface is already set.
        presenter = new Act_CourseSinglePresenter(retrofitApiInterface, this, contInst, this);
        id = getIntent().getStringExtra("id");
        adapter = new Adapter_List_File_New(contInst);
        adapter.setListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(contInst));
        // Tapping the toggle shows or hides the description.
        button_toggle.setOnClickListener(v -> ll_desc.setVisibility(ll_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        load();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        downloads.dispose();
        super.onDestroy();
    }

    public String bearer() {
        // Authorization header value from the stored token.
        return "Bearer " + sharedPreference.get_api_token();
    }

    public String address(Ser_Products_Single.Obj_Files file) {
        // A file's address is the stored file base URL, then "files/", then the file's token.
        return sharedPreference.get_file_url() + "files/" + file.token;
    }

    public void toast(String msg) {
        Toast.makeText(contInst, msg, Toast.LENGTH_SHORT).show();
    }

    public void load() {
        // Offline, only the no-wifi panel is shown and no request is sent; its retry button calls
        // load again.
        if (!Global.NetworkConnection()) {
            rlNoWifi.setVisibility(View.VISIBLE);
            return;
        }
        // The reply arrives in Get_List, or in onFailure or onServerFailure.
        presenter.Get_List(bearer(), id, "fa", 0, 0, 0);
    }

    @OnClick({R.id.tvAll_tryconnection, R.id.tvRetry})
    public void clicktvAll_tryconnection() {
        load();
    }

    @OnClick(R.id.iv_back)
    public void Back() {
        finish();
    }

    @OnClick(R.id.tv_Discuss)
    public void tv_Discuss() {
        Intent intent = new Intent(contInst, Act_Forum_Single.class);
        intent.putExtra("messageTitle_uuid", course.messageTitle_uuid);
        startActivity(intent);
    }

    @OnClick(R.id.iv_fav)
    public void iv_fav() {
        // Sends the opposite of the current state: 1 sends 0, anything else sends 1; the reply
        // lands in Favorite_Storeclass.
        presenter.set_favotite_class(sharedPreference.get_uuid(), course.id, "class", 0, course.is_favorite == 1 ? 0 : 1);
    }

    @OnClick(R.id.rl_click_download_all)
    public void rl_click_download_all() {
        // The counter is reset before page 1 is requested, so a second run counts from zero.
        all_done = 0;
        presenter.Get_all_file(bearer(), sharedPreference.get_uuid(), id, 1, PER_PAGE);
    }

    // ---------- the course ----------
    @Override
    public void showWait() {
        // Clearing the no-wifi and retry panels lets a retry start from a clean screen.
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String appErrorMessage) {
        rlRetry.setVisibility(View.VISIBLE);
        toast(getString(R.string.errorserver));
    }

    @Override
    public void onServerFailure(Ser_Products_Single body) {
        rlRetry.setVisibility(View.VISIBLE);
        toast(getString(R.string.error_server_Failure));
    }

    @Override
    public void Get_List(Ser_Products_Single body) {
        course = body;
        tv_title_train.setText(course.title);
        tv_price.setText(course.price);
        cl_payment.setVisibility(course.is_buy == 1 ? View.GONE : View.VISIBLE);
        iv_favorite.setImageResource(course.is_favorite == 1 ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
        iv_favorite.setVisibility(View.VISIBLE);
        // The description is HTML rendered in the WebView.
        webView.loadDataWithBaseURL(null, course.description, "text/html", "utf-8", null);
        adapter.setData(course.files);
        rvList.setAdapter(adapter);
        tvNotItem.setVisibility(course.files.isEmpty() ? View.VISIBLE : View.GONE);
        // The discussion entry appears only when the course has a thread id.
        rl_Discuss.setVisibility(course.messageTitle_uuid == null ? View.GONE : View.VISIBLE);
    }

    // ---------- favourites ----------
    @Override
    public void showWaitFav() {
        llLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWaitFavclass() {
        iv_favorite.setVisibility(View.GONE);
        pb_favorite.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeWaitFav() {
        llLoading.setVisibility(View.GONE);
    }

    @Override
    public void removeWaitFavclass() {
        pb_favorite.setVisibility(View.GONE);
        iv_favorite.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailureFav(String appErrorMessage) {
        toast(getString(R.string.errorserver));
    }

    @Override
    public void onFailureFavclass(String appErrorMessage) {
        toast(getString(R.string.errorserver));
    }

    // a file's favourite state follows the server, and the file is mirrored into fav_file for this user
    @Override
    public void Favorite_Store(Ser_Favorite_Store body) {
        // body.position is the position sent from OnclickFavorite and indexes course.files.
        Ser_Products_Single.Obj_Files file = course.files.get(body.position);
        file.is_favorite = body.is_favorite;
        adapter.notifyItemChanged(body.position);
        dbAdapter.open();
        // Deleting first and inserting only for a favourite leaves at most this one row for the
        // user and file; unfavouriting leaves none.
        dbAdapter.DELETE_FavFile(sharedPreference.get_uuid(), String.valueOf(file.id));
        if (file.is_favorite == 1) dbAdapter.INSERT_FavFile(toObjFile(file), sharedPreference.get_uuid());
        dbAdapter.close();
    }

    @Override
    public void Favorite_Storeclass(Ser_Favorite_Store body) {
        course.is_favorite = body.is_favorite;
        iv_favorite.setImageResource(course.is_favorite == 1 ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
    }

    @Override
    public void onServerFailureFav(Ser_Favorite_Store body) {
        toast(getString(R.string.error_server_Failure));
    }

    @Override
    public void onServerFailureFavclass(Ser_Favorite_Store body) {
        toast(getString(R.string.error_server_Failure));
    }

    @Override
    public void OnclickFavorite(int position, Ser_Products_Single.Obj_Files file) {
        // Sends the opposite state, and passes the row position so the reply can find the file.
        presenter.set_favotite(sharedPreference.get_uuid(), String.valueOf(file.id), "file", position, file.is_favorite == 1 ? 0 : 1);
    }

    // ---------- download of the whole course, page by page ----------
    @Override
    public void Get_List_File_all_filess(Ser_all_file body) {
        all_total = body.total;
        // Every page reply restarts the chain at its first file.
        downloadAll(body, 0);
    }

    /**
     * Downloads chain through completion callbacks: each finished file starts the next, after a
     * page's last file the next page is requested, and its reply re-enters through
     * Get_List_File_all_filess. With total 7 the counter runs 1/7 to 3/7 on page 1 and so on until
     * page 3 ends with the done message showing 7. A failed download toasts without running its
     * callback, so the chain stops there.
     */
    public void downloadAll(Ser_all_file page, int index) {
        if (index < page.data.size()) {
            downloadFile(page.data.get(index), () -> {
                all_done++;
                tv_download.setText(getString(R.string.download_progress, all_done, all_total));
                downloadAll(page, index + 1);
            });
        } else if (page.current_page < page.last_page) {
            presenter.Get_all_file(bearer(), sharedPreference.get_uuid(), id, page.current_page + 1, PER_PAGE);
        } else {
            tv_download.setText(getString(R.string.download_all_done, all_done));
        }
    }

    @Override
    public void onServerFailure_all_files(Ser_all_file body) {
        toast(getString(R.string.error_server_Failure));
    }

    @Override
    public void onFailure_all_files(String appErrorMessage) {
        toast(getString(R.string.errorserver));
    }

    @Override
    public void removeWait_all_files() {
        AVLoading.setVisibility(View.GONE);
    }

    @Override
    public void showWait_all_files() {
        AVLoading.setVisibility(View.VISIBLE);
    }

    // ---------- free files ----------
    @Override
    public void OnclickFreeFile(int position, Ser_Products_Single.Obj_Files file, Adapter_List_File_New.TYPE_FREE_FILE type) {
        // The file's address goes along so the reply can hand it to the player.
        presenter.freeFile(bearer(), sharedPreference.get_uuid(), id, file.id, file.title, position, type, address(file));
    }

    @Override
    public void showWait_freeFile(Adapter_List_File_New.TYPE_FREE_FILE type, int pos) {
        adapter.setWait(pos);
    }

    @Override
    public void removeWait_freeFile(Adapter_List_File_New.TYPE_FREE_FILE type, int pos) {
        // -1 clears the wait marker.
        adapter.setWait(-1);
    }

    @Override
    public void response_freeFile(Ser_Favorite_Store body, String title, int pos, Adapter_List_File_New.TYPE_FREE_FILE type, String file) {
        // A download request fetches the file at pos from course.files; any other type opens the
        // player with the address that came back.
        if (type == Adapter_List_File_New.TYPE_FREE_FILE.DOWNLOAD) {
            downloadFile(course.files.get(pos), () -> toast(getString(R.string.download_done, title)));
            return;
        }
        Intent intent = new Intent(contInst, Act_VideoPlayer.class);
        intent.putExtra("file_name", file);
        intent.putExtra("type", "online");
        startActivity(intent);
        // The percent update is sent only when that setting is on; the reply comes to
        // ResponsePercent.
        if (sharedPreference.get_Percent_Active()) {
            presenter.setPercentFile(bearer(), sharedPreference.get_uuid(), id);
        }
    }

    @Override
    public void onServerFailure_freeFile(Ser_Favorite_Store body, Adapter_List_File_New.TYPE_FREE_FILE type, int pos) {
        toast(getString(R.string.error_server_Failure));
    }

    @Override
    public void onFailure_freeFile(String appErrorMessage, Adapter_List_File_New.TYPE_FREE_FILE type, int pos) {
        toast(getString(R.string.errorserver));
    }

    // writes the file as the server sends it under GET_DIRECTORY_FILE_VOICE and lists it in the files table
    public void downloadFile(Ser_Products_Single.Obj_Files file, Runnable done) {
        // fromCallable runs the blocking copy on the io scheduler, and the result comes back on
        // the main thread, where the database and views are touched.
        downloads.add(Observable.fromCallable(() -> {
            File dir = new File(Global.GET_DIRECTORY_FILE_VOICE);
            dir.mkdirs();
            // The file is written under the name namefileEncrtput gives for the token.
            try (InputStream in = new URL(address(file)).openStream();
                 OutputStream out = new FileOutputStream(new File(dir, Global.namefileEncrtput(file.token)))) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(f -> {
            dbAdapter.open();
            // A row is inserted only after the whole file is written; on any error the error
            // handler toasts, and neither the row nor done happens.
            dbAdapter.INSERT_DOWNLOAD(toObjFile(f));
            dbAdapter.close();
            done.run();
        }, e -> toast(getString(R.string.errorserver))));
    }

    /**
     * Reads course for the course id and title, so course must be loaded; img is left unset.
     */
    public Obj_File toObjFile(Ser_Products_Single.Obj_Files f) {
        Obj_File file = new Obj_File();
        file.id = String.valueOf(f.id);
        file.name = f.title;
        file.name_course = course.title;
        file.id_course = course.id;
        file.name_train = course.title;
        file.sort = f.sort;
        file.token = f.token;
        return file;
    }

    // ---------- percent ----------
    @Override
    public void showWaitPercent() {
    }

    /**
     * No wait indicator is shown for the percent request; both of its wait hooks are empty.
     */
    @Override
    public void removeWaitPercent() {
    }

    @Override
    public void onFailurePercent(String appErrorMessage) {
        toast(getString(R.string.errorserver));
    }

    @Override
    public void ResponsePercent(Ser_Message_Store body) {
        toast(body.msg);
    }

    @Override
    public void onServerFailurePercent(Ser_Message_Store body) {
        toast(getString(R.string.error_server_Failure));
    }

    // ---------- logout, as in Splash ----------
    @Override
    public void SetLogOut() {
        // Asks the server to end the session with this device's identifiers; success, failure and
        // server failure all end in restartLoggedOut.
        presenter.Logout(sharedPreference.get_uuid(), sharedPreference.get_api_token(), Global.getDeviceId_2(), Global.getMacAddr(), 0);
    }

    public void restartLoggedOut() {
        sharedPreference.logoutUser();
        Intent intent1 = new Intent(contInst, Splash.class);
        // NEW_TASK with CLEAR_TASK drops this activity and its back stack, so Back cannot return
        // to screens from the ended session.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        contInst.startActivity(intent1);
        toast("خارج شدید");
    }

    @Override
    public void Responce_logout(Ser_Status_Change body) {
        restartLoggedOut();
    }

    @Override
    public void onFailure_logout(String msg) {
        restartLoggedOut();
    }

    @Override
    public void onServerFailure_logout(Ser_Status_Change body) {
        restartLoggedOut();
    }

    @Override
    public void removeWait_logout() {
        // Logout reuses the main loading panel.
        rlLoading.setVisibility(View.GONE);
    }

    @Override
    public void showWait_logout() {
        rlLoading.setVisibility(View.VISIBLE);
    }
}
