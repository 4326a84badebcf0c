/*
 * Stand-in for the app's backend: every path of com.valririo.connection.ApiInterface, the
 * wr-patient-visit-video/<patient_uuid> URL that WaitingRoomActivity builds, the clinic chat URL
 * visit/<resource_id>/chat of VideoActivity, the log path save-logs of BaseActivity, and the URLs it
 * hands out itself (start-visit-process/, visit-video/, forms/, support, files/). Its state lives in
 * memory, seeded from seed.json at each start.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The backend's state (accounts with their family members, organisations, states, appointments,
 * visit requests with their chats, visit links and uploaded files) and the answer to each path.
 * Refusals are HTTP 200 with success false and a message, as the app reads them.
 */
class Backend {

    /** Past visits and chat entries per page. */
    private static final int PAGE_SIZE = 5;
    /** Seconds the waiting room waits between two asks; a test may change it (StubServer.setPollingFrequency). */
    String pollingFrequency = "5";

    private final String base;
    private final long start = System.currentTimeMillis();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final JsonObject seed;
    private final JsonArray accounts;
    private final JsonArray orgs;
    private final JsonArray appointments;
    private final JsonArray requests;
    /** Accounts that passed their password but still owe the two-factor code, by the token login gave. */
    private final Map<String, JsonObject> twoFactor = new HashMap<>();
    /** Waiting-room check-ins by patient uuid. */
    private final Map<String, JsonObject> checkIns = new HashMap<>();
    /** Files served under files/, seeded and uploaded. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** The messages of each call's chat by the call's resource id, as the clinic keeps them. */
    private final Map<String, List<String>> callChats = new HashMap<>();
    /** The surveys given after calls. */
    private final JsonArray surveys = new JsonArray();
    /** Card tokens the Stripe stand-in issued; only these pay. */
    final Set<String> cardTokens = new HashSet<>();
    String lastOtp;

