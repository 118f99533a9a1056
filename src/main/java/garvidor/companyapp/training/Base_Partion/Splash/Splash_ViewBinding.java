/*
 * Binds the splash screen's loading indicator, picture area, video player, version text and three
 * layouts (loading, retry and no-Wi-Fi) to its fields. Two views, the try-connection text and the
 * retry button, both call clicktvAll_tryconnection through debouncing listeners. Each of those
 * views is kept here so unbind can remove its listener. unbind also nulls every bound field and
 * throws if it is called a second time.
 */
package garvidor.companyapp.training.Base_Partion.Splash;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import garvidor.companyapp.training.R;

public class Splash_ViewBinding implements Unbinder {

    public Splash target;

    public View tvAllTryconnectionView;
    public View btnRetryView;

    @UiThread
    public Splash_ViewBinding(Splash target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Splash_ViewBinding(final Splash target, View source) {
        this.target = target;

        View view;
        // The loading indicator is a view from the AVLoadingIndicatorView library and is checked
        // against that type.
        target.pb_submit = Utils.findRequiredViewAsType(source, R.id.pb_submit, "field 'pb_submit'", AVLoadingIndicatorView.class);
        // This lookup has no type check, so any View subclass with this id is accepted.
        target.clPicture = Utils.findRequiredView(source, R.id.clPicture, "field 'clPicture'");
        target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", VideoView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
        target.rlRetry = Utils.findRequiredViewAsType(source, R.id.rlRetry, "field 'rlRetry'", RelativeLayout.class);
        target.rlNoWifi = Utils.findRequiredViewAsType(source, R.id.rlNoWifi, "field 'rlNoWifi'", RelativeLayout.class);
        // Failing to find this view raises an error naming the retry method, not a field.
        view = Utils.findRequiredView(source, R.id.tvAll_tryconnection, "method 'clicktvAll_tryconnection'");
        tvAllTryconnectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicktvAll_tryconnection();
            }
        });
        // The retry button shares the same handler, so both views trigger the same connection
        // retry.
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'clicktvAll_tryconnection'");
        btnRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicktvAll_tryconnection();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Splash target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pb_submit = null;
        target.clPicture = null;
        target.video_player = null;
        target.tv_version = null;
        target.rlLoading = null;
        target.rlRetry = null;
        target.rlNoWifi = null;

        // Listeners are detached before the references are dropped, so the views stop calling into
        // the splash screen.
        tvAllTryconnectionView.setOnClickListener(null);
        tvAllTryconnectionView = null;
        btnRetryView.setOnClickListener(null);
        btnRetryView = null;
    }
}
