/*
 * Shows the signed-in user's family members in a list and opens the add/edit screen for a new or
 * existing member. onCreate binds the views, sets up the adapter and sends an analytics screen
 * view, then calls getPatients. If the network is up, getPatients shows a spinner and enqueues a
 * Retrofit call with the stored login token, and getPatientsResponse dismisses the spinner and
 * fills the adapter. Adding and editing both start AddEditPatientActivity with the same request
 * code, and a RESULT_OK return reloads the list through getPatients. When the save-logs preference
 * is 1, each step appends a line to the shared Constants.LIST_VIDEO_LOGS list.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.adapter.FamilyMemberAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.RetriveFamilyInfo;
import com.valririo.resp.RetriveFamilyResp;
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

public class FamilyMemberActivity extends BaseActivity {

    //Request code
    static final int RESULT_ADD_EDIT_FAMILY = 1111;

    /**
     * Created in initView, which onCreate runs before getPatients, so the adapter exists by the
     * time onResponse adds rows to it.
     */
    FamilyMemberAdapter adapter;
    /**
     * getPatients replaces this with a new spinner on each call, and the callback dismisses
     * whichever one was assigned last.
     */
    KProgressHUD kProgressHUD;
    @BindView(R.id.lvPatients)
    ListView lvPatients;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated for this activity pass
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_family_member);
            // Binding must come before initView, which reads lvPatients. Without it lvPatients is
            // null, setAdapter throws into initView's catch, and the list stays empty.
            ButterKnife.bind(this);
            // A log entry is added only when the preference equals exactly 1. Any other value,
            // including an unset one, skips logging.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FamilyMemberActivity Open");
            }
            initView();
            getPatients();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            adapter = new FamilyMemberAdapter(this);
            lvPatients.setAdapter(adapter);

            //Tracker set
            Tracker tracker = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is turned off, so the only hit for this screen is the
            // manual screen view sent below.
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_patient_list));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            // Sends one screen-view hit that carries the page and title set just above.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OnClick back
     */
    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    /**
     * OnClick New Patient
     */
    @OnClick(R.id.llNewPatient)
    public void onNewPatientClick() {
        try {
            Intent intent = new Intent(this, AddEditPatientActivity.class);
            // No "patient" extra is passed, so the add/edit screen opens with no member to edit.
            startActivityForResult(intent, RESULT_ADD_EDIT_FAMILY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start activity for edit family member
     *
     * @param retriveFamilyInfo family member to edit
     */
    public void startAddEditPatientActivity(RetriveFamilyInfo retriveFamilyInfo) {
        try {
            Intent intent = new Intent(this, AddEditPatientActivity.class);
            // The member goes under the key "patient". putExtra accepts it only because
            // RetriveFamilyInfo is Serializable or Parcelable.
            intent.putExtra("patient", retriveFamilyInfo);
            startActivityForResult(intent, RESULT_ADD_EDIT_FAMILY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Patients List
     */
    private void getPatients() {
        try {
            // When offline, no spinner is shown and no request is made; the user sees only the
            // no-internet snackbar.
            if (Utils.isNetworkAvailable(this)) {
                //Loader Init
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                // The spinner is cancellable, so the user can close it while the request keeps
                // running, and onResponse's dismiss still runs later.
                kProgressHUD.show();

                // The token is read fresh from preferences on every call, so each reload after an
                // edit uses the current value.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FamilyMemberActivity getPatients API call");
                }
                Call<RetriveFamilyResp> call = RetrofitClient.getClient()
                        .create(ApiInterface.class)
                        .retrieveFamilyPatients(token);
                // enqueue runs the request in the background. Retrofit on Android calls the
                // callback back on the main thread, where touching the adapter and snackbar is
                // allowed.
                call.enqueue(getPatientsResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit response listener
     */
    private Callback<RetriveFamilyResp> getPatientsResponse = new Callback<RetriveFamilyResp>() {
        @Override
        public void onResponse(Call<RetriveFamilyResp> call, Response<RetriveFamilyResp> response) {
            try {
                // The spinner is dismissed first, so it closes on every path, including an
                // exception thrown later in this block.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    RetriveFamilyResp resp = response.body();
                    List<RetriveFamilyInfo> list = resp.getData();
                    Debug.e("call", "size:" + list.size());
                    // An empty list leaves the adapter untouched, so the list view shows whatever
                    // rows it already had.
                    if (list.size() > 0) {
                        // The adapter's addAll takes an ArrayList, so the list is cast.
                        // notifyDataSetChanged then redraws the list view.
                        adapter.addAll((ArrayList<RetriveFamilyInfo>) list);
                        adapter.notifyDataSetChanged();
                    }
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FamilyMemberActivity getPatients API call resp size:" + list.size());
                    }
                } else {
                    // This branch covers a non-2xx HTTP status; no body is read.
                    Utils.getSnackBar(FamilyMemberActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<RetriveFamilyResp> call, Throwable t) {
            // Retrofit calls onFailure for network errors or when the response cannot be
            // converted. The spinner is closed and a generic failure message is shown.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(FamilyMemberActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelling or pressing back on the add/edit screen returns RESULT_CANCELED, so
            // nothing reloads.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case RESULT_ADD_EDIT_FAMILY:
                        // Reloads from the server so that an added or edited member shows up in
                        // the list.
                        getPatients();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
