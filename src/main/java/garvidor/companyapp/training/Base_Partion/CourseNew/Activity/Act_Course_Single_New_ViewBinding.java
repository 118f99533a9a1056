/*
 * Connects the course activity to its layout. The constructor looks up each required view by id
 * under a root view, casts it and stores it on the activity. It then attaches debounced click
 * listeners that call the activity's handler methods. unbind reverses this by nulling the same
 * fields and detaching the six listeners it kept. Binding needs the content view set first, and
 * unbind may run only once per instance.
 */
package garvidor.companyapp.training.Base_Partion.CourseNew.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import me.relex.circleindicator.CircleIndicator;

import garvidor.companyapp.training.R;

public class Act_Course_Single_New_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null afterwards marks the binding as
     * used up.
     */
    public Act_Course_Single_New target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    public View tvDiscussView;
    public View ivFavView;
    public View rlClickDownloadAllView;
    public View ivBackView;
    public View tvAllTryconnectionView;
    public View tvRetryView;

    @UiThread
    public Act_Course_Single_New_ViewBinding(Act_Course_Single_New target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set; otherwise the first required lookup throws IllegalStateException.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_Course_Single_New_ViewBinding(final Act_Course_Single_New target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // missing from the layout or the view has another class. A layout change that drops or
        // retypes one of these views therefore fails at binding time, not later.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.rlNoWifi = Utils.findRequiredViewAsType(source, R.id.rlNoWifi, "field 'rlNoWifi'", RelativeLayout.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
        target.rlRetry = Utils.findRequiredViewAsType(source, R.id.rlRetry, "field 'rlRetry'", RelativeLayout.class);
        // The result is not stored; the call only makes binding fail if rlMain is missing or is
        // not a NestedScrollView.
        Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", NestedScrollView.class);
        target.cl_payment = Utils.findRequiredViewAsType(source, R.id.cl_payment, "field 'cl_payment'", RelativeLayout.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.rlLp_slider = Utils.findRequiredViewAsType(source, R.id.rlLp_slider, "field 'rlLp_slider'", RelativeLayout.class);
        // Several fields differ from their ids: mViewPager is view_pager_slider, tvNotItem is
        // tvNoitem, tvbutton_toggle is tvexpandview and button_toggle is llbutton_toggle. Rename
        // both sides together.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_slider, "field 'mViewPager'", ViewPager.class);
        target.tvNotItem = Utils.findRequiredViewAsType(source, R.id.tvNoitem, "field 'tvNotItem'", TextView.class);
        target.pv_loadingbt = Utils.findRequiredViewAsType(source, R.id.pv_loadingbt, "field 'pv_loadingbt'", ProgressView.class);
        target.tvbutton_toggle = Utils.findRequiredViewAsType(source, R.id.tvexpandview, "field 'tvbutton_toggle'", TextView.class);
        target.button_toggle = Utils.findRequiredViewAsType(source, R.id.llbutton_toggle, "field 'button_toggle'", LinearLayout.class);
        target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_Discuss, "field 'tv_Discuss' and method 'tv_Discuss'");
        // The cast only checks the type; no activity field receives this view, and only its click
        // handler is wired.
        Utils.castView(view, R.id.tv_Discuss, "field 'tv_Discuss'", TextView.class);
        tvDiscussView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the re-enable posted
        // after the previous click has run on the main thread. That guard is shared by all such
        // listeners, so a double tap calls tv_Discuss once, and a near-simultaneous tap on another
        // bound view is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_Discuss();
            }
        });
        target.rl_Discuss = Utils.findRequiredViewAsType(source, R.id.rl_Discuss, "field 'rl_Discuss'", RelativeLayout.class);
        target.rl_fav = Utils.findRequiredViewAsType(source, R.id.rl_fav, "field 'rl_fav'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_fav, "field 'iv_favorite' and method 'iv_fav'");
        // Bound both as a field and as a click target; pb_fav below is stored as pb_favorite.
        target.iv_favorite = Utils.castView(view, R.id.iv_fav, "field 'iv_favorite'", ImageView.class);
        ivFavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_fav();
            }
        });
        target.pb_favorite = Utils.findRequiredViewAsType(source, R.id.pb_fav, "field 'pb_favorite'", AVLoadingIndicatorView.class);
        target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_title_train = Utils.findRequiredViewAsType(source, R.id.tv_title_train, "field 'tv_title_train'", TextView.class);
        // Checked but not stored, like rlMain.
        Utils.findRequiredViewAsType(source, R.id.rl_download_all, "field 'rl_download_all'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_click_download_all, "field 'rl_click_download_all' and method 'rl_click_download_all'");
        target.rl_click_download_all = Utils.castView(view, R.id.rl_click_download_all, "field 'rl_click_download_all'", RelativeLayout.class);
        rlClickDownloadAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_click_download_all();
            }
        });
        target.AVLoading = Utils.findRequiredViewAsType(source, R.id.AVLoading, "field 'AVLoading'", AVLoadingIndicatorView.class);
        target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
        // Bound for the click only, so the back arrow has no field on the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'Back'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAll_tryconnection, "method 'clicktvAll_tryconnection'");
        tvAllTryconnectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicktvAll_tryconnection();
            }
        });
        // The retry button and the try-connection text both call clicktvAll_tryconnection, so the
        // two views share one handler.
        view = Utils.findRequiredView(source, R.id.tvRetry, "method 'clicktvAll_tryconnection'");
        tvRetryView = view;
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
        Act_Course_Single_New target = this.target;
        // A second call finds target already null and stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields the constructor assigned are reset. rlMain and rl_download_all were never
        // stored, so there is nothing to clear for them.
        target.rvList = null;
        target.rlNoWifi = null;
        target.rlLoading = null;
        target.rlRetry = null;
        target.cl_payment = null;
        target.indicator = null;
        target.rlLp_slider = null;
        target.mViewPager = null;
        target.tvNotItem = null;
        target.pv_loadingbt = null;
        target.tvbutton_toggle = null;
        target.button_toggle = null;
        target.ll_desc = null;
        target.rl_Discuss = null;
        target.rl_fav = null;
        target.iv_favorite = null;
        target.pb_favorite = null;
        target.tv_payment = null;
        target.tv_price = null;
        target.tv_title_train = null;
        target.rl_click_download_all = null;
        target.AVLoading = null;
        target.tv_download = null;
        target.webView = null;
        target.llLoading = null;

        // Detaching drops the listeners that hold a reference to the activity, so the views no
        // longer reach it after unbind.
        tvDiscussView.setOnClickListener(null);
        tvDiscussView = null;
        ivFavView.setOnClickListener(null);
        ivFavView = null;
        rlClickDownloadAllView.setOnClickListener(null);
        rlClickDownloadAllView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvAllTryconnectionView.setOnClickListener(null);
        tvAllTryconnectionView = null;
        tvRetryView.setOnClickListener(null);
        tvRetryView = null;
    }
}
