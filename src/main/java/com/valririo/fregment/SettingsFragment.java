/*
 * Runs the Settings tab. It inflates the layout, has ButterKnife fill the view fields and route
 * clicks to the handlers below, loads the fingerprint switch from a stored int flag and sends one
 * analytics screen view. The user-settings and family-members rows open their activities directly.
 * Log out drops the stored login token and restarts at sign-in on a cleared task. Support checks
 * the network, shows a progress HUD and requests a URL with the login token through Retrofit, and
 * the shared callback field dismisses that HUD and opens the document viewer. On destroy the host
 * activity is asked to save its logs.
 */
package com.valririo.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.marcoscg.fingerauth.FingerAuth;
import com.valririo.R;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.FamilyMemberActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.SettingsUserActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.SupportResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View fields are package-private because the generated binding class writes to them directly.
 */
public class SettingsFragment extends Fragment {

    @BindView(R.id.switchFingerPrint)
    SwitchCompat switchFingerPrint;

    View view;
    /**
     * Created fresh on each Support click and dismissed by the callback, so the request path and
     * the callback share this one reference.
     */
    KProgressHUD kProgressHUD;
    @BindView(R.id.llFingerPrintIDContainer)
    LinearLayout llFingerPrintIDContainer;
    @BindView(R.id.llSupport)
    LinearLayout llSupport;

    @BindView(R.id.llFamilyMembers)
    LinearLayout llFamilyMembers;

    @BindView(R.id.llUserSettings)
    LinearLayout llUserSettings;

    @BindView(R.id.tvLogOut)
    TextView tvLogOut;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must come before initView, which reads the bound fields; any exception is only
        // printed and the view is still returned.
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

            boolean isFingerAuthAvailable = FingerAuth.hasFingerprintSupport(getActivity()); // True if the phone has a fingerprint sensor
            // Without a sensor the whole row is hidden and the stored state is not loaded, though
            // the listener below is still attached.
            llFingerPrintIDContainer.setVisibility(isFingerAuthAvailable ? View.VISIBLE : View.GONE);
            if (isFingerAuthAvailable) {
                // Only a stored 1 counts as enabled; any other value leaves the switch unchecked.
                boolean isLogin = PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 1 ? true : false;
                switchFingerPrint.setChecked(isLogin);
            }

            // The listener is attached after setChecked, so loading the saved state does not write
            // it back.
            switchFingerPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Writes the same 1/0 encoding that initView reads back.
                        PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, 1);
                    } else {
                        PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, 0);
                    }

                }
            });

            Tracker mTracker = PreferenceManager.getDefaultTracker();

            // Automatic activity tracking is turned off so this tab is reported only through the
            // explicit hit below, with its own page and title.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_bottom_setting_tab));
            // For example, an app name "App" and a suffix "-A" give the title "[App-A]".
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llUserSettings)
    public void OnClickUserSettings() {
        try {
            Intent intent = new Intent(getActivity(), SettingsUserActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llFamilyMembers)
    public void OnClickFamilyMembers() {
        try {
            Intent intent = new Intent(getActivity(), FamilyMemberActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llSupport)
    public void OnClickSupport() {
        try {
            // When offline, no HUD is shown and no request is made; only the error snackbar
            // appears.
            if (Utils.isNetworkAvailable(getActivity())) {
                // The HUD is cancellable, so the user can close it before the reply arrives; the
                // callback dismisses it either way.
                kProgressHUD = KProgressHUD.create(getActivity())
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                // A trace entry is appended only when the save-logs preference is exactly 1, and
                // the reply handler repeats this check.
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Settings Tab > Support API call");
                }
                String loginToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                ApiInterface supportChatURLInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<SupportResp> call = supportChatURLInterface.getSupportChatURLApiData(loginToken);
                // enqueue returns at once; the reply arrives later on
                // getSupportChatURLDataResponse.
                call.enqueue(getSupportChatURLDataResponse);
            } else {
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.tvLogOut)
    public void OnClickLogOut() {
        try {
            // The token is removed before navigating, and NEW_TASK with CLEAR_TASK discards the
            // existing back stack so Back cannot return to the signed-in screens.
            PreferenceManager.removePrefValue(getActivity(), Constants.PREF_LOGIN_TOKEN);
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).callAPIForSaveLogs();
        super.onDestroy();
    }

    /**
     * Held as a field so every Support request reuses one callback, which reads the kProgressHUD
     * set by the latest click.
     */
    private Callback<SupportResp> getSupportChatURLDataResponse = new Callback<SupportResp>() {
        @Override
        public void onResponse(Call<SupportResp> call, Response<SupportResp> response) {
            try {
                // Dismissed before the status check so the spinner closes for error statuses as
                // well as successes.
                kProgressHUD.dismiss();

                // isSuccessful is true only for HTTP 2xx; any other status shows the generic oops
                // snackbar.
                if (response.isSuccessful()) {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Settings Tab > Support API call resp");
                    }
                    SupportResp resp = response.body();
                    // A null body or an empty URL opens nothing, and the user sees only the
                    // dismissed HUD.
                    if (resp != null && Utils.isNotEmpty(resp.getUrl())) {
                        Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                        // The URL and the support title string are passed to the viewer under the
                        // keys docUrl and docTitle.
                        intent.putExtra("docUrl", resp.getUrl());
                        intent.putExtra("docTitle", getString(R.string.settings_support));
                        startActivity(intent);
                    }
                } else {
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<SupportResp> call, Throwable t) {
            t.printStackTrace();
            // Covers network and conversion failures with a generic request-failed message, shown
            // only while the tab is still attached.
            kProgressHUD.dismiss();
            if (isAdded()) {
                Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
            }
        }
    };


}
