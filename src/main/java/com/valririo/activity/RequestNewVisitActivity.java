/*
 * Lists organisations the user can request a visit with, fetched from the server and filtered by
 * search text and a set of states. onCreate binds views, sets up the adapter and search watcher,
 * shows a spinner and calls getFavOrgs. getFavOrgs sends the login token, the comma-joined states
 * and the search string. The search watcher and the state picker's result each trigger a new
 * fetch, and the callback either fills the list or shows the server's empty message. When started
 * with isFromSchemaRequestNewVisit, the first returned organisation whose id matches
 * Constants.SCHEMA_SELECTED_ORG_ID is opened in the details screen.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.adapter.RequestNewVisitAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.RetriveFavOrgInfo;
import com.valririo.resp.RetriveFavOrgResp;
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

public class RequestNewVisitActivity extends BaseActivity {

    @BindView(R.id.etSearch)
    EditText etSearch;
    RequestNewVisitAdapter adapter;
    @BindView(R.id.tvStateFilter)
    TextView tvStateFilter;
    /**
     * Request code that onActivityResult uses to recognise the state picker's result.
     */
    private int REQUEST_SELECT_STATE = 201;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.lvProvider)
    ListView lvProvider;
    @BindView(R.id.tvEmptyViewProvider)
    TextView tvEmptyViewProvider;
    /**
     * Last search text sent to the server; an empty string means no text filter.
     */
    String searchString = "";
    /**
     * States chosen in the picker; an empty list means all states.
     */
    ArrayList<String> selectedStates = new ArrayList<>();
    boolean isFromSchemaRequestNewVisit;
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_new_visit);
        try {
            ButterKnife.bind(this);
            isFromSchemaRequestNewVisit = getIntent().getBooleanExtra("isFromSchemaRequestNewVisit", false);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "RequestNewVisitActivity open");
            }
            initView();
            // The spinner is shown only for this first load. Later fetches from search or filter
            // run without showing it, though the callback still dismisses it.
            kProgressHUD = KProgressHUD.create(RequestNewVisitActivity.this)
                    .setCancellable(true)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.show();
            getFavOrgs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        try {
            adapter = new RequestNewVisitAdapter(this);
            lvProvider.setAdapter(adapter);
            etSearch.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Searching starts at three characters. Typing "abc" fetches with "abc".
                    // Shortening to "ab" clears the search once and fetches the unfiltered list.
                    // Further edits under three characters do nothing while searchString is
                    // already empty.
                    if (s.toString().length() > 2) {
                        searchString = s.toString();
                        getFavOrgs();
                    } else {
                        if (!searchString.equals("")) {
                            searchString = "";
                            getFavOrgs();
                        }
                    }
                }
            });

            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_request_visit));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getFavOrgs() {
        try {
            if (Utils.isNetworkAvailable(RequestNewVisitActivity.this)) {
                // Joins the states with commas and no spaces, so [A, B] becomes "A,B" and an empty
                // list gives an empty string.
                StringBuilder sb = new StringBuilder();
                String prefix = "";
                for (int i = 0; i < selectedStates.size(); i++) {
                    sb.append(prefix);
                    prefix = ",";
                    sb.append(selectedStates.get(i));
                }
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "RequestNewVisitActivity getFavOrgs API call");
                }

                // The stored login token is sent with every fetch.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient().create(ApiInterface.class).getFavouriteOrgs(token, sb.toString(), searchString).enqueue(getFavOrgResponseData);
            } else {
                // Without a network no callback will come, so the spinner is dismissed here.
                kProgressHUD.dismiss();
                Utils.getSnackBar(RequestNewVisitActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            kProgressHUD.dismiss();
            e.printStackTrace();
        }
    }

    private Callback<RetriveFavOrgResp> getFavOrgResponseData = new Callback<RetriveFavOrgResp>() {
        @Override
        public void onResponse(Call<RetriveFavOrgResp> call, Response<RetriveFavOrgResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    final RetriveFavOrgResp resp = response.body();
                    // A 2xx reply whose body reports failure is handled like an empty result,
                    // showing the server's message.
                    if (resp != null && resp.getSuccess()) {
                        List<RetriveFavOrgInfo> list = resp.getData();
                        Debug.e("call", "size:" + list.size());
                        if (list.size() > 0) {
                            lvProvider.setVisibility(View.VISIBLE);
                            tvEmptyViewProvider.setVisibility(View.GONE);
                            // Rows are passed to the adapter's addAll, then the list view is
                            // refreshed.
                            adapter.addAll((ArrayList<RetriveFavOrgInfo>) list);
                            adapter.notifyDataSetChanged();
                        } else {
                            lvProvider.setVisibility(View.GONE);
                            tvEmptyViewProvider.setVisibility(View.VISIBLE);
                            // An empty list shows the server's message in place of the list.
                            tvEmptyViewProvider.setText(resp.getMessage());
                        }

                        // Matches by comparing the id's string form, ignoring case, with the
                        // stored schema org id. The break opens only the first match. This check
                        // runs on every successful fetch while the flag is set.
                        if (isFromSchemaRequestNewVisit && list.size() > 0) {
                            for (RetriveFavOrgInfo info : list) {
                                if (String.valueOf(info.getId()).equalsIgnoreCase(Constants.SCHEMA_SELECTED_ORG_ID)) {
                                    Intent intent = new Intent(RequestNewVisitActivity.this, ProviderDetailsActivity.class);
                                    intent.putExtra("provider", info);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    } else {
                        lvProvider.setVisibility(View.GONE);
                        tvEmptyViewProvider.setVisibility(View.VISIBLE);
                        tvEmptyViewProvider.setText(resp != null ? resp.getMessage() : getString(R.string.oops_error_msg));
                    }
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        // Logs the adapter's row count after this update.
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "RequestNewVisitActivity getFavOrgs API call resp count+" + adapter.getCount());
                    }
                } else {
                    Utils.getSnackBar(RequestNewVisitActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<RetriveFavOrgResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(RequestNewVisitActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.ivClose)
    public void OnClickClose() {
        // Both close and back report RESULT_OK, so the caller sees the same result either way.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.tvStateFilter)
    public void onStateFilterClick() {
        try {
            Intent intent = new Intent(RequestNewVisitActivity.this, SelectStateActivity.class);
            // The current selection is passed to the picker as the selectedStates extra.
            intent.putExtra("selectedStates", selectedStates);
            startActivityForResult(intent, REQUEST_SELECT_STATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_SELECT_STATE && resultCode == RESULT_OK) {

                // A missing extra resets the filter to all states rather than keeping the old
                // selection.
                selectedStates = (data.getStringArrayListExtra("selectedStates") != null) ? data.getStringArrayListExtra("selectedStates") : new ArrayList<String>();
                if (selectedStates.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    String prefix = "";
                    for (int i = 0; i < selectedStates.size(); i++) {
                        sb.append(prefix);
                        prefix = ",";
                        sb.append(selectedStates.get(i));
                    }
                    // Shows the joined list, for example "State : A,B", or "State : All" when none
                    // are chosen.
                    tvStateFilter.setText("State : " + sb);
                } else {
                    tvStateFilter.setText("State : All");
                }
                // Fetches again with the new states, keeping the current search string.
                getFavOrgs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
