package garvidor.companyapp.training.Base_Partion.Offline;

import android.content.Context;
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
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.R;

// the downloaded files, for use without network
public class Act_Offline_Train extends AppCompatActivity {

    public DbAdapter dbAdapter;
    public List<Obj_File> listinfo = new ArrayList<>();
    @BindView(R.id.lvFiles)
    public ListView lvFiles;
    @BindView(R.id.tvNoitem)
    public TextView tvNoitem;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_train);
        ButterKnife.bind(this);
        dbAdapter = new DbAdapter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        dbAdapter.open();
        listinfo = dbAdapter.SELECT_ALL_DOWNLOAD();
        dbAdapter.close();
        List<String> rows = new ArrayList<>();
        for (Obj_File file : listinfo) {
            rows.add(file.getName() + "\n" + file.getName_course());
        }
        lvFiles.setAdapter(new ArrayAdapter<>(this, R.layout.item_offline_file, rows));
        tvNoitem.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
