package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.adapter.PatientAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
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

/**
 * Screen for picking one patient from the provider's family list and entering a message.
 * Continuing forwards the "provider" and "providerInfo" extras it received to
 * YourAvailabilityActivity.
 */
public class SelectPatientActivity extends BaseActivity {

    /**
     * Created again on each network-available getPatients call. The response callbacks dismiss
     * whichever instance is current.
     */
    KProgressHUD kProgressHUD;

    @BindView(R.id.lvPatients)
    ListView lvPatients;

    @BindView(R.id.etMessage)
    EditText etMessage;


    /**
     * Created in initView. The getPatients callback adds to it, so it must exist before any
     * response arrives.
     */
    PatientAdapter adapter;

    /*Use of attachBaseContext is to wrap the context with ViewPump so custom fonts are applied*/
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_patient);

        // ButterKnife.bind must run before initView, which dereferences etMessage and lvPatients.
        // Any exception here is only printed, and the screen stays open without listeners or an
        // adapter.
        try {
            //binding this activity object with ButterKnife
            ButterKnife.bind(this);
            // The log line is recorded only when the stored flag is exactly 1.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                //If saveLog flag is on then saving this log info into list
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SelectPatientActivity open");
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume: the first one after onCreate and each return from
        // AddEditPatientActivity or YourAvailabilityActivity. Every call sends a new request, and
        // a non-empty response is passed to adapter.addAll.
        super.onResume();

        /*get patients from server*/
        getPatients();
    }

    private void initView() {
        try {

            /*adding the on touch listener on EditText message box*/
            etMessage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (etMessage.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Masking drops the pointer-index bits, so multi-touch events compare by
                        // action type only. ACTION_SCROLL gives interception back to the parent
                        // and consumes the event.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    return false;
                }
            });

            adapter = new PatientAdapter(this);
            lvPatients.setAdapter(adapter);
            /*adjust the height of listview according to adapter data*/
            Utils.setListViewHeightBasedOnItems(lvPatients);

        /*Tracking the analytics to know which screen we are viewing in google analytics*/
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is off, so this explicit hit is the only screen view for
            // this screen. It is sent once per onCreate, not on resume.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_select_patient));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getting the patients from server for Provider's family and patients information
     */
    public void getPatients() {

        try {

            /*if internet is available then call API to get the patients information
             * otherwise show the error message of no internet connection*/
            if (Utils.isNetworkAvailable(this)) {
                /*When data is loading then showing loader on screen*/
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                /*calling getPatient API call through retrofit*/
                String token=PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    //If saveLog flag is on then saving this log info into list
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SelectPatientActivity getPatients API call");
                }
                Call<RetriveFamilyResp> call = RetrofitClient.getClient().create(ApiInterface.class).retrieveFamilyPatients(token);
                // Retrofit on Android delivers this callback on the main thread, so it updates
                // views directly.
                call.enqueue(getPatientsResponse);

            } else {
                // In the offline branch, kProgressHUD is non-null only if an earlier call created
                // it.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {

            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
            e.printStackTrace();
        }

    }

    /*handle the getPatients call response*/
    private Callback<RetriveFamilyResp> getPatientsResponse = new Callback<RetriveFamilyResp>() {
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
        public void onResponse(Call<RetriveFamilyResp> call, Response<RetriveFamilyResp> response) {
            try {
                /*kill the loader*/
                kProgressHUD.dismiss();

                /*if response is successful from server then perform the next work with the data otherwise show the error message*/
                if (response.isSuccessful()) {
                    List patients = response.body().getData();

                    Debug.e("call", "size:" + patients.size());
                    // An empty list leaves the adapter unchanged and shows no message. Only the
                    // log records the zero size.
                    if (patients.size() > 0) {
                        /*if response data size is more than 0 then add the data into adapter and notify the changes to update the views*/
                        adapter.addAll((ArrayList) patients);
                        adapter.notifyDataSetChanged();

                        /*Adjust the height of list view according to data size adding inside it*/
                        refreshListViewHeight();
                    }
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        //If saveLog flag is on then saving this log info into list
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SelectPatientActivity getPatients API call resp size:" + patients.size());
                    }
                } else {
                    Utils.getSnackBar(SelectPatientActivity.this, getString(R.string.oops_error_msg)).show();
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
        public void onFailure(Call<RetriveFamilyResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(SelectPatientActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Adjust the height of list view according to data size adding inside it
     */
    public void refreshListViewHeight() {
        try {
            ViewGroup.LayoutParams params = lvPatients.getLayoutParams();
            if (adapter.getCount() < 4) {
                params.height = (getResources().getDimensionPixelSize(R.dimen._28sdp) * adapter.getCount());
            } else
                params.height = (getResources().getDimensionPixelSize(R.dimen._28sdp) * 4);

            lvPatients.setLayoutParams(params);
            lvPatients.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.btnContinue)
    public void onContinueClick() {
        try {

            /*check the fields are not empty like patient name,email,dob and phone number
             * if any field is empty then show the error message otherwise move to next screen
             * goto YourAvailabilityActivity screen*/
            if (Utils.isNotEmpty(adapter.getSelected().getName()) &&
                    Utils.isNotEmpty(adapter.getSelected().getEmail()) &&
                    Utils.isNotEmpty(adapter.getSelected().getDob()) &&
                    Utils.isNotEmpty(adapter.getSelected().getPhone())) {


                // The message is checked after trimming, but the untrimmed text is what gets
                // forwarded.
                if (Utils.isEmpty(etMessage.getText().toString().trim())) {
                    Utils.getSnackBar(this, getString(R.string.select_patient_error_reason)).show();
                } else {
                    Intent intent = new Intent(this, YourAvailabilityActivity.class);
                    // These extras are copied from the incoming intent unchanged. If the caller
                    // did not supply them, null is put.
                    intent.putExtra("provider", getIntent().getSerializableExtra("provider"));
                    intent.putExtra("providerInfo", getIntent().getSerializableExtra("providerInfo"));
                    intent.putExtra("patient", adapter.getSelected());
                    intent.putExtra("message", etMessage.getText().toString());
                    startActivity(intent);
                }



            } else {

                Utils.getSnackBar(this, getString(R.string.select_patient_error_fill_details)).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivClose)
    public void onCloseClick() {


        // Goes through the same back handling as the system back key.
        onBackPressed();
    }

    @OnClick(R.id.llNewPatient)
    public void onNewPatientClick() {
        try {
            Intent i = new Intent(this, AddEditPatientActivity.class);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
