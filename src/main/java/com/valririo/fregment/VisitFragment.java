/*
 * Runs a two-page visit screen (upcoming and requests) with a greeting and a link that checks
 * camera and microphone before opening a hardware test screen. onCreateView inflates and binds the
 * layout, then initView sets up a ViewPager whose adapter records each page fragment so that a
 * page change can reload the chosen page and stop the upcoming page's timer when it is left.
 * Header clicks and page changes drive each other: a header click moves the pager, and a page
 * selection performs the matching header click, so label colors and indicators stay in step. The
 * hardware link checks permissions, asks for them if needed, and once both are granted fetches a
 * token and passes it to the test screen. Log lines go to a shared list only while the saved
 * logging flag equals 1.
 */
package com.valririo.fregment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.GetTokenForTestHardwareResp;
import com.valririo.twilio.TestYourHardwareActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitFragment extends Fragment {


    @BindView(R.id.viewIndRequest)
    View viewIndRequest;
    @BindView(R.id.llUpContainer)
    LinearLayout llUpContainer;
    @BindView(R.id.tvUpcomingLbl)
    TextView tvUpcomingLbl;
    @BindView(R.id.viewIndiUpComing)
    View viewIndiUpComing;
    @BindView(R.id.llReqContainer)
    LinearLayout llReqContainer;
    @BindView(R.id.tvRequestsLbl)
    TextView tvRequestsLbl;
    @BindView(R.id.tvTestHardware)
    TextView tvTestHardware;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvProName)
    TextView tvProName;
    /**
     * Links requestPermissions to onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 22222;
    /**
     * A new spinner is made for each token request, and both callback paths dismiss it, so the
     * callback relies on a request having set this field first.
     */
    KProgressHUD kProgressHUD;
    /**
     * Holds the inflated root and is replaced each time onCreateView runs.
     */
    View view;

    public VisitFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_visit, container, false);
        // If binding or setup throws, the error is only printed and the view is still returned, so
        // later handlers may meet unbound fields.
        try {
            ButterKnife.bind(this, view);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView() {
        try {
            // OR-ing with the current flags keeps existing paint settings and only adds the
            // underline.
            tvTestHardware.setPaintFlags(tvTestHardware.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvProName.setText("Welcome, " + PreferenceManager.getValue(Constants.PREF_PRO_NAME));
            // The child fragment manager makes the pages belong to this fragment, so they are
            // saved and restored with it.
            final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(-1);
            // ViewPager calls onPageSelected only when the page changes, not for the first page
            // shown after setAdapter.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Filled in by instantiateItem; a page not yet created leaves a null slot,
                        // which the instanceof checks below skip.
                        Fragment fragment = adapter.fragments[position];
                        if (position == 0) {//UPCOMING
                            // performClick runs OnClickUpComing, which calls setCurrentItem(0);
                            // the pager is already on page 0, so no new selection fires and the
                            // two paths do not loop.
                            llUpContainer.performClick();
                            if (fragment != null && fragment instanceof UpcomingFragment) {
                                UpcomingFragment upcomingFragment = (UpcomingFragment) fragment;
                                // Each return to the first page sets this flag and reloads its
                                // data.
                                upcomingFragment.isInitUpcomingTimer = true;
                                upcomingFragment.getUpComingData();
                            }
                        } else if (position == 1) {
                            // Moving to the second page stops the first page's refresh timer.
                            UpcomingFragment upcomingFragment = (UpcomingFragment) adapter.fragments[0];
                            upcomingFragment.stopUpcomingDataTimer();
                            // Same header sync as for page 0, this time through OnClickRequest.
                            llReqContainer.performClick();
                            if (fragment != null && fragment instanceof RequestsFragment) {
                                final RequestsFragment requestsFragment = (RequestsFragment) fragment;
                                requestsFragment.getRequestData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Analytics
            Tracker t = PreferenceManager.getDefaultTracker();
            t.enableAutoActivityTracking(false); // limit this screen from being automatically reported
            t.setScreenName(""); // prevents automatic screen tracking from reporting this screen
            // Manually override automatic screen tracking with some custom data
            t.setPage(getString(R.string.tracker_page_bottom_visit_tab));
            // Wraps the app name plus the analytics suffix in brackets; for a name "A" and a
            // suffix "B" the title is "[AB]".
            t.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            // One screen view is sent each time initView runs, that is, each time the view is
            // created.
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Colors the Upcoming label blue and the other label grey, shows only its indicator, then
     * moves to page 0, which fires onPageSelected only if the pager was elsewhere.
     */
    @OnClick(R.id.llUpContainer)
    public void OnClickUpComing() {
        try {
            tvUpcomingLbl.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_blue));
            tvRequestsLbl.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_top_tab_disable));
            viewIndiUpComing.setVisibility(View.VISIBLE);
            viewIndRequest.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of OnClickUpComing for the Requests tab and page 1.
     */
    @OnClick(R.id.llReqContainer)
    public void OnClickRequest() {
        try {
            tvUpcomingLbl.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_top_tab_disable));
            tvRequestsLbl.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_blue));
            viewIndiUpComing.setVisibility(View.INVISIBLE);
            viewIndRequest.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvTestHardware)
    public void OnClickTestYourHardware() {
        try {
            // For Logs
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                // Each entry is the source, a separator, the app name, and then the event text.
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Click Test Your Hardware Button");
            }

            // Check Camera and Microphone Permissions
            if (!checkPermissionForCameraAndMicrophone()) {
                // For Logs
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Ask Camera & Microphone Permission");
                }
                // The answer arrives later in onRequestPermissionsResult, which continues to the
                // token fetch on grant.
                requestPermissionForCameraAndMicrophone();
            } else {
                // Get Twilio Token for Testing Hardware
                getTwilioTokenForTestHardwareData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without network it shows a snackbar and makes no call. Otherwise it shows the spinner, sends
     * the saved login token, and leaves the result to getTwilioTokenForTestHardwareDataResponse.
     */
    private void getTwilioTokenForTestHardwareData() {
        try {
            if (Utils.isNetworkAvailable(getActivity())) {
                // Show ProgressBar
                kProgressHUD = KProgressHUD.create(getActivity()).setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                // For Logs
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Get Twilio Token for Test Hardware API call");
                }
                String accessToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<GetTokenForTestHardwareResp> call = apiInterface.getTwilioTokenForTestHardwareApiData(accessToken);
                // enqueue runs the request off the main thread, and Retrofit on Android posts the
                // callback back to the main thread.
                call.enqueue(getTwilioTokenForTestHardwareDataResponse);
            } else {
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback instance held by the fragment serves every token request.
     */
    private Callback<GetTokenForTestHardwareResp> getTwilioTokenForTestHardwareDataResponse = new Callback<GetTokenForTestHardwareResp>() {
        @Override
        public void onResponse(Call<GetTokenForTestHardwareResp> call, Response<GetTokenForTestHardwareResp> response) {
            try {
                // Dismissed first so the spinner closes whichever branch follows.
                kProgressHUD.dismiss();
                // isSuccessful covers HTTP 2xx only; other codes fall to the generic error below.
                if (response.isSuccessful()) {

                    GetTokenForTestHardwareResp getTokenResp = response.body();

                    // For Logs
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Get Twilio Token for Test Hardware API resp success:" + (getTokenResp != null ? getTokenResp.getSuccess() : null));
                    }

                    // The test screen opens only when the success flag is true and data is
                    // present; success with null data just closes the spinner.
                    if (getTokenResp != null && getTokenResp.getSuccess()) {

                        if (getTokenResp.getData() != null) {
                            Intent intent = new Intent(getActivity(), TestYourHardwareActivity.class);
                            // The test screen must read the data back under this same key.
                            intent.putExtra("tokenForTestHardwareInfo", getTokenResp.getData());
                            startActivity(intent);
                        }
                    } else {
                        // For Logs
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Get Twilio Token for Test Hardware API resp msg:" + (getTokenResp != null ? getTokenResp.getMsg() : null));
                        }
                        // The server's message is shown as sent; a reply without a body gets the
                        // generic error.
                        Utils.getSnackBar(getActivity(), getTokenResp != null ? getTokenResp.getMsg() : getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    // Non-2xx replies get the generic error, and their error body is not read.
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<GetTokenForTestHardwareResp> call, Throwable t) {
            // Reached on transport or conversion errors. No response body exists here. The message
            // is shown only while the fragment is still attached.
            kProgressHUD.dismiss();
            t.printStackTrace();
            if (isAdded()) {
                Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
            }
        }
    };

    /**
     * Returns true only when both camera and record-audio are granted; either one missing gives
     * false.
     */
    private boolean checkPermissionForCameraAndMicrophone() {
        int resultCamera = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA);
        int resultMic = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO);
        return resultCamera == PackageManager.PERMISSION_GRANTED &&
                resultMic == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both permissions are requested together under one code, so a single result covers both.
     */
    private void requestPermissionForCameraAndMicrophone() {
        try {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                    shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, CAMERA_MIC_PERMISSION_REQUEST_CODE);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, CAMERA_MIC_PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both permissions start as granted in the map and are overwritten by the returned results, so
     * one missing from the result counts as granted. Example: permissions [CAMERA] with results
     * [DENIED] leave camera denied and audio granted, which takes the refusal branch; both granted
     * leads to the token fetch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

            // The system returns an empty array when the request is interrupted, and then nothing
            // happens.
            if (grantResults.length > 0) {
                // Each grantResults entry matches the permissions entry at the same index.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                    // Get Twilio Token for Testing Hardware
                    getTwilioTokenForTestHardwareData();
                } else {
                    //user refused to grant permission.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                            shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        // A rationale is still allowed, so the user has not blocked the prompt and
                        // is asked again.
                        requestPermissionForCameraAndMicrophone();
                    } else {
                        // No rationale after a refusal means the prompt will not be shown again,
                        // so only a toast explains the need.
                        Toast.makeText(getActivity(), R.string.permissions_needed, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Serves two fixed pages and records each page instance so the listener in initView can reach
     * it.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Its length also fixes the page count at two.
         */
        String[] tabTitles = new String[]{"Upcoming", "Requests"};
        /**
         * Set only by the two-argument constructor.
         */
        Context context;
        /**
         * Indexed by page position, 0 for upcoming and 1 for requests.
         */
        public Fragment[] fragments = new Fragment[tabTitles.length];

        /**
         * The one-argument super constructor uses the BEHAVIOR_SET_USER_VISIBLE_HINT mode; this is
         * the constructor initView uses.
         */
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * In this mode only the page on screen is resumed, and its neighbors stay started.
         */
        public ViewPagerAdapter(FragmentManager fm, Context context) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Called only when the fragment manager has no fragment saved for the position, so after a
         * restore the existing instance is reused without this call.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new UpcomingFragment();
                case 1:
                    return new RequestsFragment();
            }
            // Positions outside 0 and 1 give null; getCount keeps the pager within that range.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The result is either the restored fragment or a new one from getItem, so recording
            // it here captures both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
