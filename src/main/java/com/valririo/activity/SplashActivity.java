/*
 * Decides which screen opens at launch. Without link data it waits SPLASH_TIME_OUT milliseconds
 * and then opens SignInActivity. With link data it first clears the stored login token, strips the
 * app's scheme prefix and routes on the first characters of the path: "room" goes to
 * LandingPageActivity, "login" to SignInActivity (with a one-click code if present), "org" to
 * SignInActivity with the org id in a static field, "startvisit" and "appointment" to
 * LandingPageActivity as invite links, and anything else to SignInActivity. Each branch that
 * starts an activity also finishes this one.
 */
package com.valririo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.valririo.R;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the default sign-in screen opens when there is no link.
     */
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the splash layout is shown full screen, without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        try {
            Intent intent = getIntent();
            if (intent.getData() != null) {

                // Clears the login token and resets the logs count, so a link launch always starts
                // signed out.
                PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "");
                PreferenceManager.putValueInt(Constants.PREF_SAVE_LOGS, 0);

                Debug.e("call", "Schema:"+intent.getData());
                String fetchURL = intent.getData().toString();
                // The triple-slash form is stripped first; stripping "<scheme>://" first would
                // leave "/room/..." and every prefix test below would fail.
                fetchURL = fetchURL.replace(getString(R.string.schema_url) + ":///","");
                fetchURL = fetchURL.replace(getString(R.string.schema_url) + "://","");
                Debug.e("call", "fetchURL:" + fetchURL);

                // Math.min keeps substring in range for short paths; for example, "ab" yields
                // "ab", which matches no route.
                String getFirst4CharRoom = fetchURL.substring(0, Math.min(4, fetchURL.length()));
                Debug.e("call", "getFirst4CharRoom:" + getFirst4CharRoom);
                if (getFirst4CharRoom.equalsIgnoreCase("room")) {

                    List<String> items = new ArrayList<String>(Arrays.asList(fetchURL.split("/")));
                    Debug.e("call pos 2", "size:" + items.size());

                    String schemaType = items.get(0);
                    // Takes the second-to-last segment: "room/ABC/join" splits into [room, ABC,
                    // join] and index 1 gives "ABC"; a trailing slash changes nothing, because
                    // split drops trailing empty strings.
                    String schemaURLCode = items.get(items.size() - 2);

                    Debug.e("call pos 0", "schemaType:" + schemaType);
                    Debug.e("call pos 2", "schemaURLCode:" + schemaURLCode);

                    Intent resultIntent = new Intent(this, LandingPageActivity.class);
                    resultIntent.putExtra("isSateLightVisitLink", true);
                    resultIntent.putExtra("schemaType", schemaType);
                    resultIntent.putExtra("schemaURLCode", schemaURLCode);
                    startActivity(resultIntent);
                    finish();

                } else {
                    // SignIn Page
                    String getFirst5CharLogin = fetchURL.substring(0, Math.min(5, fetchURL.length()));
                    Debug.e("call", "getFirst5CharLogin:" + getFirst5CharLogin);

                    // Matching is by prefix and ignores case, so "LOGIN?..." also takes this
                    // branch.
                    if (getFirst5CharLogin.equalsIgnoreCase("login")) {

                        // The rest of the path is parsed as a relative URI to read oneclick_code;
                        // for example, "login?oneclick_code=AB12" gives "AB12".
                        String oneClickCode = Uri.parse(fetchURL).getQueryParameter("oneclick_code");

                        Debug.e("call", "oneClickCode value:" + oneClickCode);

                        // A missing or empty code falls back to a plain sign-in start with no
                        // extras.
                        if (Utils.isNotEmpty(oneClickCode)) {
                            Intent resultIntent = new Intent(this, SignInActivity.class);
                            resultIntent.putExtra("isOneClickSignIn", true);
                            resultIntent.putExtra("oneClickCode", oneClickCode);
                            startActivity(resultIntent);
                            finish();
                        } else {
                            Intent intentLogin = new Intent(SplashActivity.this, SignInActivity.class);
                            startActivity(intentLogin);
                            finish();
                        }

                    } else {
                        String getFirst3CharOrg = fetchURL.substring(0, Math.min(3, fetchURL.length()));
                        Debug.e("call", "getFirst3CharOrg:" + getFirst3CharOrg);
                        // Matching is by prefix only, so any path whose first three letters are
                        // "org", in any case, takes this branch.
                        if (getFirst3CharOrg.equalsIgnoreCase("org")) {

                            List<String> items = new ArrayList<String>(Arrays.asList(fetchURL.split("/")));
                            Debug.e("call pos 0", "Type:" + items.get(0));
                            Debug.e("call pos 1", "Code:" + items.get(1));
                            // The org id travels in a static field rather than an intent extra;
                            // only a flag goes with the intent.
                            Constants.SCHEMA_SELECTED_ORG_ID = items.get(1);
                            Intent resultIntent = new Intent(this, SignInActivity.class);
                            resultIntent.putExtra("isFromSchemaRequestNewVisit", true);
                            startActivity(resultIntent);
                            finish();

                        } else {
                            String getFirst10CharStartVisit = fetchURL.substring(0, Math.min(10, fetchURL.length()));
                            Debug.e("call", "getFirst10CharStartVisit:" + getFirst10CharStartVisit);
                            if (getFirst10CharStartVisit.equalsIgnoreCase("startvisit")) {

                                List<String> items = new ArrayList<String>(Arrays.asList(fetchURL.split("/")));
                                for (int i = 0; i < items.size(); i++) {
                                    Debug.e("call pos " + i, "==>" + items.get(i));
                                }
                                // "card" links carry the code one segment further
                                String schemaURLCode = items.get(1);
                                // "startvisit/card/XYZ" takes XYZ from index 2, while
                                // "startvisit/XYZ" takes it from index 1.
                                if (schemaURLCode.equalsIgnoreCase("card"))
                                    schemaURLCode = items.get(2);

                                Intent resultIntent = new Intent(this, LandingPageActivity.class);
                                resultIntent.putExtra("isInviteLink", true);
                                resultIntent.putExtra("schemaType", items.get(0));
                                resultIntent.putExtra("schemaURLCode", schemaURLCode);
                                startActivity(resultIntent);
                                finish();

                            } else {

                                String getFirst11CharAppointment = fetchURL.substring(0, Math.min(11, fetchURL.length()));
                                Debug.e("call", "getFirst11CharAppointment:" + getFirst11CharAppointment);
                                if (getFirst11CharAppointment.equalsIgnoreCase("appointment")) {

                                    List<String> items = new ArrayList<String>(Arrays.asList(fetchURL.split("/")));
                                    Debug.e("call pos 0", "schemaType:" + items.get(0));
                                    Debug.e("call pos 1", "schemaURLCode:" + items.get(1));

                                    // Appointment links are sent with the same extras as a
                                    // startvisit invite, with the code taken from index 1.
                                    String schemaType = "startvisit";

                                    Intent resultIntent = new Intent(this, LandingPageActivity.class);
                                    resultIntent.putExtra("isInviteLink", true);
                                    resultIntent.putExtra("schemaType", schemaType);
                                    resultIntent.putExtra("schemaURLCode", items.get(1));
                                    startActivity(resultIntent);
                                    finish();

                                }else{
                                    // A link path that matches no route opens the sign-in screen
                                    // with no extras.
                                    Intent intentLogin = new Intent(SplashActivity.this, SignInActivity.class);
                                    startActivity(intentLogin);
                                    finish();
                                }
                            }
                        }
                    }
                }
            } else {
                // A Handler made with no arguments posts to the current thread's looper, which is
                // the main thread in onCreate, and runs after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intentLogin = new Intent(SplashActivity.this, SignInActivity.class);
                        startActivity(intentLogin);
                        finish();

                    }
                }, SPLASH_TIME_OUT);
            }
        }catch (Exception e){
            // Exceptions from parsing the link or starting an activity are only logged, and the
            // splash screen then stays open.
            e.printStackTrace();
        }
    }
}
