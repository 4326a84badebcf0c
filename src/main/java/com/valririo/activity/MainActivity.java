/*
 * Hosts the main tabbed screen. The bottom navigation bar swaps the Visit, Chats and Settings
 * fragments into the container, while the schedule tab launches RequestNewVisitActivity for a
 * result instead of showing a fragment. A successful result from that screen selects the visit tab
 * again through the same listener. When the activity is launched with isFromSchemaRequestNewVisit
 * set, the schedule tab is selected at start, so the request screen opens at once and receives the
 * flag.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valririo.R;
import com.valririo.fregment.ChatFragment;
import com.valririo.fregment.SettingsFragment;
import com.valririo.fregment.VisitFragment;
import com.valririo.utils.Debug;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends BaseActivity {

    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;

    /**
     * Keeps its default of false when the launching Intent lacks the extra.
     */
    boolean isFromSchemaRequestNewVisit = false;

    protected void attachBaseContext(final Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            ButterKnife.bind(this);

            Debug.e("call", "MainActivity onCreate");
            isFromSchemaRequestNewVisit = getIntent().getBooleanExtra("isFromSchemaRequestNewVisit", isFromSchemaRequestNewVisit);
            iniView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void iniView() {
        try {
            bottomNavigationView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
            // The listener has to be attached before setSelectedItemId below, so that selecting
            // the schedule tab reaches it and starts the request screen; the other branch shows
            // the visit fragment directly, without the listener.
            bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
            if (isFromSchemaRequestNewVisit) {
                bottomNavigationView.setSelectedItemId(R.id.nav_schedule);
            } else {
                openFragment(new VisitFragment());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true marks the item as selected in the bar; an unknown id returns false and leaves
     * the selection unchanged.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_visit:
                    openFragment(new VisitFragment());
                    return true;
                case R.id.nav_chats:
                    openFragment(new ChatFragment());
                    return true;
                case R.id.nav_settings:
                    openFragment(new SettingsFragment());
                    return true;
                case R.id.nav_schedule:
                    Intent i = new Intent(MainActivity.this, RequestNewVisitActivity.class);
                    i.putExtra("isFromSchemaRequestNewVisit", isFromSchemaRequestNewVisit);
                    // The schedule tab stays highlighted while the request screen is open, and
                    // onActivityResult moves the selection back only on RESULT_OK.
                    startActivityForResult(i, RESULT_REQUEST_NEW_VISIT);
                    return true;
            }
            return false;
        }
    };

    /**
     * Each call receives a new fragment instance and replaces whatever fills the container,
     * without adding to the back stack, so back leaves the activity instead of returning to the
     * previous tab.
     */
    public void openFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRedirectToVisitTab() {
        try {
            // Selecting through the bar fires the listener, which opens a fresh VisitFragment.
            bottomNavigationView.setSelectedItemId(R.id.nav_visit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code for the new-visit screen, matched in onActivityResult.
     */
    static final int RESULT_REQUEST_NEW_VISIT = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Debug.e("call", "requestCode:" + requestCode + " resultCode:" + resultCode);
            // Only RESULT_OK for this request switches tabs; a cancelled request leaves the
            // schedule tab highlighted over the fragment shown before.
            if (resultCode == RESULT_OK) {
                if (requestCode == RESULT_REQUEST_NEW_VISIT) {
                    setRedirectToVisitTab();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
