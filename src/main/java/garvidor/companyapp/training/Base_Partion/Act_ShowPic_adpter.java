/*
 * Full-screen picture pager: onCreate reads the picture addresses from the intent, gives the
 * ViewPager an adapter that builds one Glide-loaded ImageView per page, then jumps to the
 * requested page. The base context is wrapped with ViewPump before anything else.
 */
package garvidor.companyapp.training.Base_Partion;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import garvidor.companyapp.training.R;

// the pictures of extra img_url in a pager, opened at img_position
public class Act_ShowPic_adpter extends AppCompatActivity {

    public ArrayList<String> img_url;
    @BindView(R.id.vpPictures)
    public ViewPager vpPictures;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        ButterKnife.bind(this);
        // The img_url extra must be present, because its size is read on the next line.
        img_url = getIntent().getStringArrayListExtra("img_url");
        // Without an img_count extra the page count is the list size; pages index img_url
        // directly, so the count must not exceed it.
        int count = getIntent().getIntExtra("img_count", img_url.size());
        vpPictures.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so identity matches a
                // view to its page.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // Each page carries its picture's address as its content description.
                image.setContentDescription(img_url.get(position));
                Glide.with(Act_ShowPic_adpter.this).load(img_url.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object handed back is the ImageView made in instantiateItem, so removing it
                // detaches that page.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the position falls within its pages; without the extra the
        // first page is shown.
        vpPictures.setCurrentItem(getIntent().getIntExtra("img_position", 0));
    }
}
