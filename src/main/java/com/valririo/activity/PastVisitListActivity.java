/*
 * Shows the signed-in user's past visits as a list that loads one page at a time. onCreate binds
 * the views, sets up the adapter, the analytics hit and a scroll listener, then asks for page 0
 * with a spinner. Each answer lands in pastVisitResp, whose showNext flag the scroll listener
 * reads to ask for page PAGE+1 a second later. PAGE and pastVisitResp are shared by that listener
 * and the Retrofit callback, which swaps in page 0 or adds later pages to the adapter.
 * startActivityVisitDetail opens the detail screen for one visit, marked as past.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.adapter.PastVisitListAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.PastVisitResp;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastVisitListActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;
    @BindView(R.id.nestScrollView)
    NestedScrollView nestScrollView;
    @BindView(R.id.rvPastVisit)
    RecyclerView rvPastVisit;

    /**
     * Created only when a load asks for the spinner (page 0). Later pages pass false, so the
     * callback's dismiss acts on this first instance again.
     */
    KProgressHUD kProgressHUD;
    /**
     * Zero-based page index sent to the API. The scroll listener raises it before a request, and
     * onFailure lowers it again for a failed later page.
     */
    int PAGE = 0;
    /**
     * Latest response body, as returned by Retrofit. The scroll listener reads and clears its
     * showNext flag, and onFailure sets it again.
     */
    PastVisitResp pastVisitResp;
    PastVisitListAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this screen pass through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_past_visit_list);
            ButterKnife.bind(this);
            // Log lines go into the shared static list only while the preference holds 1.
            if(PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1){
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"PastVisitListActivity Open");
            }
            initView();
            // First page, with the spinner, since PAGE starts at 0.
            getPastVisitListData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try{
            adapter = new PastVisitListAdapter(PastVisitListActivity.this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PastVisitListActivity.this);
            rvPastVisit.setLayoutManager(linearLayoutManager);
            rvPastVisit.setAdapter(adapter);
            // Load the next page when scrolled down to the bottom
            nestScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // The last child is the scrolled content; the check skips the test while the
                // scroll view has no child.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Bottom test: scrollY must reach content height minus viewport height. With
                    // content 2400 px and viewport 1600 px it fires from scrollY 800, and only on
                    // a downward move, so scrolling back up at the bottom asks for nothing.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        // showNext from the most recent response decides whether another page is
                        // requested; a response without it, such as a refusal, asks for none.
                        if(Boolean.TRUE.equals(pastVisitResp.getShowNext())){
                            // Cleared until the next page's response replaces pastVisitResp, so
                            // scrolling on meanwhile asks for no further page.
                            pastVisitResp.setShowNext(false);
                            // Raised before the request so the API gets the new index, e.g. 0
                            // becomes 1.
                            PAGE = PAGE + 1;
                            // A Handler built here posts to this thread's looper, and the request
                            // starts one second later.
                            new Handler().postDelayed(() ->
                                    getPastVisitListData(false),1000);
                        }
                    }
                }
            });
            // Automatic activity tracking is off, so this single screen-view hit carries the page
            // and title set just above it.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_past_visit_list));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    private Callback<PastVisitResp> pastVisitListDataResponse = new Callback<PastVisitResp>() {
        @Override
        public void onResponse(Call<PastVisitResp> call, Response<PastVisitResp> response) {
            try {
                // Dismissed first so the spinner goes away whatever the answer holds.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    pastVisitResp = response.body();
                    if (pastVisitResp != null) {
                        if(PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1){
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"PastVisitListActivity getPastVisitListData API call resp success:" +
                                    pastVisitResp.getSuccess()+" PAGE:"+PAGE);
                        }
                        if (pastVisitResp.getSuccess()) {
                            if (pastVisitResp.getData() != null) {
                                if (pastVisitResp.getData().size() > 0) {
                                    tvEmptyView.setVisibility(View.GONE);
                                    // Page 0 replaces the adapter's rows through addAll, and later
                                    // pages add to them. For example, PAGE 2 adds its rows after
                                    // those of pages 0 and 1.
                                    if (PAGE == 0) {
                                        adapter.addAll(pastVisitResp.getData());
                                    } else {
                                        adapter.appendAll(pastVisitResp.getData());
                                    }
                                } else {
                                    // The empty view appears only when the first page is empty. An
                                    // empty later page leaves the rows already shown.
                                    if (PAGE == 0) {
                                        tvEmptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A successful answer with no data list still shows the server's
                                // message.
                                Utils.getSnackBar(PastVisitListActivity.this, pastVisitResp.getMessage()).show();
                            }
                        } else {
                            Utils.getSnackBar(PastVisitListActivity.this, pastVisitResp.getMessage()).show();
                        }
                    }
                } else {
                    // A non-2xx HTTP status shows a generic error message instead of any server
                    // text.
                    Utils.getSnackBar(PastVisitListActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<PastVisitResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            // A failed next page is asked for again when the list is scrolled on.
            if (pastVisitResp != null && PAGE > 0) {
                PAGE = PAGE - 1;
                pastVisitResp.setShowNext(true);
            }
            Utils.getSnackBar(PastVisitListActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    public void getPastVisitListData(boolean showLoading) {
        try {
            // With no network, no request is made and no spinner is shown; only the snackbar
            // appears.
            if (Utils.isNetworkAvailable(PastVisitListActivity.this)) {
                if(showLoading) {
                    kProgressHUD = KProgressHUD.create(PastVisitListActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                }
                if(PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1){
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"PastVisitListActivity getPastVisitListData API call PAGE:"+PAGE);
                }
                // The stored login token goes with every page request.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient()
                        .create(ApiInterface.class)
                        .getPastVisitListRequestApiData(token, PAGE)
                        .enqueue(pastVisitListDataResponse);
            } else {
                Utils.getSnackBar(PastVisitListActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts VisitDetailActivity with the visit and a true isFromPastVisit flag. The receiving
     * screen must read these extras under the same key strings.
     */
    public void startActivityVisitDetail(UpComingVisitInfo visitInfo){
        try {
            Intent mIntent = new Intent(PastVisitListActivity.this, VisitDetailActivity.class);
            mIntent.putExtra("upComingVisitInfo", visitInfo);
            mIntent.putExtra("isFromPastVisit", true);
            startActivity(mIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
