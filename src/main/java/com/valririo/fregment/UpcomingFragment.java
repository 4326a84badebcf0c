/*
 * Shows the signed-in user's upcoming visits in a list fetched from the server with the stored
 * login token, and sends a chosen visit into the start-visit flow. Each successful fetch splits
 * visits into active and other ones, sorts each group by visit time, and hands the active-first
 * list to the adapter. The server's refresh period, in seconds, drives a Handler loop that
 * refetches on that interval; it starts from the first successful response or from onStart, and is
 * torn down in onStop. The kProgressHUD field is shared by both requests, and each callback
 * dismisses whatever spinner it holds when its reply arrives.
 */
package com.valririo.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valririo.R;
import com.valririo.activity.MainActivity;
import com.valririo.activity.PastVisitListActivity;
import com.valririo.activity.ReviewPaymentActivity;
import com.valririo.activity.VisitDetailActivity;
import com.valririo.activity.WaitingRoomActivity;
import com.valririo.activity.WebViewConsentFormActivity;
import com.valririo.activity.WebViewEmergencyFormActivity;
import com.valririo.adapter.UpcomingVisitsAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.StartVisitProcessResp;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.resp.UpComingVisitResp;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;
import static com.valririo.utils.Constants.LIST_VIDEO_LOGS;
import static com.valririo.utils.Constants.PREF_LOGIN_TOKEN;
import static com.valririo.utils.Constants.PREF_SAVE_LOGS;
import static com.valririo.utils.Constants.SERVER_DATE_FORMAT;
import static com.valririo.utils.Constants.VIDEO_LOGS_APP_NAME;
import static com.valririo.utils.Constants.VIDEO_LOGS_SEPARATOR;
import static com.valririo.utils.Constants.VIDEO_LOGS_SOURCE;
import static com.valririo.utils.Constants.VIDEO_STATUS_ACTIVE;
import static com.valririo.utils.Utils.isNetworkAvailable;
import static com.valririo.utils.Utils.isNotEmpty;

public class UpcomingFragment extends Fragment {

