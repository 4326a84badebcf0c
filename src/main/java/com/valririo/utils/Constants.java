/*
 * Holds process-wide values that the screens and helpers read by name, and reads the three base
 * URLs from Java system properties each time they are asked for. Two static fields change at run
 * time and are visible to every class: LIST_VIDEO_LOGS is a plain ArrayList that screens add to
 * and BaseActivity empties, and SCHEMA_SELECTED_ORG_ID is written by SplashActivity and read after
 * sign-in. UPLOAD_FILE_LIMIT is computed in int arithmetic, 10 × 1024 × 1024 = 10,485,760, which
 * fits before it widens to long.
 */
package com.valririo.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared across the app: preference keys, log line parts, status and type values the server
 * sends, date patterns, and the hosts the app talks to.
 */
public class Constants {

    /* ---- Preference keys (values kept by PreferenceManager) ---- */
    public static final String PREF_LOGIN_TOKEN = "login_token";
    /**
     * The login values are stored as text through PreferenceManager.putValue and read back with
     * getValue, which gives "" when nothing is stored.
     */
    public static final String PREF_LOGIN_EMAIL = "login_email";
    public static final String PREF_LOGIN_PSW = "login_psw";
    public static final String PREF_LOGIN_UUID = "login_uuid";
    public static final String PREF_PRO_NAME = "pro_name";
    public static final String PREF_DEVICE_TOKEN_NOTIFICATION = "device_token_notification";
    /**
     * 1 = enabled, -1 = declined, 0 = neither (not asked yet, or switched off in Settings).
     */
    public static final String PREF_FINGER_PRINT = "finger_print";
    /**
     * 1 while the server asks for logs (enable_log); the screens then add lines to LIST_VIDEO_LOGS.
     */
    public static final String PREF_SAVE_LOGS = "save_logs";

    /* ---- Logs ---- */
    /**
     * Lines collected while logging is on, until BaseActivity posts them and empties the list.
     */
    public static final List<String> LIST_VIDEO_LOGS = new ArrayList<>();
    /**
     * Each line starts with these three parts; the video screens put the room id before them.
     */
    public static final String VIDEO_LOGS_SOURCE = "[Android]";
    /**
     * A line built by a video screen therefore reads <room id> followed by "[Android] [Patient] "
     * and then the message.
     */
    public static final String VIDEO_LOGS_SEPARATOR = " ";
    public static final String VIDEO_LOGS_APP_NAME = "[Patient] ";

    /**
     * Appended to the app name in the analytics title: "[" + app name + ANALYTICS_APP + "]".
     */
    public static final String ANALYTICS_APP = " Patient Android";

    /**
     * Org id of an org/<id> link, set by SplashActivity, read once signed in to open that org.
     */
    public static String SCHEMA_SELECTED_ORG_ID;

    /* ---- Values the server sends or expects ---- */
    /**
     * Status of an upcoming visit the provider has opened. VIDEO_STATUS_ACTIVE decides its look
     * (listed first, blue button), VISIT_STATUS whether the button joins.
     */
    public static final String VIDEO_STATUS_ACTIVE = "active";
    /**
     * Same text as VIDEO_STATUS_ACTIVE, so a visit with status "active" is both listed first and
     * able to join; changing only one of the two splits those decisions.
     */
    public static final String VISIT_STATUS = "active";
    /**
     * Chat request types; they match the last segment of the two visit detail paths.
     */
    public static final String REQUEST_APPOINTMENT = "appt";
    /**
     * For example, a detail path ending in /vr is a visit request and one ending in /appt is an
     * appointment.
     */
    public static final String REQUEST_VISIT_REQUEST = "vr";
    /**
     * Name part of the identity ("<name>__<suffix>") of patients in a video call.
     */
    public static final String PATIENT = "Patient";
    /**
     * Label of the user's own chat messages.
     */
    public static final String YOU = "You";
    /**
     * "source" field of chat messages sent from a video call.
     */
    public static final String VIDEO_CHAT_SOURCE = "patient_app";
    /**
     * Largest file that may be uploaded: 10MB, in bytes.
     */
    public static final long UPLOAD_FILE_LIMIT = 10 * 1024 * 1024;

    /* ---- Date patterns ---- */
    /**
     * Date and time in server values (visit times, chat times, preferred times), in local time.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Month first; Utils converts between this pattern and the server's yyyy-MM-dd in both
     * directions, e.g. "1990-07-14" becomes "07/14/1990".
     */
    public static final String DISPLAY_DOB_DATE_FORMAT = "MM/dd/yyyy";

    /* ---- Hosts: each a setting (Java system property) whose default is the host the app names ---- */

    /**
     * Base URL of the app's backend API.
     */
    public static String getApiUrl() {
        // The property is read on every call, so a value set at any time applies to the next URL
        // built; the default applies only while the property is unset.
        return System.getProperty("valririo.api_url", "https://telehealth-api.example/");
    }

    /**
     * Base URL of the clinic site that takes in-call chat messages.
     */
    public static String getClinicUrl() {
        // Same rule as getApiUrl: the property overrides the default on each read.
        return System.getProperty("valririo.clinic_url", "https://clinic.example/");
    }

    /**
     * Base URL of Stripe, which turns card details into a payment token.
     */
    public static String getStripeUrl() {
        // Same rule; tests point all three properties at one local server.
        return System.getProperty("valririo.stripe_url", "https://api.stripe.com/");
    }
}
