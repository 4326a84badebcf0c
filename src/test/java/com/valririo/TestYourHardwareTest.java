/*
 * Runs the Visit tab's hardware test twice in one method, first with the network up and then with
 * it gone. The first run passes through the system's camera and microphone request, then opens the
 * test screen, whose success dialog appears only once a minute has passed. The second run takes
 * the started intent, removes the network before launching it, and expects the failure dialog at
 * once. In both runs the dialog's OK button finishes the test screen.
 */
package com.valririo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.valririo.twilio.TestYourHardwareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Visit tab's hardware test: a one-minute test call on a room the server names. */
@RunWith(RobolectricTestRunner.class)
public class TestYourHardwareTest {

    @Test
    public void linkAsksForCameraAndMicrophoneConnectsAndShowsTheResultAfterAMinute() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.startServer();
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        main.findViewById(R.id.tvTestHardware).performClick();
        AppDriver.idle(100);
        // The click first starts the system's permission request rather than the test screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(both, asked.requestedPermissions);

        // The person allows both; the system answers the request.
        shadowOf(app).grantPermissions(both);
        // Each 0 in the results is PackageManager.PERMISSION_GRANTED, so both are allowed and the
        // test screen starts.
        main.onRequestPermissionsResult(asked.requestCode, both, new int[]{0, 0});
        Activity test = AppDriver.next();
        assertTrue(test instanceof TestYourHardwareActivity);
        AppDriver.idle(100);
        // The title is the room name the server gave, which starts with "hardware-test-".
        assertTrue(test.getTitle().toString().startsWith("hardware-test-"));
        assertTrue(AppDriver.texts(test).contains(test.getString(R.string.test_hardware_connected)));

        // At 59 s no result dialog may be showing yet, and by 60.5 s one must be, which brackets
        // the one-minute limit.
        AppDriver.idle(59000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AppDriver.idle(1500);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(result.isShowing());
        assertEquals(test.getString(R.string.test_hardware_msg_success), shadowOf(result).getMessage().toString());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        assertTrue(test.isFinishing());

        // The network drops as the next test opens: the call cannot connect, the failed result shows and leads out.
        main.findViewById(R.id.tvTestHardware).performClick();
        // Taking the intent without launching it leaves room to drop the network before the screen
        // is created.
        Intent open = AppDriver.started();
        // Null active network info is how the shadow reports that there is no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity failed = AppDriver.launch(open);
        AppDriver.idle(100);
        result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(result.isShowing());
        assertEquals(test.getString(R.string.test_hardware_msg_fail), shadowOf(result).getMessage().toString());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        assertTrue(failed.isFinishing());
    }
}
