/*
 * Shows downloaded files followed by the current user's favourite files in one ListView, and
 * reloads both from the local database each time the screen resumes. A tapped row is mapped back
 * to one of the two lists, and the player opens with that file's id and course; favourite rows
 * also send type_player "favfile". onResume fills the two lists and the click listener reads them,
 * so row order must match list order.
 */
package garvidor.companyapp.training.Base_Partion.Offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import garvidor.companyapp.training.BaseModel.Obj_File;
import garvidor.companyapp.training.Base_Partion.PlayFile.Act_PlayFilePro;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.R;

// the downloaded files, for use without network
public class Act_Offline_Train extends AppCompatActivity {

    public DbAdapter dbAdapter;
    /**
     * Rows 0 to listinfo.size()-1 come from this list, in the same order.
     */
    public List<Obj_File> listinfo = new ArrayList<>();
    /**
     * These rows follow the downloads, so a favourite's row is its index plus listinfo.size().
     */
    public List<Obj_File> listfav = new ArrayList<>();
    @BindView(R.id.lvFiles)
    public ListView lvFiles;
    @BindView(R.id.tvNoitem)
    public TextView tvNoitem;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layout inflation passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_train);
        ButterKnife.bind(this);
        // The adapter is created once here, then opened and closed around each query in onResume.
        dbAdapter = new DbAdapter(this);
        lvFiles.setOnItemClickListener((parent, view, position, id) -> {
            // Any position at or past listinfo.size() is a favourite. For example, with 3
            // downloads and 2 favourites, position 4 is favourite index 1.
            boolean fav = position >= listinfo.size();
            Obj_File file = fav ? listfav.get(position - listinfo.size()) : listinfo.get(position);
            Intent intent = new Intent(this, Act_PlayFilePro.class);
            intent.putExtra("idfile", file.getId());
            intent.putExtra("course_uuid", file.getId_course());
            if (fav) intent.putExtra("type_player", "favfile");
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database is open only while the two queries run and is closed before the rows are
        // built.
        dbAdapter.open();
        listinfo = dbAdapter.SELECT_ALL_DOWNLOAD();
        // Passes the stored user uuid to the favourites query.
        listfav = dbAdapter.SELECT_ALL_FavFile(new ClsSharedPreference(this).get_uuid());
        dbAdapter.close();
        List<String> rows = new ArrayList<>();
        for (Obj_File file : listinfo) {
            // Each row has two lines: the file name, then the course name.
            rows.add(file.getName() + "\n" + file.getName_course());
        }
        for (Obj_File file : listfav) {
            // Favourite rows start with the favorites string so they can be told apart from
            // downloads.
            rows.add(getString(R.string.favorites) + file.getName() + "\n" + file.getName_course());
        }
        // A new adapter is built on every resume, so downloads or favourites that changed while
        // away are shown.
        lvFiles.setAdapter(new ArrayAdapter<>(this, R.layout.item_offline_file, rows));
        // The empty-state text appears only when both lists are empty.
        tvNoitem.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