    Backend(String base) {
        this.base = base;
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accounts = seed.getAsJsonArray("accounts");
        orgs = seed.getAsJsonArray("orgs");
        appointments = seed.getAsJsonArray("appointments");
        requests = seed.getAsJsonArray("requests");
        timesFromOffsets(seed);
        for (JsonElement request : requests) {
            setRequestTimes(request.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
            String content = file.getValue().getAsString();
            files.put(file.getKey(), content.startsWith("base64,") ? Base64.getDecoder().decode(content.substring(7))
                    : content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to a request: JSON, a Reply for pages and files, or null for an unknown path. */
    Object route(StubServer.Request r) {
        String[] s = r.segments;
        // Calls that need no signed-in account.
        if (is(r, "login/patient")) return login(r.json());
        if (is(r, "signup-patient")) return signUp(r.json());
        if (is(r, "check-email-available/*")) return account("email", s[1]) == null
                ? ok("This email is available.") : no("This email is already registered.");
        if (is(r, "patient-forgot-password-code/*")) return account("email", s[1]) == null
                ? no("No account uses this email.") : ok("A code to reset your password was sent to " + s[1] + ".");
        if (is(r, "get-update-info/*/*")) return updateInfo(s[1]);
        if (is(r, "room/*") || is(r, "startvisit/*")) return link(s[0], s[1]);
        if (is(r, "wr-patient-checkin")) return checkIn(r.json());
        if (is(r, "wr-patient-visit-video/*")) return checkInVideo(s[1]);
        if (is(r, "start-visit-process/*")) return startVisitProcess(s[1]);
        if (is(r, "visit-video/*")) return visitVideo(s[1]);
        if (is(r, "stripe")) return pay(r.json());
        if (is(r, "visit/*/chat")) return callChat(s[1], r.form());
        if (is(r, "privte/dashboard/survey")) return survey(r.json());
        if (is(r, "save-logs")) return ok("The logs were saved.");
        if (is(r, "files/*")) return file(s[1]);
        if (is(r, "forms/*") || is(r, "support")) return page(s[s.length - 1]);
        // Two-factor calls, made with the token login gave before the code was checked.
        if (s[0].equals("login")) return twoFactorCall(r);
        if (s[0].equals("patient") || s[0].equals("visit-request") || is(r, "chat-url") || is(r, "gettoken/pt")) {
            JsonObject user = account("token", r.token);
            return user == null ? no("Please sign in again.") : accountCall(r, user);
        }
        return null;
    }

    /** The calls of a signed-in account. */
    private Object accountCall(StubServer.Request r, JsonObject user) {
        String[] s = r.segments;
        if (is(r, "patient/get-current-user")) return o("data", currentUser(user));
        if (is(r, "patient/edit-patient")) return editPatient(user, r.json());
        if (is(r, "patient/patient-picture-upload")) return pictureUpload(user, r.parts());
        if (is(r, "patient/retrieve-family-patients")) return o("data", family(user));
        if (is(r, "patient/add-patient")) return addPatient(user, r.json());
        if (is(r, "patient/delete-patient")) return deletePatient(user, str(r.json(), "uuid"));
        if (is(r, "visit-request/get-states")) return o("data", seed.get("states"));
        if (is(r, "patient/retrieve-favourite-orgs")) return favouriteOrgs(user, r.query.get("states"), r.query.get("org_name"));
        if (is(r, "patient/set-favourite-org")) return favourite(user, r.json(), true);
        if (is(r, "patient/unset-favourite-org")) return favourite(user, r.json(), false);
        if (is(r, "visit-request/get-prerequest-details/*")) return preRequestDetails(s[2]);
        if (is(r, "visit-request/file-upload")) return fileUpload(r.parts());
        if (is(r, "patient/visit-request/create-v2/*")) return createRequest(user, s[3], r.json());
        if (is(r, "patient/retrieve-pending-requests")) return pendingRequests(user);
        if (is(r, "patient/visit-request/delete/*")) return deleteRequest(user, s[3]);
        if (is(r, "patient/retrieve-current-upcoming")) return upcoming(user);
        if (is(r, "patient/retrieve-past-visits")) return pastVisits(user, page(r));
        if (is(r, "patient/get-appt-details/*/appt")) return appointmentDetail(user, s[2]);
        if (is(r, "patient/get-appt-details/*/vr")) return requestDetail(user, s[2]);
        if (is(r, "patient/appointments-for-messages")) return chatList(user, page(r));
        if (is(r, "patient/get-messages-for-patient/*/*")) return messages(user, s[2]);
        if (is(r, "patient/send-msg-to-provider")) return sendMessage(user, r.json());
        if (is(r, "patient/get-visit-records-patient/*")) return visitRecords(s[2]);
        if (is(r, "patient/process-upload-in-visit-patient")) return visitUpload(r.parts());
        if (is(r, "chat-url")) return o("url", base + "support");
        if (is(r, "gettoken/pt")) return o("success", true, "msg", "", "data", o("room", "hardware-test-" + id(""),
                "token", "test-token-" + id(""), "display_name", str(user, "name") + "__" + id("")));
        return null;
    }

    // ---------- sign-in, sign-up, two-factor ----------

    /** Signs in by email and password or by one-click code; a two-factor account gets a token for the code step. */
    private JsonObject login(JsonObject body) {
        String code = str(body, "oneclick_code");
        JsonObject user;
        if (code != null && !code.isEmpty()) {
            user = account("oneclick_code", code);
            if (user == null) return no("This sign-in link is not valid.");
        } else {
            user = account("email", str(body, "email"));
            if (user == null || !str(user, "password").equals(str(body, "password"))) {
                return no("The email or password is incorrect.");
            }
        }
        if (user.get("enable_2pa").getAsInt() == 1) {
            String token = id("2fa-");
            twoFactor.put(token, user);
            return o("success", false, "message", "Enter the code we send to your phone to finish signing in.",
                    "data", loginData(user, token));
        }
        return o("success", true, "message", "Signed in.", "data", loginData(user, str(user, "token")));
    }

    private JsonObject signUp(JsonObject body) {
        if (account("email", str(body, "email")) != null) return no("This email is already registered.");
        JsonObject user = o("uuid", id("pt-"), "name", str(body, "name"), "email", str(body, "email"),
                "password", str(body, "password"), "phone", str(body, "phone"), "dob", str(body, "dob"),
                "profile_picture", null, "enable_2pa", 0, "enable_log", 0, "token", id("tok-"),
                "favourites", new JsonArray(), "family", new JsonArray());
        accounts.add(user);
        return o("success", true, "message", "Your account was created.", "data", loginData(user, str(user, "token")));
    }

    /** send-otp, verify-otp and change-phone, for an account between password and code. */
    private JsonObject twoFactorCall(StubServer.Request r) {
        JsonObject user = twoFactor.get(r.token);
        if (user == null) return no("Please sign in again.");
        if (is(r, "login/send-otp")) {
            lastOtp = String.format("%06d", new Random().nextInt(1000000));
            // Printed as the text message would reach the user's phone.
            System.out.println("Text message to " + str(user, "phone") + ": your sign-in code is " + lastOtp);
            return ok("A code was sent to " + str(user, "phone") + ".");
        }
        if (is(r, "login/verify-otp")) {
            if (lastOtp == null || !lastOtp.equals(str(r.json(), "otp"))) return no("The code is not correct.");
            twoFactor.remove(r.token);
            return o("success", true, "message", "Signed in.", "data", loginData(user, str(user, "token")));
        }
        if (is(r, "login/change-phone")) {
            String phone = str(r.json(), "new_phone");
            if (phone == null || phone.trim().isEmpty()) return no("Enter a phone number.");
            user.addProperty("phone", phone.trim());
            return o("success", true, "message", "Your phone number was changed.", "data", loginData(user, r.token));
        }
        return null;
    }

    private JsonObject loginData(JsonObject user, String token) {
        return o("uuid", str(user, "uuid"), "token", token, "user_name", str(user, "name"), "phone", str(user, "phone"),
                "enable_2pa", user.get("enable_2pa").getAsInt() == 1, "enable_log", user.get("enable_log"));
    }

    /** An update is available when the app's version is below the one in the seed. */
    private JsonObject updateInfo(String version) {
        String latest = seed.get("latest_version").getAsString();
        boolean update = compareVersions(version, latest) < 0;
        return o("update_available", update, "message", update
                ? "Version " + latest + " is available. Please update the app to go on." : "The app is up to date.");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------- profile and family ----------

    private JsonObject currentUser(JsonObject user) {
        JsonObject info = patientJson(user, 1);
        info.add("user", o("email", str(user, "email"), "enable_2pa", user.get("enable_2pa")));
        return info;
    }

    /** The account holder (head 1) first, then the other members. */
    private JsonArray family(JsonObject user) {
        JsonArray list = new JsonArray();
        list.add(patientJson(user, 1));
        for (JsonElement member : user.getAsJsonArray("family")) {
            list.add(patientJson(member.getAsJsonObject(), 0));
        }
        return list;
    }

    private JsonObject patientJson(JsonObject p, int head) {
        return o("uuid", str(p, "uuid"), "name", str(p, "name"), "email", str(p, "email"), "dob", str(p, "dob"),
                "phone", str(p, "phone"), "profile_picture", url(str(p, "profile_picture")), "head", head);
    }

    /** The account holder or one of the members, by uuid. */
    private JsonObject patient(JsonObject user, String uuid) {
        if (str(user, "uuid").equals(uuid)) return user;
        return find(user.getAsJsonArray("family"), "uuid", uuid);
    }

    private JsonObject editPatient(JsonObject user, JsonObject body) {
        JsonObject p = patient(user, str(body, "uuid"));
        if (p == null) return no("This patient was not found.");
        for (String key : new String[]{"name", "email", "phone", "dob", "profile_picture"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) p.add(key, body.get(key));
        }
        if (p == user && body.has("enable_2pa")) user.add("enable_2pa", body.get("enable_2pa"));
        String password = str(body, "new_password");
        if (p == user && password != null && !password.isEmpty()) user.addProperty("password", password);
        return ok("Your changes were saved.");
    }

    private JsonObject addPatient(JsonObject user, JsonObject body) {
        user.getAsJsonArray("family").add(o("uuid", id("pt-"), "name", str(body, "name"), "email", str(body, "email"),
                "phone", str(body, "phone"), "dob", str(body, "dob"), "profile_picture", str(body, "profile_picture")));
        return ok("The patient was added.");
    }

    private JsonObject deletePatient(JsonObject user, String uuid) {
        if (str(user, "uuid").equals(uuid)) return no("The account holder cannot be deleted.");
        JsonObject member = find(user.getAsJsonArray("family"), "uuid", uuid);
        if (member == null) return no("This patient was not found.");
        user.getAsJsonArray("family").remove(member);
        return ok("The patient was deleted.");
    }

    /** Stores the picture; it becomes the patient's picture when patient_uuid names one of the account. */
    private JsonObject pictureUpload(JsonObject user, Map<String, StubServer.Part> parts) {
        String url = store(parts.get("patient_picture"));
        StubServer.Part uuid = parts.get("patient_uuid");
        JsonObject p = uuid == null ? null : patient(user, uuid.text());
        if (p != null) p.addProperty("profile_picture", url);
        return o("data", o("url", url(url)));
    }

    // ---------- organisations and visit requests ----------

    private JsonObject favouriteOrgs(JsonObject user, String states, String name) {
        List<String> codes = states == null || states.isEmpty() ? null : Arrays.asList(states.split(","));
        JsonArray list = new JsonArray();
        for (JsonElement e : orgs) {
            JsonObject org = e.getAsJsonObject();
            if (codes != null && !codes.contains(str(org, "state"))) continue;
            if (name != null && !str(org, "name").toLowerCase().contains(name.toLowerCase())) continue;
            JsonObject info = orgJson(org);
            info.add("id", org.get("id"));
            info.addProperty("is_favourite", user.getAsJsonArray("favourites").contains(org.get("id")));
            list.add(info);
        }
        return o("success", true, "message", list.size() == 0 ? "No organisation matches your search." : "",
                "data", list);
    }

    private JsonObject favourite(JsonObject user, JsonObject body, boolean set) {
        JsonElement orgId = body.get("org_id");
        if (orgId == null || find(orgs, "id", orgId.getAsString()) == null) return no("This organisation was not found.");
        JsonArray favourites = user.getAsJsonArray("favourites");
        favourites.remove(new JsonPrimitive(orgId.getAsInt()));
        if (set) favourites.add(orgId.getAsInt());
        return ok(set ? "Added to your favourites." : "Removed from your favourites.");
    }

    private JsonObject preRequestDetails(String orgId) {
        JsonObject org = find(orgs, "id", orgId);
        if (org == null) return o("accept_card_payment", false, "fee", "0", "message", "This organisation was not found.");
        return o("accept_card_payment", org.get("accept_card_payment"), "fee", str(org, "fee"), "message", str(org, "message"));
    }

    private JsonObject fileUpload(Map<String, StubServer.Part> parts) {
        StubServer.Part part = parts.get("visitreq");
        if (part == null) return no("No file was sent.");
        return o("success", true, "message", "The file was uploaded.",
                "data", o("filename", part.filename, "url", url(store(part))));
    }

    /** Creates a pending request with its uploads; an organisation that takes cards needs a paid card token. */
    private JsonObject createRequest(JsonObject user, String orgId, JsonObject body) {
        JsonObject org = find(orgs, "id", orgId);
        if (org == null) return no("This organisation was not found.");
        JsonObject data = body.getAsJsonObject("patientData");
        if (data == null || patient(user, str(data, "patient_uuid")) == null) return no("Choose a patient.");
        if (org.get("accept_card_payment").getAsBoolean() && !cardTokens.contains(str(body, "cc_token"))) {
            return no("The card could not be charged.");
        }
        JsonArray documents = new JsonArray();
        if (body.has("pre_uploads")) {
            for (JsonElement e : body.getAsJsonArray("pre_uploads")) {
                documents.add(o("name", str(e.getAsJsonObject(), "filename"), "url", str(e.getAsJsonObject(), "url")));
            }
        }
        requests.add(o("code", id("vr-"), "account", str(user, "uuid"), "patient", str(data, "patient_uuid"),
                "org", org.get("id"), "reason", str(data, "reason"), "start_time1", str(data, "preStartTime1"),
                "end_time1", str(data, "preEndTime1"), "time_zone_name", str(body, "time_zone_name"),
                "cc_token", str(body, "cc_token"), "msgs_enabled", 1, "files", documents, "messages", new JsonArray()));
        return ok("Your visit request was sent.");
    }

    private JsonObject pendingRequests(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject request : mine(requests, user)) {
            list.add(o("code", str(request, "code"), "healthcare_org", orgJson(org(request)),
                    "start_time1", str(request, "start_time1"), "end_time1", str(request, "end_time1")));
        }
        return o("success", true, "message", list.size() == 0 ? "You have no pending visit requests." : "",
                "refresh_period", "30", "data", list);
    }

    private JsonObject deleteRequest(JsonObject user, String code) {
        JsonObject request = find(requests, "code", code);
        if (request == null || !str(request, "account").equals(str(user, "uuid"))) return no("This visit request was not found.");
        requests.remove(request);
        return ok("The visit request was closed.");
    }

    // ---------- visits ----------

    private JsonObject upcoming(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject a : mine(appointments, user)) {
            if (!str(a, "status").equals("completed")) list.add(visitInfo(a));
        }
        return o("success", true, "message", list.size() == 0 ? "You have no upcoming visits." : "",
                "refresh_period", "30", "data", list);
    }

    /** Completed visits, newest first, PAGE_SIZE per page from page 0. */
    private JsonObject pastVisits(JsonObject user, int page) {
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject a : mine(appointments, user)) {
            if (str(a, "status").equals("completed")) past.add(a);
        }
        past.sort(Comparator.comparingLong((JsonObject a) -> a.get("time").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject a : pageOf(past, page)) {
            list.add(visitInfo(a));
        }
        return o("success", true, "message", past.isEmpty() ? "You have no past visits." : "", "data", list,
                "past_visit_request_count", past.size(), "page", page, "show_next", (page + 1) * PAGE_SIZE < past.size());
    }

    private JsonObject visitInfo(JsonObject a) {
        JsonObject doctor = a.getAsJsonObject("doctor").deepCopy();
        doctor.addProperty("profile_picture", url(str(doctor, "profile_picture")));
        return o("code", str(a, "code"), "visit_on", date(a), "type", "video", "fee", str(a, "fee"),
                "status", str(a, "status"), "is_group_call", a.get("is_group_call"),
                "start_visit_process_url", base + "start-visit-process/" + str(a, "code"),
                "patient", o("name", str(patient(owner(a), str(a, "patient")), "name")), "doctor", doctor,
                "healthcare_org", orgJson(org(a)));
    }

    private JsonObject appointmentDetail(JsonObject user, String code) {
        JsonObject a = find(mine(appointments, user), "code", code);
        if (a == null) return no("This visit was not found.");
        JsonObject data = detail(user, a);
        data.addProperty("visit_scheduled_on", date(a));
        data.addProperty("provider_name", str(a.getAsJsonObject("doctor"), "name"));
        data.addProperty("provider_profile_picture", url(str(a.getAsJsonObject("doctor"), "profile_picture")));
        data.addProperty("additional_info", str(a, "additional_info"));
        data.addProperty("patient_notes", str(a, "patient_notes"));
        return o("success", true, "message", "", "data", data);
    }

    private JsonObject requestDetail(JsonObject user, String code) {
        JsonObject request = find(mine(requests, user), "code", code);
        if (request == null) return no("This visit request was not found.");
        JsonObject data = detail(user, request);
        data.addProperty("start_time1", str(request, "start_time1"));
        data.addProperty("end_time1", str(request, "end_time1"));
        data.addProperty("patient_notes", str(request, "reason"));
        return o("success", true, "message", "", "data", data);
    }

    /** What the detail of a visit and of a request share: patient, organisation, documents, messaging. */
    private JsonObject detail(JsonObject user, JsonObject visit) {
        JsonObject p = patient(user, str(visit, "patient"));
        JsonArray documents = new JsonArray();
        for (JsonElement e : visit.getAsJsonArray("files")) {
            documents.add(o("name", str(e.getAsJsonObject(), "name"), "url", url(str(e.getAsJsonObject(), "url"))));
        }
        return o("patient_name", str(p, "name"), "patient_profile_picture", url(str(p, "profile_picture")),
                "email", str(p, "email"), "patient_phone", str(p, "phone"), "patient_uuid", str(p, "uuid"),
                "healthcare_org", orgJson(org(visit)), "can_modify", false, "msgs_enabled", visit.get("msgs_enabled"),
                "files", documents);
    }

    /** Answer of a visit's start_visit_process_url: the flags of the forms before the waiting room. */
    private JsonObject startVisitProcess(String code) {
        JsonObject a = find(appointments, "code", code);
        if (a == null) return o("success", false, "msg", "This visit was not found.", "polling", false);
        JsonObject data = flags(a);
        data.addProperty("video_url", base + "visit-video/" + code);
        data.add("enable_log", owner(a).get("enable_log"));
        return o("success", true, "msg", "", "polling", false, "data", data);
    }

    /** The join-call answer of an appointment or invite: not ready with polling before its time, then the call. */
    private JsonObject visitVideo(String code) {
        JsonObject visit = visit(code);
        if (visit == null) return o("success", false, "msg", "This visit was not found.", "polling", false);
        long time = visit.get("time").getAsLong();
        if (System.currentTimeMillis() < time) {
            return o("success", false, "msg", "Your visit starts at $schedule_time$. Please wait here.",
                    "schedule_time", date(visit), "polling", true, "polling_frequency", pollingFrequency);
        }
        JsonObject owner = owner(visit);
        String name = owner == null ? str(visit, "patient_name") : str(patient(owner, str(visit, "patient")), "name");
        return call(code, name, visit.get("is_group_call").getAsBoolean());
    }

    private JsonObject call(String room, String name, boolean group) {
        return o("success", true, "msg", "", "polling", false, "video_end_seconds", 3600, "is_provider", false,
                "is_group_call", group ? 1 : 0, "data", o("join_code", id(""), "resource_id", room,
                        "token", "video-token-" + id(""), "display_name", name + "__" + id("")));
    }

    /** Card payment of a visit or invite; only a token the Stripe stand-in issued pays. */
    private JsonObject pay(JsonObject body) {
        JsonObject visit = visit(str(body, "code"));
        if (visit == null) return no("This visit was not found.");
        if (!cardTokens.contains(str(body, "token"))) return no("The card could not be charged.");
        visit.addProperty("paid_with", str(body, "token"));
        return ok("The payment was received.");
    }

    /** An appointment or invite by its code. */
    private JsonObject visit(String code) {
        JsonObject a = find(appointments, "code", code);
        return a != null ? a : find(seed.getAsJsonArray("invites"), "code", code);
    }

    private JsonObject visitRecords(String resourceId) {
        JsonObject visit = find(appointments, "code", resourceId);
        if (visit == null) return no("This visit was not found.");
        JsonArray documents = new JsonArray();
        for (JsonElement e : visit.getAsJsonArray("files")) {
            documents.add(o("name", str(e.getAsJsonObject(), "name"), "url", url(str(e.getAsJsonObject(), "url"))));
        }
        return o("success", true, "message", "", "data", documents);
    }

    /** A document uploaded during a call, kept with the visit's documents. */
    private JsonObject visitUpload(Map<String, StubServer.Part> parts) {
        StubServer.Part visitId = parts.get("appointment_id");
        JsonObject visit = visitId == null ? null : find(appointments, "code", visitId.text());
        StubServer.Part file = parts.get("visit-file");
        if (visit == null || file == null) return no("The document could not be uploaded.");
        visit.getAsJsonArray("files").add(o("name", file.filename, "url", store(file)));
        return ok("The document was uploaded.");
    }

    /** Keeps a message of a call's chat; the clinic answers a bare true. */
    private JsonPrimitive callChat(String resourceId, Map<String, String> form) {
        callChats.computeIfAbsent(resourceId, k -> new ArrayList<>()).add(form.get("msg"));
        return new JsonPrimitive(true);
    }

    /** Keeps the rating and comment given after a call; a survey without a rating is refused. */
    private JsonObject survey(JsonObject body) {
        if (body.get("rating").getAsInt() < 1) return no("Please rate your visit.");
        surveys.add(body);
        return ok("Thank you for your feedback.");
    }

    // ---------- visit links and the waiting room ----------

    /** A room or invite link: its flags, or a refusal for an unknown, expired or not yet open link. */
    private JsonObject link(String type, String code) {
        JsonObject visit = find(seed.getAsJsonArray(type.equals("room") ? "rooms" : "invites"), "code", code);
        if (visit == null) return o("success", false, "msg", "This link is not valid.", "polling", false);
        if (visit.has("time")) {
            long time = visit.get("time").getAsLong();
            if (time < System.currentTimeMillis() - 2 * 3600000L) {
                return o("success", false, "msg", "This appointment has expired. It took place on",
                        "schedule_time", date(visit), "polling", false);
            }
            if (time > System.currentTimeMillis() + 24 * 3600000L) {
                return o("success", false, "msg", "This visit link opens on $schedule_time$.",
                        "schedule_time", date(visit), "polling", false);
            }
        }
        JsonObject data = flags(visit);
        for (String key : new String[]{"org_name", "room_name", "room_caption", "waiting_room_cost"}) {
            data.add(key, visit.get(key));
        }
        data.add("enable_log", visit.get("enable_log"));
        if (!type.equals("room")) data.addProperty("video_url", base + "visit-video/" + code);
        return o("success", true, "msg", "", "polling", false, "data", data);
    }

    private JsonObject flags(JsonObject visit) {
        return o("show_consent_form", visit.get("show_consent_form"), "show_emrgcy_form", visit.get("show_emrgcy_form"),
                "show_cc_form", visit.get("show_cc_form"), "consent_form_url", base + "forms/consent",
                "emergency_disclaimer_url", base + "forms/emergency", "schedule_visit_price", str(visit, "fee"));
    }

    /** Checks a patient into a room's waiting room; a room that asks for a card needs a paid token. */
    private JsonObject checkIn(JsonObject body) {
        JsonObject room = find(seed.getAsJsonArray("rooms"), "code", str(body, "code"));
        if (room == null) return o("success", false, "msg", "This room is not available.");
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty()) return o("success", false, "msg", "Enter your name.");
        if (room.get("show_cc_form").getAsBoolean() && !cardTokens.contains(str(body, "cc_token"))) {
            return o("success", false, "msg", "The card could not be charged.");
        }
        String uuid = id("wr-");
        checkIns.put(uuid, o("room", str(room, "code"), "name", name.trim(), "reason", str(body, "reason"),
                "ready_at", System.currentTimeMillis() + room.get("wait_minutes").getAsLong() * 60000L));
        return o("success", true, "msg", "You are checked in.", "data", o("patient_uuid", uuid));
    }

    /** The join-call answer of a check-in: waiting with polling until the room's wait is over. */
    private JsonObject checkInVideo(String uuid) {
        JsonObject checkIn = checkIns.get(uuid);
        if (checkIn == null) return o("success", false, "msg", "This check-in was not found.", "polling", false);
        if (System.currentTimeMillis() < checkIn.get("ready_at").getAsLong()) {
            return o("success", true, "msg", "You are in the waiting room. The provider will admit you shortly.",
                    "polling", true, "polling_frequency", pollingFrequency);
        }
        return call(str(checkIn, "room") + "-" + uuid, str(checkIn, "name"), false);
    }

    // ---------- chats ----------

    /** Every appointment and request of the account as a conversation, latest message first. */
    private JsonObject chatList(JsonObject user, int page) {
        List<JsonObject> threads = new ArrayList<>(mine(appointments, user));
        threads.addAll(mine(requests, user));
        threads.sort(Comparator.comparingLong(this::lastActivity).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject t : pageOf(threads, page)) {
            boolean isRequest = !t.has("doctor");
            JsonArray msgs = t.getAsJsonArray("messages");
            JsonObject last = msgs.size() == 0 ? null : msgs.get(msgs.size() - 1).getAsJsonObject();
            boolean unread = false;
            for (JsonElement m : msgs) {
                unread |= !m.getAsJsonObject().get("read").getAsBoolean();
            }
            JsonObject member = isRequest ? o("name", str(org(t), "name"), "profile_picture", url(str(org(t), "org_logo")))
                    : o("name", str(t.getAsJsonObject("doctor"), "name"),
                    "profile_picture", url(str(t.getAsJsonObject("doctor"), "profile_picture")));
            list.add(o("uuid", str(t, "code"), "record_type", isRequest ? "vr" : "appt",
                    "message_body", last == null ? "" : str(last, "body"), "created_on", last == null ? null : date(last),
                    "pt_read", unread ? 0 : 1, "msgs_enabled", t.get("msgs_enabled"), "provider", o("member", member),
                    "appointment", isRequest ? null : o("visit_on", date(t), "uuid", str(t, "code"))));
        }
        return o("success", true, "message", threads.isEmpty() ? "You have no conversations." : "", "data", list,
                "show_next", (page + 1) * PAGE_SIZE < threads.size());
    }

    /** Time of the last message; conversations without one sort last. */
    private long lastActivity(JsonObject thread) {
        JsonArray msgs = thread.getAsJsonArray("messages");
        return msgs.size() == 0 ? Long.MIN_VALUE : msgs.get(msgs.size() - 1).getAsJsonObject().get("time").getAsLong();
    }

    /** The messages of a conversation, oldest first; reading them marks them read. */
    private JsonObject messages(JsonObject user, String code) {
        JsonObject thread = thread(user, code);
        if (thread == null) return no("This conversation was not found.");
        String other = thread.has("doctor") ? str(thread.getAsJsonObject("doctor"), "name") : str(org(thread), "name");
        JsonArray list = new JsonArray();
        for (JsonElement e : thread.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("read", true);
            list.add(o("is_self", m.get("self"), "message_body", str(m, "body"), "created_on", date(m),
                    "sender_type", m.get("self").getAsInt() == 1 ? str(user, "name") : other));
        }
        return o("success", true, "message", "", "data", list);
    }

    private JsonObject sendMessage(JsonObject user, JsonObject body) {
        JsonObject thread = thread(user, str(body, "uuid"));
        if (thread == null) return no("This conversation was not found.");
        if (thread.get("msgs_enabled").getAsInt() != 1) return no("Messages are turned off for this visit.");
        String text = str(body, "message_body");
        if (text == null || text.trim().isEmpty()) return no("Enter a message.");
        thread.getAsJsonArray("messages").add(o("self", 1, "body", text.trim(), "time", System.currentTimeMillis(), "read", true));
        return ok("Your message was sent.");
    }

    private JsonObject thread(JsonObject user, String code) {
        JsonObject a = find(mine(appointments, user), "code", code);
        return a != null ? a : find(mine(requests, user), "code", code);
    }

    // ---------- files and pages ----------

    /** Stores an uploaded file under files/ and returns its relative URL. */
    private String store(StubServer.Part part) {
        String name = id("") + "-" + (part.filename == null ? "file" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(name, part.data);
        return "files/" + name;
    }

    private Object file(String name) {
        byte[] data = files.get(name);
        if (data == null) return null;
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : lower.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        return new StubServer.Reply(200, type, data);
    }

    /** The consent form, emergency disclaimer and support pages. */
    private Object page(String name) {
        String text = seed.getAsJsonObject("pages").has(name) ? str(seed.getAsJsonObject("pages"), name) : null;
        if (text == null) return null;
        return new StubServer.Reply(200, "text/html; charset=utf-8",
                ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---------- helpers ----------

    private static boolean is(StubServer.Request r, String pattern) {
        String[] p = pattern.split("/");
        if (p.length != r.segments.length) return false;
        for (int i = 0; i < p.length; i++) {
            if (!p[i].equals("*") && !p[i].equals(r.segments[i])) return false;
        }
        return true;
    }

    private static int page(StubServer.Request r) {
        String page = r.query.get("page");
        return page == null ? 0 : Integer.parseInt(page);
    }

    private static <T> List<T> pageOf(List<T> list, int page) {
        int from = Math.min(page * PAGE_SIZE, list.size());
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    /** The account whose key matches, ignoring case (emails, tokens, codes). */
    private JsonObject account(String key, String value) {
        for (JsonElement e : accounts) {
            String v = str(e.getAsJsonObject(), key);
            if (v != null && v.equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject owner(JsonObject visit) {
        return account("uuid", str(visit, "account"));
    }

    private List<JsonObject> mine(JsonArray items, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            if (str(user, "uuid").equals(str(e.getAsJsonObject(), "account"))) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject org(JsonObject visit) {
        return find(orgs, "id", visit.get("org").getAsString());
    }

    /** An organisation as the app reads it (HealthCareOrgData and RetriveFavOrgInfo keys). */
    private JsonObject orgJson(JsonObject org) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"name", "street1", "street2", "city", "state", "zip", "phone", "home_url"}) {
            json.add(key, org.get(key));
        }
        json.addProperty("org_logo", url(str(org, "org_logo")));
        return json;
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement e : items) {
            String v = str(e.getAsJsonObject(), key);
            if (v != null && v.equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Turns each seed "at" (minutes from the server's start) into "time" (epoch millis). */
    private void timesFromOffsets(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) timesFromOffsets(e);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("at")) object.addProperty("time", start + object.get("at").getAsLong() * 60000L);
            for (Map.Entry<String, JsonElement> e : object.entrySet()) timesFromOffsets(e.getValue());
        }
    }

    private void setRequestTimes(JsonObject request) {
        long time = request.get("time").getAsLong();
        request.addProperty("start_time1", dateFormat.format(new Date(time)));
        request.addProperty("end_time1", dateFormat.format(new Date(time + request.get("minutes").getAsLong() * 60000L)));
    }

    private String date(JsonObject item) {
        return dateFormat.format(new Date(item.get("time").getAsLong()));
    }

    /** Server-relative URLs (files/...) become absolute on this server. */
    private String url(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private static String id(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    static String str(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject ok(String message) {
        return o("success", true, "message", message);
    }

    static JsonObject no(String message) {
        return o("success", false, "message", message);
    }

    /** A JSON object from key, value pairs; values are JSON, strings, numbers, booleans or null. */
    static JsonObject o(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            object.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return object;
    }
}
