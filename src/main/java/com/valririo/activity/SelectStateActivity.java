package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.adapter.StateAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.GetStateResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Multi-select list of states. Pressing the close icon returns the selection to the caller with
 * setResult.
 */
public class SelectStateActivity extends BaseActivity {

    KProgressHUD kProgressHUD;

    /**
     * Holds the selection state (selected, isAllSelected) that this activity reads and clears
     * directly.
     */
    StateAdapter adapter;

    @BindView(R.id.lvState)
    ListView lvState;

    @BindView(R.id.tvClearAll)
    TextView tvClearAll;

    /*Use of attachBaseContext is to wrap the context with ViewPump so custom fonts are applied*/
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);

        try {
            //binding this activity object with ButterKnife
            ButterKnife.bind(this);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                //If saveLog flag is on then saving this log info into list
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SelectStateActivity open");
            }

            /*get all states list from server*/
            getStates();

            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            // Starts from the states the caller passed (none when it passed none); a non-empty
            // response fills the list.
            ArrayList<String> selected = getIntent().getStringArrayListExtra("selectedStates");
            adapter = new StateAdapter(this, selected != null ? selected : new ArrayList<>());
            lvState.setAdapter(adapter);

        /*Tracking the analytics to know which screen we are viewing in google analytics*/
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            // Automatic tracking is off, so this single explicit hit, sent once per onCreate, is
            // the screen view.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_select_state));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the selection held in the adapter and hides the button itself. notifyDataSetChanged
     * redraws every row as unselected.
     */
    @OnClick(R.id.tvClearAll)
    public void OnClickClearAll() {
        try {
            tvClearAll.setVisibility(View.GONE);
            adapter.isAllSelected = false;
            adapter.selected.clear();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the clear button only while at least one state is selected.
     */
    public void setClearBtnVisibility() {
        try {
            tvClearAll.setVisibility(adapter.selected.size() > 0 ? (View.VISIBLE) : (View.GONE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets visibility from the argument, regardless of the adapter's selection count.
     */
    public void setClearBtnVisibility(boolean isShow) {
        try {
            Debug.e("call","======isShow:"+isShow);
            tvClearAll.setVisibility(isShow ? (View.VISIBLE) : (View.GONE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getStates() {
        try {
            /*Check whether internet is available or not
             * if available then make request to server for get the all states list
             * otherwise show no internet available message to the user*/
            if (Utils.isNetworkAvailable(this)) {

                /*Show the loader during data is retriving from server*/
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                /*call this getStates APIn by using retorfit requests*/
                String token=PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    //If saveLog flag is on then saving this log info into list
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SelectStateActivity getStates API call");
                }
                Call<GetStateResp> call = RetrofitClient.getClient().create(ApiInterface.class).getStates(token);
                call.enqueue(getStateResponseData);

            } else {
                /*There is no internet connection from the app side so dismiss the loader and showing the error message*/
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {

            /*some exception occurs during the request so dismiss the loader*/

            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
            e.printStackTrace();
        }
    }

    /*handled the getstates api call response*/
    private Callback<GetStateResp> getStateResponseData = new Callback<GetStateResp>() {
        /**
         * Invoked for a received HTTP response.
         * <p>
         * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
         * Call {@link Response#isSuccessful()} to determine if the response indicates success.
         *
         * @param call
         * @param response
         */
        @Override
        public void onResponse(Call<GetStateResp> call, Response<GetStateResp> response) {
            try {
                /*After getting response from states API call list dismiss the loader*/
                kProgressHUD.dismiss();

            /*Check whether the response is successful or not if successful then get the data of states
             * And add the all states data into adapter of the listview and show the data on UI*/
                if (response.isSuccessful()) {

                    List states = response.body().getData();

                    Debug.e("call", "size:" + states.size());
                    // An empty list leaves the adapter unchanged and shows no message.
                    if (states.size() > 0) {

                        // Raw cast: the returned list must be an ArrayList. Otherwise the
                        // exception is caught and printed, and the list stays empty.
                        adapter.addAll((ArrayList) states);
                        adapter.notifyDataSetChanged();

                    }
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        //If saveLog flag is on then saving this log info into list
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SelectStateActivity getStates API call resp size:" + states.size());
                    }
                }

                /*Response is not successful from the server side so shows a generic error message*/else {

                    Utils.getSnackBar(SelectStateActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Invoked when a network exception occurred talking to the server or when an unexpected
         * exception occurred creating the request or processing the response.
         *
         * @param call
         * @param t
         */
        @Override
        public void onFailure(Call<GetStateResp> call, Throwable t) {

            /*Request is completed with failure so showing the request failed message*/
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(SelectStateActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * The close icon always returns RESULT_OK with the current selection under "selectedStates",
     * even when nothing is selected.
     */
    @OnClick(R.id.ivClose)
    public void onBackClick() {
        try {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectedStates", adapter.getSelected());
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
