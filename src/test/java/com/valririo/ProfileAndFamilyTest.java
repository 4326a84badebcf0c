/*
 * Checks the user settings screen and the family member list, add and edit screens, each reached
 * from the Settings tab after a sign-in. Each test gets a new StubServer in setUp, and its results
 * come from field text, snackbars, the shown picture and the JSON bodies the server recorded. The
 * helpers open screens and wait for them to load, tap views through real touch dispatch, and pick
 * a fixed date in the date dialog. Photos are fed in as generated PNGs whose pixel width shows
 * which picture is on screen. Edits finish their screen, and handing the result back to the family
 * screen makes its list load again.
 */
package com.valririo;

import static com.valririo.AppDriver.click;
import static com.valririo.AppDriver.fill;
import static com.valririo.AppDriver.lastBody;
import static com.valririo.AppDriver.press;
import static com.valririo.AppDriver.snackbar;
import static com.valririo.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.valririo.activity.AddEditPatientActivity;
import com.valririo.activity.FamilyMemberActivity;
import com.valririo.activity.SettingsUserActivity;
import com.valririo.utils.Constants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;

/** User settings and family members, reached from the Settings tab after sign-in, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndFamilyTest {

    private StubServer server;

    @Before
    public void setUp() {
        // A new server per test keeps recorded requests, and any changes made to members, from one
        // test out of the next.
        server = AppDriver.startServer();
    }

    /** Signs in, opens the Settings tab and taps one of its rows; returns the screen it opens, loaded. */
    private static Activity openFromSettings(int row) {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        AppDriver.tab(main, R.id.nav_settings);
        main.findViewById(row).performClick();
        // follow takes the screen the row started, and loaded waits for its first data before the
        // caller reads fields.
        Activity screen = AppDriver.follow();
        AppDriver.loaded();
        return screen;
    }

    /** A finger's tap on the middle of the view, dispatched to the window as the touch screen would. */
    private static void tap(Activity activity, View view) {
        // The centre comes from the window position plus half the size, e.g. a 40x30 view at
        // (10,20) is tapped at (30,35).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart go through the window's touch dispatch rather
        // than performClick.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(100);
    }

    /** Picks 3 February 2001 in the date dialog that is showing. */
    private static void pickDate() {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 1 is February; the screen then shows 02/03/2001
        // and sends 2001-02-03.
        dialog.updateDate(2001, 1, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(50);
    }

    /** Picks, from the photo button, a PNG of the given width, or one grown over the limit. */
    private static void choosePhoto(Activity screen, int width, boolean overLimit) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picture is width by 2 pixels, so its width alone tells which chosen photo is
        // displayed.
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Over the limit, the PNG bytes are padded by copyOf to UPLOAD_FILE_LIMIT + 1 bytes,
        // exactly one byte too many, whatever the image itself weighs.
        byte[] bytes = overLimit ? Arrays.copyOf(png.toByteArray(), (int) Constants.UPLOAD_FILE_LIMIT + 1) : png.toByteArray();
        AppDriver.pick(screen, screen.findViewById(R.id.btnChoosePhoto), "photo" + width + ".png", bytes);
    }

    private static int shownPictureWidth(Activity screen) {
        ImageView picture = screen.findViewById(R.id.ivProfilePic);
        // Gives 0 when no bitmap is shown, so waits on a width simply keep waiting.
        return picture.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() : 0;
    }

    private static List<String> rows(Activity family) {
        AppDriver.loaded();
        // Waiting for the load first keeps the names from an earlier load out of the result.
        return AppDriver.column(family.findViewById(R.id.lvPatients), R.id.tvPatientName);
    }

    /** Taps the family member's row and returns the edit screen it opens. */
    private static Activity openMember(Activity family, String name) {
        ViewGroup list = family.findViewById(R.id.lvPatients);
        // The child index is the row's position among the names; a name not listed gives -1, a
        // null child, and a NullPointerException.
        list.getChildAt(rows(family).indexOf(name)).findViewById(R.id.rlMainContainer).performClick();
        Activity edit = AppDriver.follow();
        assertTrue(edit instanceof AddEditPatientActivity);
        return edit;
    }

    @Test
    public void profileLoadsAndSavingSendsThePickedDateAndTwoFactorTick() {
        Activity settings = openFromSettings(R.id.llUserSettings);
        assertTrue(settings instanceof SettingsUserActivity);
        assertEquals("Alex Morgan", text(settings, R.id.etFullName));
        assertEquals("04/12/1985", text(settings, R.id.etDob));
        assertEquals("demo@valririo.test", text(settings, R.id.etEmailAddress));
        // The email can be read but not edited.
        assertFalse(settings.findViewById(R.id.etEmailAddress).isEnabled());
        assertEquals("5550100", text(settings, R.id.etPhoneNumber));
        ImageView tick = settings.findViewById(R.id.iv2FactAuthCheckBox);
        assertEquals(R.drawable.ic_unchecked, shadowOf(tick.getDrawable()).getCreatedFromResId());
        // The server's picture is 1 pixel wide, and it arrives after the text fields do.
        AppDriver.idleUntil(() -> shownPictureWidth(settings) == 1);
        assertEquals(1, shownPictureWidth(settings));

        // A real touch on the calendar icon opens the date dialog.
        tap(settings, settings.findViewById(R.id.ivSelectDob));
        pickDate();
        assertEquals("02/03/2001", text(settings, R.id.etDob));
        click(settings, R.id.ll2FactAuthContainer);
        assertEquals(R.drawable.ic_checked, shadowOf(tick.getDrawable()).getCreatedFromResId());
        fill(settings, R.id.etFullName, "Alex J. Morgan");
        fill(settings, R.id.etNewPassword, "secret12");
        fill(settings, R.id.etConfirmPassword, "secret12");
        click(settings, R.id.btnSaveChanges);
        assertEquals("Your changes were saved.", snackbar(settings));
        // The new password field is emptied once the save succeeds.
        assertEquals("", text(settings, R.id.etNewPassword));
        JsonObject sent = lastBody("patient/edit-patient");
        assertEquals("Alex J. Morgan", sent.get("name").getAsString());
        assertEquals("2001-02-03", sent.get("dob").getAsString());
        // The ticked two-factor box is sent as 1.
        assertEquals(1, sent.get("enable_2pa").getAsInt());
        assertEquals("secret12", sent.get("new_password").getAsString());
    }

    @Test
    public void savingChecksNameDobPhonePasswordLengthAndConfirmationInOrder() {
        Activity settings = openFromSettings(R.id.llUserSettings);
        fill(settings, R.id.etFullName, "");
        fill(settings, R.id.etDob, "");
        fill(settings, R.id.etPhoneNumber, "");
        fill(settings, R.id.etNewPassword, "abc12");
        click(settings, R.id.btnSaveChanges);
        assertEquals(settings.getString(R.string.settings_user_error_name), snackbar(settings));
        fill(settings, R.id.etFullName, "Alex Morgan");
        click(settings, R.id.btnSaveChanges);
        assertEquals(settings.getString(R.string.settings_user_error_dob), snackbar(settings));
        // Clicking the date field itself opens the picker as well as the icon does.
        click(settings, R.id.etDob);
        pickDate();
        click(settings, R.id.btnSaveChanges);
        assertEquals(settings.getString(R.string.settings_user_error_phone_no), snackbar(settings));
        fill(settings, R.id.etPhoneNumber, "5550100");
        click(settings, R.id.btnSaveChanges);
        assertEquals(settings.getString(R.string.settings_user_error_new_psw), snackbar(settings));
        fill(settings, R.id.etNewPassword, "abc123");
        click(settings, R.id.btnSaveChanges);
        assertEquals(settings.getString(R.string.settings_user_error_mismatch), snackbar(settings));
        // No failed check sends anything.
        assertTrue(server.received("patient/edit-patient").isEmpty());
    }

    @Test
    public void photoUnderTheLimitIsUploadedAndShownALargerOneIsRefused() throws Exception {
        Activity settings = openFromSettings(R.id.llUserSettings);
        // A 3-pixel photo under the limit is uploaded once and then shown.
        choosePhoto(settings, 3, false);
        AppDriver.idleUntil(() -> shownPictureWidth(settings) == 3);
        assertEquals(3, shownPictureWidth(settings));
        assertEquals(1, server.received("patient/patient-picture-upload").size());

        // The padded photo is refused before any upload, so the count stays at 1.
        choosePhoto(settings, 5, true);
        assertEquals(settings.getString(R.string.error_photo_upload_limit), snackbar(settings));
        assertEquals(1, server.received("patient/patient-picture-upload").size());
    }

    @Test
    public void withTheProfileNotLoadedSavingAndAPhotoShowAnErrorAndNoSpinnerStays() throws Exception {
        Activity main = AppDriver.signIn("demo@valririo.test", "demo1234");
        AppDriver.tab(main, R.id.nav_settings);
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is off only while the screen opens, so its profile load fails with the
        // internet error and nothing is loaded.
        shadowOf(network).setActiveNetworkInfo(null);
        main.findViewById(R.id.llUserSettings).performClick();
        Activity settings = AppDriver.follow();
        assertEquals(settings.getString(R.string.error_internet), snackbar(settings));
        // Back online, saving and a photo still fail with the generic error because the profile
        // never loaded.
        shadowOf(network).setActiveNetworkInfo(online);
        fill(settings, R.id.etFullName, "Alex Morgan");
        fill(settings, R.id.etDob, "04/12/1985");
        fill(settings, R.id.etPhoneNumber, "5550100");
        click(settings, R.id.btnSaveChanges);
        assertEquals(settings.getString(R.string.oops_error_msg), snackbar(settings));
        choosePhoto(settings, 3, false);
        assertEquals(settings.getString(R.string.oops_error_msg), snackbar(settings));
        // No progress dialog may remain showing after either failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void familyListShowsTheMembersAndANewMemberIsAdded() throws Exception {
        Activity family = openFromSettings(R.id.llFamilyMembers);
        assertTrue(family instanceof FamilyMemberActivity);
        // The account holder comes first, marked "(you)", then the other members in server order.
        assertEquals(List.of("Alex Morgan (you)", "Jamie Morgan", "Sam Morgan", "Noah Morgan"), rows(family));

        click(family, R.id.llNewPatient);
        Activity add = AppDriver.follow();
        assertTrue(add instanceof AddEditPatientActivity);
        assertEquals("", text(add, R.id.etFullName));
        // A new member has no delete button.
        assertEquals(View.GONE, add.findViewById(R.id.btnDelete).getVisibility());
        fill(add, R.id.etFullName, "Robin Morgan");
        click(add, R.id.etDob);
        pickDate();
        fill(add, R.id.etEmailAddress, "robin@valririo.test");
        fill(add, R.id.etPhoneNumber, "5550103");
        choosePhoto(add, 4, false);
        // Waiting for the 4-pixel picture means the upload finished, so the add request carries
        // the server's files/ URL.
        AppDriver.idleUntil(() -> shownPictureWidth(add) == 4);
        click(add, R.id.btnSaveChanges);
        // Only after the screen finishes is its result handed to the family screen, whose list
        // then loads again.
        AppDriver.idleUntil(add::isFinishing);
        AppDriver.deliverResult(family, add);
        assertTrue(rows(family).contains("Robin Morgan"));
        assertEquals("2001-02-03", lastBody("patient/add-patient").get("dob").getAsString());
        assertTrue(lastBody("patient/add-patient").get("profile_picture").getAsString().startsWith(server.getUrl() + "files/"));
    }

    @Test
    public void aTappedMemberIsEditedAndDeletedAfterYes() {
        Activity family = openFromSettings(R.id.llFamilyMembers);
        Activity edit = openMember(family, "Jamie Morgan");
        assertEquals("09/03/2012", text(edit, R.id.etDob));
        assertEquals("jamie@valririo.test", text(edit, R.id.etEmailAddress));
        assertEquals("5550101", text(edit, R.id.etPhoneNumber));
        fill(edit, R.id.etFullName, "Jamie R. Morgan");
        click(edit, R.id.btnSaveChanges);
        AppDriver.idleUntil(edit::isFinishing);
        AppDriver.deliverResult(family, edit);
        assertTrue(rows(family).contains("Jamie R. Morgan"));

        Activity delete = openMember(family, "Sam Morgan");
        click(delete, R.id.btnDelete);
        // Deletion happens only after the positive button of the confirmation dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.idleUntil(delete::isFinishing);
        AppDriver.deliverResult(family, delete);
        assertFalse(rows(family).contains("Sam Morgan"));
    }

    @Test
    public void theAccountHolderIsNotDeletedAndAServerRefusalKeepsTheScreen() throws Exception {
        Activity family = openFromSettings(R.id.llFamilyMembers);
        Activity holder = openMember(family, "Alex Morgan (you)");
        // Deleting the account holder is refused on the device: a message shows and no request is
        // sent.
        click(holder, R.id.btnDelete);
        assertEquals("Cannot delete head user", snackbar(holder));
        assertTrue(server.received("patient/delete-patient").isEmpty());

        Activity edit = openMember(family, "Jamie Morgan");
        // Another device of the account removes Jamie meanwhile.
        AppDriver.elsewhere("patient/delete-patient", "{\"uuid\":\"pt-demo-jamie\"}");
        // Saving a member the server no longer has shows its refusal, and the screen stays open
        // with the edits.
        click(edit, R.id.btnSaveChanges);
        assertEquals("This patient was not found.", snackbar(edit));
        assertFalse(edit.isFinishing());
    }
}