    /**
     * True until a repeating refresh has been scheduled; the response callback starts the timer
     * only while this is still true, so later responses don't stack extra loops.
     */
    public boolean isInitUpcomingTimer = true;
    /**
     * Request code for the visit detail screen; onActivityResult reloads the list only for this
     * code combined with RESULT_OK.
     */
    static final int RESULT_VISIT_DETAIL = 2222;
    View view;
    KProgressHUD kProgressHUD;
    UpcomingVisitsAdapter adapter;
    /**
     * Seconds between automatic refetches as last reported by the server; 0 means no timer. It is
     * multiplied by 1000 for the Handler, so 30 gives a 30000 ms delay.
     */
    int refreshPeriod;
    /**
     * Visit whose start process was last requested; the callback attaches it to the next screen's
     * intent because the callback itself receives only the server response.
     */
    UpComingVisitInfo selectedUpComingVisitInfo;
    /**
     * Active visits first, then the rest, each group in visit-time order; rebuilt from scratch on
     * every non-empty response.
     */
    ArrayList<UpComingVisitInfo> listFinalSortedData = new ArrayList<>();
    ArrayList<UpComingVisitInfo> listActiveVisits = new ArrayList<>();
    ArrayList<UpComingVisitInfo> listNormalVisits = new ArrayList<>();
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.rvUpComing)
    RecyclerView rvUpComing;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;
    @BindView(R.id.tvPastVisit)
    TextView tvPastVisit;
    @BindView(R.id.tvFooterPastVisit)
    TextView tvFooterPastVisit;
    /**
     * Handler and Runnable of the refresh loop; onDestroy nulls both so startUpcomingTimerCall can
     * build a new pair.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_upcoming, container, false);
        // Binding must come before initView, which uses rvUpComing, and initView before the fetch,
        // whose callback calls adapter.addAll.
        try {
            ButterKnife.bind(this, view);
            initView();
            getUpComingData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView() {
        try {
            // The adapter is built once per view; each non-empty response passes the sorted list
            // to it through addAll.
            adapter = new UpcomingVisitsAdapter(UpcomingFragment.this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvUpComing.setLayoutManager(mLayoutManager);
            rvUpComing.setItemAnimator(new DefaultItemAnimator());
            rvUpComing.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the first refetch one refresh period from now, and the Runnable re-posts itself
     * after each fetch, so with refreshPeriod 30 fetches happen at 30 s, 60 s, and so on. Does
     * nothing while refreshPeriod is 0.
     */
    public void startUpcomingTimerCall() {

        try {
            if (refreshPeriod != 0) {

                Debug.e("call", "Init startUpcomingTimer :" + refreshPeriod);

                mHandler = new Handler();
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getUpComingData();
                            // The fetch only queues a request, so the next run is timed from when
                            // this request was queued, not from when its reply arrives.
                            mHandler.postDelayed(this, refreshPeriod * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                mHandler.postDelayed(mRunnable, refreshPeriod * 1000);
                // Marks the loop as started so the response callback won't start a second one.
                isInitUpcomingTimer = false;
                Debug.e("call", "isInitUpcomingTimer:" + isInitUpcomingTimer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the loop when the fragment is shown again after onStop; if no response has arrived
     * yet, refreshPeriod is 0 and nothing is scheduled until the callback starts the timer.
     */
    public void onStart() {
        Debug.e("call", "onStart UpComing");
        startUpcomingTimerCall();
        super.onStart();
    }

    public void onStop() {
        Debug.e("call", "onStop UpComing");
        stopUpcomingDataTimer();
        super.onStop();
    }

    /**
     * Removes pending refetches and nulls the Handler and Runnable, then asks the host
     * MainActivity to send the saved logs. A host that is not MainActivity, or a null activity,
     * throws inside the try and is only printed.
     */
    public void onDestroy() {
        try {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                mRunnable = null;
                Debug.e("call", "onDestroy UpComing");
            }
            ((MainActivity) getActivity()).callAPIForSaveLogs();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onStop; it runs the same cleanup as onDestroy, so stopping the fragment also
     * removes the loop and sends the logs.
     */
    public void stopUpcomingDataTimer() {
        onDestroy();
    }

    /**
     * Queues one asynchronous fetch of upcoming visits with the stored login token; the reply is
     * handled by getUpComingDataResponse. Without a network it only shows a snackbar and the list
     * stays as it was.
     */
    public void getUpComingData() {
        try {
            if (isNetworkAvailable(getActivity())) {
                // A spinner still shown for another request is closed first, since its callback
                // will dismiss only the one this field holds.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                kProgressHUD = KProgressHUD.create(getActivity()).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                // Entries go into the shared LIST_VIDEO_LOGS only when the saved-logs preference
                // equals 1.
                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1) {
                    LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Visit Tab > Upcoming API call");
                }

                String jsonToken = PreferenceManager.getValue(PREF_LOGIN_TOKEN);
                Call<UpComingVisitResp> call = RetrofitClient.getClient().create(ApiInterface.class).getUpComingApiData(jsonToken);
                call.enqueue(getUpComingDataResponse);

            } else {
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Callback<UpComingVisitResp> getUpComingDataResponse = new Callback<UpComingVisitResp>() {
        @Override
        public void onResponse(Call<UpComingVisitResp> call, Response<UpComingVisitResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    UpComingVisitResp upComingVisitResp = response.body();
                    if (upComingVisitResp != null) {
                        if (upComingVisitResp.getSuccess()) {

                            // An empty or missing refresh period becomes 0, which keeps the timer
                            // off; a non-numeric string throws NumberFormatException, caught
                            // below, which skips the rest of this handler.
                            refreshPeriod = (isNotEmpty(upComingVisitResp.getRefreshPeriod()) ? Integer.parseInt(upComingVisitResp.getRefreshPeriod()) : 0);

                            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1) {
                                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Visit Tab > Upcoming API resp Success:" + upComingVisitResp.getSuccess() + " refreshPeriod:" + refreshPeriod);
                            }

                            // Only a successful response with a non-zero period starts the loop,
                            // and only while isInitUpcomingTimer is still true.
                            if (refreshPeriod != 0 && isInitUpcomingTimer) {
                                startUpcomingTimerCall();
                            }

                            if (upComingVisitResp.getData() != null) {
                                // Non-empty data shows the list and the header past-visit link and
                                // hides the empty text and footer link; the empty branch does the
                                // opposite, so one past-visit link is visible either way.
                                if (upComingVisitResp.getData().size() > 0) {
                                    nestedScrollView.setVisibility(View.VISIBLE);
                                    tvPastVisit.setVisibility(View.VISIBLE);
                                    tvEmptyView.setVisibility(View.GONE);
                                    tvFooterPastVisit.setVisibility(View.GONE);

                                    // Fresh lists each time, so visits from an earlier response
                                    // are not carried over into this one.
                                    listActiveVisits = new ArrayList<>();
                                    listNormalVisits = new ArrayList<>();
                                    listFinalSortedData = new ArrayList<>();

                                    for (int i = 0; i < upComingVisitResp.getData().size(); i++) {
                                        // Status is matched against VIDEO_STATUS_ACTIVE ignoring
                                        // case; a visit with a null status throws here and the
                                        // whole update is skipped.
                                        if (upComingVisitResp.getData().get(i).getStatus().equalsIgnoreCase(VIDEO_STATUS_ACTIVE)) {
                                            listActiveVisits.add(upComingVisitResp.getData().get(i));
                                        } else {
                                            listNormalVisits.add(upComingVisitResp.getData().get(i));
                                        }
                                    }
                                    // Groups are sorted separately before joining: active visits
                                    // at 10:00 and 09:00 plus another visit at 08:00 end up as
                                    // 09:00, 10:00, 08:00.
                                    sortArrayDateWise(listActiveVisits);
                                    listFinalSortedData.addAll(listActiveVisits);
                                    sortArrayDateWise(listNormalVisits);
                                    listFinalSortedData.addAll(listNormalVisits);

                                    Debug.e("call", "Active Visit Size:" + listActiveVisits.size());
                                    Debug.e("call", "Normal Visit Size:" + listNormalVisits.size());
                                    Debug.e("call", "Total Visit Size:" + listFinalSortedData.size());
                                    adapter.addAll(listFinalSortedData);
                                } else {
                                    nestedScrollView.setVisibility(View.GONE);
                                    tvPastVisit.setVisibility(View.GONE);
                                    tvEmptyView.setVisibility(View.VISIBLE);
                                    tvFooterPastVisit.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A successful reply with null data shows the server message and
                                // leaves the current list unchanged.
                                Utils.getSnackBar(getActivity(), upComingVisitResp.getMessage()).show();
                            }
                        } else {
                            Utils.getSnackBar(getActivity(), upComingVisitResp.getMessage()).show();
                        }

                    }

                } else {
                    // An HTTP error status gets a generic message rather than any server text.
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<UpComingVisitResp> call, Throwable t) {
            // On a network or parsing failure the spinner is closed, and the snackbar is shown
            // only while the fragment is attached, since getString needs a context.
            t.printStackTrace();
            kProgressHUD.dismiss();
            if (isAdded()) {
                Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
            }
        }
    };

    /**
     * Sorts the list in place, ascending by the visitOn string parsed with SERVER_DATE_FORMAT. A
     * pair where either date fails to parse compares as equal, so such visits get no defined
     * position.
     */
    private void sortArrayDateWise(ArrayList<UpComingVisitInfo> list) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT);

        //comparing dates
        Collections.sort(list, new Comparator<UpComingVisitInfo>() {
            @Override
            public int compare(final UpComingVisitInfo visit1, final UpComingVisitInfo visit2) {
                try {
                    return simpleDateFormat.parse(visit1.getVisitOn()).compareTo(simpleDateFormat.parse(visit2.getVisitOn()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Remembers the chosen visit, then requests its start-visit process from the visit's own URL
     * with the login token; the reply decides which screen opens next.
     */
    public void getStartVisitProcessData(UpComingVisitInfo upComingVisitInfo) {
        try {
            selectedUpComingVisitInfo = upComingVisitInfo;

            if (isNetworkAvailable(getActivity())) {
                // A spinner still shown for another request is closed first, since its callback
                // will dismiss only the one this field holds.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                kProgressHUD = KProgressHUD.create(getActivity()).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                String jsonToken = PreferenceManager.getValue(PREF_LOGIN_TOKEN);
                Call<StartVisitProcessResp> call = RetrofitClient.getClient().create(ApiInterface.class).getStartVisitProcessApiData(upComingVisitInfo.getStartVisitProcessUrl(), jsonToken);

                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1) {
                    LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "API call video URL : " + upComingVisitInfo.getStartVisitProcessUrl());
                }

                call.enqueue(getStartVisitProcessDataResponse);

            } else {
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Callback<StartVisitProcessResp> getStartVisitProcessDataResponse = new Callback<StartVisitProcessResp>() {
        @Override
        public void onResponse(Call<StartVisitProcessResp> call, Response<StartVisitProcessResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    StartVisitProcessResp startVisitProcessResp = response.body();
                    if (startVisitProcessResp != null) {
                        if (startVisitProcessResp.getSuccess()) {
                            if (startVisitProcessResp.getData() != null) {
                                Intent intent;

                                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1) {
                                    LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "API response ShowConsentForm: " + startVisitProcessResp.getData().getShowConsentForm());
                                    LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "API response ShowEmrgcyForm: " + startVisitProcessResp.getData().getShowEmrgcyForm());
                                    LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "API response ShowCcForm: " + startVisitProcessResp.getData().getShowCcForm());
                                }

                                // Flags are checked in a fixed order: consent, emergency, then Cc
                                // form (ReviewPaymentActivity); the first true one picks the
                                // screen, and with none set the user goes to the waiting room. For
                                // example, consent false, emergency true, Cc true opens the
                                // emergency form. Every branch passes the same two extras.
                                if (startVisitProcessResp.getData().getShowConsentForm()) {
                                    intent = new Intent(getActivity(), WebViewConsentFormActivity.class);
                                    intent.putExtra("startVisitProcessResp", startVisitProcessResp);
                                    intent.putExtra("upComingVisitInfo", selectedUpComingVisitInfo);
                                    startActivity(intent);
                                } else if (startVisitProcessResp.getData().getShowEmrgcyForm()) {
                                    intent = new Intent(getActivity(), WebViewEmergencyFormActivity.class);
                                    intent.putExtra("startVisitProcessResp", startVisitProcessResp);
                                    intent.putExtra("upComingVisitInfo", selectedUpComingVisitInfo);
                                    startActivity(intent);
                                } else if (startVisitProcessResp.getData().getShowCcForm()) {
                                    intent = new Intent(getActivity(), ReviewPaymentActivity.class);
                                    intent.putExtra("startVisitProcessResp", startVisitProcessResp);
                                    intent.putExtra("upComingVisitInfo", selectedUpComingVisitInfo);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(getActivity(), WaitingRoomActivity.class);
                                    intent.putExtra("startVisitProcessResp", startVisitProcessResp);
                                    intent.putExtra("upComingVisitInfo", selectedUpComingVisitInfo);
                                    startActivity(intent);
                                }

                            } else {
                                // A successful reply with null data shows the server message and
                                // opens nothing.
                                Utils.getSnackBar(getActivity(), startVisitProcessResp.getMsg()).show();
                            }
                        } else {
                            Utils.getSnackBar(getActivity(), startVisitProcessResp.getMsg()).show();
                        }

                    }

                } else {
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<StartVisitProcessResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            if (isAdded()) {
                Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
            }
        }
    };

    /**
     * Opened for a result so that RESULT_OK from the detail screen refetches the list in
     * onActivityResult.
     */
    public void startActivityVisitDetail(UpComingVisitInfo upComingVisitInfo) {
        try {
            Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
            intent.putExtra("upComingVisitInfo", upComingVisitInfo);
            intent.putExtra("isFromUpComing", true);
            startActivityForResult(intent, RESULT_VISIT_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header and footer links both open the past visits list; only one of them is visible at a
     * time.
     */
    @OnClick({R.id.tvPastVisit, R.id.tvFooterPastVisit})
    public void OnClickPastVisit() {
        try {
            startActivity(new Intent(getActivity(), PastVisitListActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Debug.e("call upcoming frgmt", "onActivityResult: reqCode:" + requestCode + " resCode:" + resultCode);
            // Outer switch on the result, inner on the request code; any other combination is
            // ignored.
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case RESULT_VISIT_DETAIL:
                            getUpComingData();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
