/*
 * Builds the main screen's link buttons from saved website settings, checks for an app update, and
 * follows a course link passed in the intent. onCreate creates three buttons, each opening its URL
 * through a view intent. It then calls checkUpdate, and starts the course screen when type_link is
 * "course".
 */
package garvidor.companyapp.training.Base_Partion.Main.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import garvidor.companyapp.training.Base_Partion.CourseNew.Activity.Act_Course_Single_New;
import garvidor.companyapp.training.Base_Partion.Main.Dialog.Dialog_UpdateApp;
import garvidor.companyapp.training.Base_Partion.Main.Model.Obj_Btn;
import garvidor.companyapp.training.Base_Partion.Main.Model.Obj_Settings;
import garvidor.companyapp.training.Base_Partion.Splash.Splash;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.R;

public class Act_Main extends AppCompatActivity {

    /**
     * Holds the most recently created instance; onCreate sets it.
     */
    public static Act_Main main;
    public ClsSharedPreference sharedPreference;
    public List<Obj_Btn> list_btn = new ArrayList<>();
    @BindView(R.id.ll_links)
    public LinearLayout ll_links;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        main = this;
        sharedPreference = new ClsSharedPreference(this);
        // The buttons appear in the order they are added here: main site, blog, about.
        list_btn.add(new Obj_Btn(sharedPreference.getWebsiteMainTitle(), null, link(sharedPreference.getWebsiteMain()), false));
        list_btn.add(new Obj_Btn(sharedPreference.getWebsiteBlogTitle(), null, link(sharedPreference.getWebsiteBlog()), false));
        list_btn.add(new Obj_Btn(sharedPreference.getWebsiteAboutTitle(), null, link(sharedPreference.getWebsiteAbout()), false));
        for (Obj_Btn btn : list_btn) {
            // Inflated without attaching, so the row gets ll_links's layout params, and then it is
            // added by hand.
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_main_btn, ll_links, false);
            item.setText(btn.title);
            item.setOnClickListener(v -> startActivity(btn.intent));
            ll_links.addView(item);
        }
        checkUpdate();
        // Calling equals on the literal means a missing type_link extra gives false instead of a
        // null pointer. The value_link string is passed on as the course id.
        if ("course".equals(getIntent().getStringExtra("type_link"))) {
            Intent intent = new Intent(this, Act_Course_Single_New.class);
            intent.putExtra("id", getIntent().getStringExtra("value_link"));
            startActivity(intent);
        }
    }

    // opens the update dialog when the server reports a newer version than this one
    public void checkUpdate() {
        // With no config loaded, no update check runs.
        if (Splash.ser_sortConfigs == null) return;
        Obj_Settings settings = Splash.ser_sortConfigs.getSettings();
        try {
            // Continues only when the server's version_code is strictly greater than the installed
            // one. Example: server 12 with 12 installed returns here; server 13 continues. If the
            // package cannot be found, no dialog opens.
            if (settings.getVersion_code() <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) return;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // The update text is saved to preferences, while the link and version go in the intent
        // extras.
        sharedPreference.setVERSION_TEXT(settings.getVersion_text());
        Intent intent = new Intent(this, Dialog_UpdateApp.class);
        intent.putExtra("link_app", settings.getLink_app());
        intent.putExtra("version_app", String.valueOf(settings.getVersion_code()));
        startActivity(intent);
    }

    /**
     * Wraps a URL string in an ACTION_VIEW intent for a link button.
     */
    public Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
