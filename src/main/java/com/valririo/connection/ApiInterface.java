/*
 * Declares the Retrofit service through which the app reaches its backend. Each method maps to one
 * HTTP request and returns a Call, and nothing is sent until the caller executes or enqueues it.
 * Each method carries the fixed header device: and_tw_pt. Most also pass the session token as
 * x-auth-token, but login, sign-up, the reason form, forgot-password, the email check, the schema
 * lookup, the version check and the payment token do not. Paths come from the constants below,
 * filled from @Path arguments, while methods taking @Url get their address at call time.
 */
package com.valririo.connection;

import com.google.gson.JsonObject;
import com.valririo.resp.ChatListResp;
import com.valririo.resp.ChatMsgResp;
import com.valririo.resp.CheckAppVersionResp;
import com.valririo.resp.CommonResp;
import com.valririo.resp.GetCurrentPatientResp;
import com.valririo.resp.GetPaymentResp;
import com.valririo.resp.GetPreVisitDetailsInfo;
import com.valririo.resp.GetStateResp;
import com.valririo.resp.GetTokenForTestHardwareResp;
import com.valririo.resp.JoinVideoCallResp;
import com.valririo.resp.LoginResp;
import com.valririo.resp.PastVisitResp;
import com.valririo.resp.ReasonSubmitResp;
import com.valririo.resp.RequestVisitResp;
import com.valririo.resp.RetriveFamilyResp;
import com.valririo.resp.RetriveFavOrgResp;
import com.valririo.resp.SRoomConnectResp;
import com.valririo.resp.SignUpResp;
import com.valririo.resp.StartVisitProcessResp;
import com.valririo.resp.SupportResp;
import com.valririo.resp.UpComingVisitResp;
import com.valririo.resp.UploadPatientPictureResp;
import com.valririo.resp.VideoDocResp;
import com.valririo.resp.VisitDetailResp;
import com.valririo.resp.VisitFileResp;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {


    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL including its
     * path. A leading slash would resolve from the host root and drop any path in the base URL.
     */
    String LOGIN = "login/patient";
    /**
     * Sending the code is a GET that carries only the token, while checking it on the next line is
     * a POST with a JSON body.
     */
    String SEND_OTP = "login/send-otp";
    String VERIFY_OTP = "login/verify-otp";
    String SUBMIT_REASON_FORM_FOR_VISIT = "wr-patient-checkin";
    String FORGOT_PASSWORD = "patient-forgot-password-code/{email}";
    String CHECK_EMAIL_AVAILABLE = "check-email-available/{email}";
    String SIGN_UP = "signup-patient";
    String ADD_NEW_PATIENT = "patient/add-patient";
    String EDIT_PATIENT_INFO = "patient/edit-patient";
    String DELETE_PATIENT = "patient/delete-patient";
    String GET_STATES = "visit-request/get-states";
    String VISIT_FILE_UPLOAD = "visit-request/file-upload";
    String UPLOAD_PATIENT_PICTURE = "patient/patient-picture-upload";
    /**
     * Filled from provider_id while the visit data travels separately as the JSON body of the same
     * POST.
     */
    String CREATE_VISIT_REQUEST = "patient/visit-request/create-v2/{provider_id}";
    String RETRIEVE_FAV_ORGS = "patient/retrieve-favourite-orgs";
    String REQUEST_VISITS = "patient/retrieve-pending-requests";
    String UPCOMING_VISITS = "patient/retrieve-current-upcoming";
    /**
     * org_id is the only input; the call sends the token header and no query or body.
     */
    String GET_PREVISIT_DETAILS = "visit-request/get-prerequest-details/{org_id}";
    String GET_CURRENT_PATIENT = "patient/get-current-user";
    /**
     * Both detail paths share the same prefix and differ only in the last segment: appt here and
     * vr on the next line. Each has its own method with a matching placeholder name, and both
     * answer with VisitDetailResp.
     */
    String GET_VISIT_DETAIL_UPCOMING = "patient/get-appt-details/{provider_code}/appt";
    String GET_VISIT_DETAIL_REQUEST = "patient/get-appt-details/{visit_req_uuid}/vr";
    String GET_PAST_VISIT_LIST = "patient/retrieve-past-visits";
    String RETRIEVE_FAMILY_PATIENTS = "patient/retrieve-family-patients";
    String SET_FAV_ORG = "patient/set-favourite-org";
    String UNSET_FAV_ORG = "patient/unset-favourite-org";
    /**
     * This path is requested with GET, so the uuid in the path is the request's only data apart
     * from the token.
     */
    String DELETE_VISIT_REQUEST = "patient/visit-request/delete/{visit_req_uuid}";
    String CHANGE_MOBILE_NO = "login/change-phone";
    /**
     * version and os fill the two path segments, and bid and app_type are appended as query
     * parameters. Retrofit leaves out a query parameter whose value is null, while a null path
     * value throws.
     */
    String CHECK_APP_VERSION = "get-update-info/{version}/{os}";
    String FEEDBACK_SUBMIT = "privte/dashboard/survey";
    String GET_STRIPE_PAYMENT_DATA = "stripe";
    /**
     * The whole relative path is made of the two caller values. A slash inside either value is
     * encoded as %2F, so each stays a single segment.
     */
    String GET_SCHEMA_URL_APPOINTMENT_DATA = "{schema_type}/{schema_token}";
    String GET_TWILIO_TOKEN_FOR_TEST_HARDWARE = "gettoken/pt";
    /**
     * Filled from resource_id. The matching upload below posts to a fixed path and sends its
     * identifiers as multipart fields instead.
     */
    String GET_VIDEO_DOCUMENT_LIST = "patient/get-visit-records-patient/{resource_id}";
    String UPLOAD_VIDEO_DOCUMENT = "patient/process-upload-in-visit-patient";
    String GET_SUPPORT_CHAT_URL = "chat-url";
    String GET_CHAT_LIST = "patient/appointments-for-messages";
    /**
     * Takes two path values, uuid and request_type, in that order in the URL.
     */
    String GET_CHAT_MESSAGES = "patient/get-messages-for-patient/{uuid}/{request_type}";
    String SEND_CHAT_MESSAGE = "patient/send-msg-to-provider";


    /**
     * login api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(LOGIN)
    Call<LoginResp>
    loginApiData(@Body JsonObject jsonObject);

    /**
     * change mobile no api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(CHANGE_MOBILE_NO)
    Call<LoginResp>
    changeMobileNoApiData(@Header("x-auth-token") String token, @Body JsonObject jsonObject);


    /**
     * delete patient api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(DELETE_PATIENT)
    Call<CommonResp>
    DeletePatient(@Header("x-auth-token") String token, @Body JsonObject jsonObject);

    /**
     * get chat list/appointment api call
     */
    @GET(GET_CHAT_LIST)
    @Headers({"device: and_tw_pt"})
    Call<ChatListResp> getChatListApiData(
            @Header("x-auth-token") String token, @Query("page") int page);

    /**
     * get chat messages api call
     */
    @GET(GET_CHAT_MESSAGES)
    @Headers({"device: and_tw_pt"})
    Call<ChatMsgResp> getChatMessagesApiData(
            @Header("x-auth-token") String token, @Path("uuid") String uuid, @Path("request_type") String request_type);


    /**
     * get current patient api call
     */
    @GET(GET_CURRENT_PATIENT)
    @Headers({"device: and_tw_pt"})
    Call<GetCurrentPatientResp> getCurrentPatientData(@Header("x-auth-token") String token);

    /**
     * SetFavOrg api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(SET_FAV_ORG)
    Call<CommonResp>
    SetFavOrg(@Header("x-auth-token") String token, @Body JsonObject jsonObject);

    /**
     * UnsetFavOrg api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(UNSET_FAV_ORG)
    Call<CommonResp>
    UnsetFavOrg(@Header("x-auth-token") String token, @Body JsonObject jsonObject);

    /**
     * deleteVisitRequestApiData api call
     */
    @GET(DELETE_VISIT_REQUEST)
    @Headers({"device: and_tw_pt"})
    Call<CommonResp>
    deleteVisitRequestApiData(@Header("x-auth-token") String token, @Path("visit_req_uuid") String visit_req_uuid);

    /**
     * get getStates api call
     */
    @GET(GET_STATES)
    @Headers({"device: and_tw_pt"})
    Call<GetStateResp> getStates(@Header("x-auth-token") String token);

    /**
     * getPreVisitDetails api call
     */
    @GET(GET_PREVISIT_DETAILS)
    @Headers({"device: and_tw_pt"})
    Call<GetPreVisitDetailsInfo> getPreVisitDetails(@Header("x-auth-token") String token, @Path("org_id") String org_id);

    /**
     * signup api call
     */

    @Headers({"device: and_tw_pt"})
    @POST(SIGN_UP)
    Call<SignUpResp>
    signUpApiData(@Body JsonObject jsonObject);


    /**
     * get Upcoming visit api call
     */
    @GET(UPCOMING_VISITS)
    @Headers({"device: and_tw_pt"})
    Call<UpComingVisitResp> getUpComingApiData(@Header("x-auth-token") String token);



    /**
     * get past visit list api call
     */
    @GET(GET_PAST_VISIT_LIST)
    @Headers({"device: and_tw_pt"})
    Call<PastVisitResp>
    getPastVisitListRequestApiData(
            @Header("x-auth-token") String token, @Query("page") int page);

    /**
     * get getFavouriteOrgs api call
     */
    @GET(RETRIEVE_FAV_ORGS)
    @Headers({"device: and_tw_pt"})
    Call<RetriveFavOrgResp> getFavouriteOrgs(
            @Header("x-auth-token") String token, @Query("states") String states, @Query("org_name") String org_name);

    /**
     * get retrieve family patients api call
     */
    @GET(RETRIEVE_FAMILY_PATIENTS)
    @Headers({"device: and_tw_pt"})
    Call<RetriveFamilyResp> retrieveFamilyPatients(@Header("x-auth-token") String token);

    /**
     * FeedbackSubmitApiData api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(FEEDBACK_SUBMIT)
    Call<CommonResp>
    FeedbackSubmitApiData(@Header("x-auth-token") String token, @Body JsonObject jsonObject);

    /**
     * send otp api call
     */
    @GET(SEND_OTP)
    @Headers({"device: and_tw_pt"})
    Call<CommonResp> sendOTPApiData(@Header("x-auth-token") String token);

    /**
     * checkAppVersionApiData api call
     */
    @GET(CHECK_APP_VERSION)
    @Headers({"device: and_tw_pt"})
    Call<CheckAppVersionResp> checkAppVersionApiData
    (@Path("version") String version, @Path("os") String os, @Query("bid") String bid, @Query("app_type") String app_type);

    /**
     * Like login, this answers with LoginResp, but it also sends the session token header along
     * with the JSON body.
     */
    @Headers({"device: and_tw_pt"})
    @POST(VERIFY_OTP)
    Call<LoginResp>
    verifyOTPApiData(@Header("x-auth-token") String token, @Body JsonObject jsonObject);

    /**
     * Posts the JSON body with no x-auth-token header, so the server receives only the device
     * header and the body.
     */
    @Headers({"device: and_tw_pt"})
    @POST(SUBMIT_REASON_FORM_FOR_VISIT)
    Call<ReasonSubmitResp>
    submitReasonFormForVisitApiData(@Body JsonObject jsonObject);

    /**
     * Puts the address in the path and sends no token; the address is encoded into a single path
     * segment.
     */
    @GET(FORGOT_PASSWORD)
    @Headers({"device: and_tw_pt"})
    Call<CommonResp> forgotPasswordApiData(@Path("email") String email);

    /**
     * Same shape as the call above: the email in the path, no token, and a CommonResp in reply.
     */
    @GET(CHECK_EMAIL_AVAILABLE)
    @Headers({"device: and_tw_pt"})
    Call<CommonResp> checkEmailAvailable(@Path("email") String email);

    /**
     * AddNewPatient api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(ADD_NEW_PATIENT)
    Call<CommonResp>
    addNewPatient(@Header("x-auth-token") String token, @Body JsonObject jsonObject);

    /**
     * EditPatientInfo api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(EDIT_PATIENT_INFO)
    Call<CommonResp>
    editPatientInfo(@Header("x-auth-token") String token, @Body JsonObject jsonObject);

    /**
     * Sends no token header, and the address is built only from the two path values, so whatever
     * pair the caller supplies reaches the server as two segments.
     */
    @GET(GET_SCHEMA_URL_APPOINTMENT_DATA)
    @Headers({"device: and_tw_pt"})
    Call<SRoomConnectResp> getSchemaURLAppointmentApiData(@Path("schema_type") String schema_type, @Path("schema_token") String schema_token);

    /**
     * Sends only the token header; the relative path has no placeholders and no query parameters.
     */
    @GET(GET_TWILIO_TOKEN_FOR_TEST_HARDWARE)
    @Headers({"device: and_tw_pt"})
    Call<GetTokenForTestHardwareResp> getTwilioTokenForTestHardwareApiData(@Header("x-auth-token") String token);

    /**
     * start visit api call
     */
    @Headers({"device: and_tw_pt"})
    @GET()
    Call<StartVisitProcessResp> getStartVisitProcessApiData(@Url String pathUrl, @Header("x-auth-token") String token);

    /**
     * join video call api call
     */
    @Headers({"device: and_tw_pt"})
    @GET()
    Call<JoinVideoCallResp> getJoinVideoCallData(@Url String pathUrl, @Header("x-auth-token") String token);

    @Headers({"device: and_tw_pt"})
    @POST()
    Call<GetPaymentResp> getPaymentTokenApiData(@Url String pathUrl);

    /**
     * Stripe api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(GET_STRIPE_PAYMENT_DATA)
    Call<CommonResp> getStripePaymentData(@Header("x-auth-token") String token, @Body JsonObject jsonObject);

    /**
     * visit file upload api call
     */

    @Headers({"device: and_tw_pt"})
    @Multipart
    @POST(VISIT_FILE_UPLOAD)
    Call<VisitFileResp> visitFileUpload(@Header("x-auth-token") String token, @Part MultipartBody.Part file);


    /**
     * Each map entry becomes a part named by its key, and a null key or value throws when the
     * request is built. picture travels as a separate file part.
     */
    @Headers({"device: and_tw_pt"})
    @Multipart
    @POST(UPLOAD_PATIENT_PICTURE)
    Call<UploadPatientPictureResp> uploadPatientPicture(
            @Header("x-auth-token") String token,
            @PartMap HashMap<String, RequestBody> param,
            @Part MultipartBody.Part picture);


    /**
     * create new visit request api call
     */

    @Headers({"device: and_tw_pt"})
    @POST(CREATE_VISIT_REQUEST)
    Call<CommonResp> createVisitRequest(@Header("x-auth-token") String token, @Body JsonObject jsonObject, @Path("provider_id") String provider_id);

    /**
     * get request visit list api call
     */
    @GET(REQUEST_VISITS)
    @Headers({"device: and_tw_pt"})
    Call<RequestVisitResp> getRequestApiData(
            @Header("x-auth-token") String token);

    /**
     * get video doc list api call
     */
    @GET(GET_VIDEO_DOCUMENT_LIST)
    @Headers({"device: and_tw_pt"})
    Call<VideoDocResp> getVideoDocumentListApiData(
            @Header("x-auth-token") String token, @Path("resource_id") String resource_id);

    /**
     * upload video doc  api call
     */
    @Headers({"device: and_tw_pt"})
    @Multipart
    @POST(UPLOAD_VIDEO_DOCUMENT)
    Call<CommonResp> uploadVideoDocumentApiData(
            @Header("x-auth-token") String token,
            @PartMap HashMap<String, RequestBody> param,
            @Part MultipartBody.Part document);


    /**
     * get upcoming visit detail api call
     */
    @GET(GET_VISIT_DETAIL_UPCOMING)
    @Headers({"device: and_tw_pt"})
    Call<VisitDetailResp> getVisitDetailUpcomingApiData(
            @Header("x-auth-token") String token, @Path("provider_code") String provider_code);

    /**
     * get request visit detail api call
     */
    @GET(GET_VISIT_DETAIL_REQUEST)
    @Headers({"device: and_tw_pt"})
    Call<VisitDetailResp> getVisitDetailRequestApiData(
            @Header("x-auth-token") String token, @Path("visit_req_uuid") String visit_req_uuid);


    /**
     * get support chat url api call
     */
    @GET(GET_SUPPORT_CHAT_URL)
    @Headers({"device: and_tw_pt"})
    Call<SupportResp> getSupportChatURLApiData(@Header("x-auth-token") String token);

    /**
     * sendVideoChatMessageData api call
     */
    @FormUrlEncoded
    @Headers({"device: and_tw_pt"})
    @POST
    Call<String>
    sendVideoChatMessageData(@Url String pathUrl, @Header("x-auth-token") String token, @Field("source") String source, @Field("msg") String msg);


    /**
     * sendChatMessageApiData api call
     */
    @Headers({"device: and_tw_pt"})
    @POST(SEND_CHAT_MESSAGE)
    Call<CommonResp>
    sendChatMessageApiData(@Header("x-auth-token") String token, @Body JsonObject jsonObject);



    /**
     * saveCaptureVisitLogsApiData api call
     */
    @Headers({"device: and_tw_pt"})
    @POST()
    Call<CommonResp>
    saveCaptureVisitLogsApiData(@Url String pathUrl, @Header("x-auth-token") String token, @Body JsonObject jsonObject);


}
