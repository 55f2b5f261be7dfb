/*
 * Declares the server API as a Retrofit interface. Each method maps to one HTTP request resolved
 * against the base URL that WebService configures, and it returns a Call that sends nothing until
 * execute() or enqueue() runs it. Each Call runs once, so a retry needs clone(). Most methods put
 * a token in the authtoken header, fill {placeholders} from @Path arguments and send a
 * Gson-serialized request object as @Body. Several methods target the same path with different
 * body types, so one endpoint receives several payload shapes.
 */
package com.mirorel.bueno.mirorel.model;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime from these annotations and checks a method's
 * annotations the first time that method is called. The paths have no leading slash, so they
 * extend the base URL's path; a leading slash would replace it.
 */
public interface Users {

    /**
     * No authtoken header here: login sends only the body. The trailing slash in the path is kept,
     * so the request goes to login/ rather than login.
     */
    @POST("login/")
    Call<Login_response> doLogin(@Body Login_Request user);

    /**
     * Reads settings by POST with a body, apart from get_settings below, which reads per-user
     * settings by GET with the token header.
     */
    @POST("setting/view")
    Call<Settings_Response> getsettings(@Body Settings request);


    @GET("user/{user}/setting")
    Call<Setting_values> get_settings(@Header("authtoken") String authToken,
                                      @Path("user") String user);


    /**
     * This method and the next nine PUT to the same path and differ only in the body type, so each
     * sends one request class and all of them decode into Setting_screen_Response.
     */
    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> setting_lastcall(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_lastcall request);


    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> setting_setTimezone(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_timezone request);

    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> setting_setReminder(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_Reminder request);

    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> setting_setautoswitch(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_autoswitch request);


    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> setting_acw(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_acw request);

    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> setting_acw_duration(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_acw_duration request);


    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> setting_sms(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_sms request);

    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> settings_misscall(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_misscall request);

    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> settings_voicemail(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_voicemail request);

    @PUT("user/{user}/setting")
    Call<Setting_screen_Response> setting_setAvail(@Header("authtoken") String authToken, @Path("user") String user, @Body Setting_screen_avail request);


    @POST("dtmf/plivo")
    Call<Dtmf_Response> dtmf(@Header("authtoken") String authToken, @Body Dtmf_request request);

    /**
     * WarmTransfer_Request is serialized from its private fields conferenceName, subUserId and
     * userId.
     */
    @POST("warmCallTransfer/plivo")
    Call<WarmTransfer_Response> warmTransfer(@Header("authtoken") String authToken,
                                             @Body WarmTransfer_Request warmTransferRequest);

    /**
     * Logout carries the id in the path and a separate body object along with the token header.
     */
    @POST("logout/{id}")
    Call<LogoutResponse> dologout(@Header("authtoken") String authToken, @Path("id") String id, @Body LogoutRequestType requesttype);

    /**
     * Shares the login/ path and Login_response with doLogin, and only the body type differs.
     * doLogin_google posts to mobilelogin/ instead.
     */
    @POST("login/")
    Call<Login_response> login_with_google(@Body Login_with_google request);


    /**
     * This DELETE has no body, so the contact is identified by the path segment alone.
     */
    @DELETE("contact/{contact}")
    Call<Delete_Contact_Response> deleteContact(@Header("authtoken") String authToken, @Path("contact") String contactId);

    @GET("contact/{contact}")
    Call<EditedContactResponse> geteditedContact(@Header("authtoken") String authToken, @Path("contact") String contactId);

    /**
     * Sends a device header besides the token. update_default_number also decodes its reply into
     * UserNumbers_Response.
     */
    @GET("{id}/numbers")
    Call<UserNumbers_Response> getUserNumbers(@Header("authtoken") String authToken, @Header("device") String device, @Path("id") String id);

    @PUT("contact/{contact}/{user}/edit")
    Call<EditContact_Response> editContact(@Header("authtoken") String authToken, @Path("contact") String contactId, @Path("user") String user, @Body ContactDetail request);

    @POST("addCredit/{id}")
    Call<AddCredit_Response> addCredit(@Header("authtoken") String authToken,
                                       @Path("id") String userID,
                                       @Body AddCredit request);

    /**
     * The user id travels twice, in the path and again in ViewCredit.userId.
     */
    @POST("credit/{id}/view")
    Call<ViewCredit_Response> viewCredit(@Header("authtoken") String authToken,
                                         @Path("id") String userID,
                                         @Body ViewCredit request);

    @POST("rating/{id}/add")
    Call<AddRating_Response> addRating(@Header("authtoken") String authToken,
                                       @Path("id") String userID,
                                       @Body AddRating request);

    @POST("feedback/{id}/add")
    Call<AddFeedback_Response> addFeedback(@Header("authtoken") String authToken,
                                           @Path("id") String userID,
                                           @Body AddFeedback request);

    /**
     * Same path and reply type as addFeedback; only the body class AddFeedback_new differs.
     */
    @POST("feedback/{id}/add")
    Call<AddFeedback_Response> addFeedback_withversioninfo(@Header("authtoken") String authToken,
                                                           @Path("id") String userID,
                                                           @Body AddFeedback_new request);

    @GET("{id}/getActiveSubUsers")
    Call<Subuser_Response> getSubuser(@Header("authtoken") String authToken,
                                      @Path("id") String userID);


    @POST("timezone/country")
    Call<Timezone_Response> showtimezone(@Header("authtoken") String authToken,
                                         @Body TimeZone_Country request);


    @GET("tags/{id}/gettags")
    Call<GetTags_response> gettags(@Header("authtoken") String authToken,
                                   @Path("id") String userID);


    /**
     * With encoded = true Retrofit appends map keys and values exactly as given, without
     * percent-encoding, so callers must encode characters such as spaces or '&' themselves. A null
     * map, key or value makes Retrofit throw IllegalArgumentException.
     */
    @GET("{id}/contactwithskiplimit")
    Call<Contactwithskiplimit_res> contactwithskip(@Header("authtoken") String authToken,
                                                   @Path("id") String id,
                                                   @QueryMap(encoded = true) Map<String, String> filters);

    /**
     * Adds the device type in x-ph-devicetype next to the token; the filter map follows the same
     * raw-encoding rule as contactwithskip.
     */
    @GET("{id}/inbox")
    Call<CallLog_inbox_response> callLog_inboxlist(@Header("authtoken") String authToken,
                                                   @Header("x-ph-devicetype") String deviceType,
                                                   @Path("id") String id,
                                                   @QueryMap(encoded = true) Map<String, String> filters);

    @POST("{id}/readinbox")
    Call<CaaLog_readinbox_res> callLoginbox_read(@Header("authtoken") String authToken,
                                                 @Header("x-ph-devicetype") String deviceType,
                                                 @Path("id") String id,
                                                 @Body CallLog_inboxread_req request);


    @GET("{id}/callLogMobile")
    Call<CallLog_Response> callLog(@Header("authtoken") String authToken,
                                   @Header("x-ph-devicetype") String deviceType,
                                   @Path("id") String id,
                                   @QueryMap(encoded = true) Map<String, String> filters);

    /**
     * The second argument, whatever its name, fills the x-ph-devicetype header, not a second
     * token.
     */
    @GET("callLog/{logid}")
    Call<CallLogDetails_response> CalllogDetails(@Header("authtoken") String authToken,
                                                 @Header("x-ph-devicetype") String authToken2,
                                                 @Path("logid") String logid);


    /**
     * contactLog and detailLogs both decode into ContactLog_Response, so a change to that class
     * affects both.
     */
    @GET("contactLogs/{id}/{number}")
    Call<ContactLog_Response> contactLog(@Header("authtoken") String authToken,
                                         @Path("id") String id,
                                         @Path("number") String number,
                                         @QueryMap(encoded = true) Map<String, String> filters);

    @GET("getCallLogsDetails/{callsid}/{fromNumber}/{toNumber}")
    Call<ContactLog_Response> detailLogs(@Header("authtoken") String authToken,
                                         @Path("callsid") String callSid,
                                         @Path("fromNumber") String fromNumber,
                                         @Path("toNumber") String toNumber,
                                         @QueryMap(encoded = true) Map<String, String> filters);

    @GET("lastcalluserdetail/{id}/{number}")
    Call<LastCall_Response> get_lastcall(@Header("authtoken") String authToken, @Path("id") String id, @Path("number") String number);

    @GET("{userid}/lastdialcountry")
    Call<LastDialCountry_Response> getlastdialcountry(@Header("authtoken") String authToken, @Path("userid") String id);



    @POST("savenote/twilio")
    Call<SaveNotes_response> saveNotes(@Header("authtoken") String authToken, @Body SaveNotes_req request);

    /**
     * Reminders are listed by path id with a filter map, created from a body, and deleted by query
     * parameters alone, because the DELETE below sends no body.
     */
    @GET("getcallreminders/{id}")
    Call<Reminder_Response> get_callreminder(@Header("authtoken") String authToken, @Path("id") String id, @QueryMap(encoded = true) Map<String, String> filters);


    @POST("createCallReminder")
    Call<CallReminder_Response> set_callreminder(@Header("authtoken") String authToken, @Body CallReminder_Request request);

    @DELETE("deleteCallReminder")
    Call<CallReminder_Response> Delete_callreminder(@Header("authtoken") String authToken, @QueryMap(encoded = true) Map<String, String> filters);



    /**
     * Removing and adding a blocked number are both POSTs under billing/plan, each with its own
     * body and reply type; getBlocklistednumbers reads the list with only the token.
     */
    @POST("billing/plan/removeNumberFromBlockList")
    Call<RemovefromBlacklist_response> removeFromblacklist(@Header("authtoken") String authToken, @Body RemoveFromblacklist_body request);

    @POST("billing/plan/addNumberToBlockList")
    Call<Addtoblacklist_response> addtoblacklist(@Header("authtoken") String authToken, @Body Addtoblacklist_body request);


    /**
     * Three placeholders are filled by name: contact, subContact and user.
     */
    @PUT("contact/{contact}/{subContact}/{user}/editSubContact")
    Call<EditSubContact_response> editSubcontact(@Header("authtoken") String authToken, @Path("contact") String contact,
                                                 @Path("subContact") String subContact,
                                                 @Path("user") String user,
                                                 @Body EditSubContact_request request);

    @POST("contact/{id}/add")
    Call<AddContact_Response> addContact(@Header("authtoken") String authToken,
                                         @Path("id") String userID,
                                         @Body ContactDetail request);

    @POST("contact/{id}/add")
    Call<AddContact_Response> addContact_incoming(@Header("authtoken") String authToken,
                                         @Path("id") String userID,
                                         @Body ContactDetail_incoming request);

    @POST("makecall/plivo")
    Call<TalktoTransfer_Response> talktoTransferCall(@Header("authtoken") String authToken,
                                                     @Body TalkToTransfer_Request talkToTransferRequest);

    @DELETE("contact/{contact}/{subContact}")
    Call<Delete_Subcontact_response> deleteSubcontact(@Header("authtoken") String authToken,
                                                      @Path("contact") String contact,
                                                      @Path("subContact") String subContact);

    /**
     * Adding a sub-contact uses PUT on the parent contact, unlike addContact, which uses POST.
     */
    @PUT("contact/{contact}/{user}/addSubContact")
    Call<AddSubContact_response> addSubcontact(@Header("authtoken") String authToken,
                                               @Path("contact") String contact,
                                               @Path("user") String user,
                                               @Body AddSubContact_Request request);

    @POST("hangupcallbybleg/plivo")
    Call<Hangup_Response> hangup(@Header("authtoken") String authToken,
                                 @Body Hangup_Request request);

    /**
     * callHold and callHold_lp take the same CallHold_Request and differ only in the last path
     * segment; callHoldLeg posts to callHold's path with a different body type.
     */
    @POST("callhold/plivo")
    Call<CallHold_Response> callHold(@Header("authtoken") String authToken,
                                     @Body CallHold_Request request);

    @POST("callhold/freeswitch")
    Call<CallHold_Response> callHold_lp(@Header("authtoken") String authToken,
                                        @Body CallHold_Request request);

    @POST("callhold/plivo")
    Call<CallHold_Response> callHoldLeg(@Header("authtoken") String authToken,
                                        @Body CallHold_Leg_Request request);

    /**
     * The two unhold methods mirror the hold pair's path variants and reuse CallHold_Request and
     * CallHold_Response.
     */
    @POST("callunhold/plivo")
    Call<CallHold_Response> callUnHold(@Body CallHold_Request request);

    @POST("callunhold/freeswitch")
    Call<CallHold_Response> callUnHold_lp(@Body CallHold_Request request);

    @POST("recordstatus")
    Call<recordStatus_response> record_status(@Header("authtoken") String authToken, @Body recording_status_req request);

    @POST("mergeTransferedCall/plivo")
    Call<MergeCall_Response> mergeCall(@Header("authtoken") String authToken,
                                       @Body MergeCall_Request mergeCallRequest);

    /**
     * Posts to mergeCall's path; only the body class differs.
     */
    @POST("mergeTransferedCall/plivo")
    Call<MergeCall_Response> mergeCall_v2(@Header("authtoken") String authToken,
                                       @Body MergeCall_Request_v2 mergeCallRequest);

    @POST("warmtransferswapuser/plivo")
    Call<SwapTransfer_Response> swapTrasnfer(@Header("authtoken") String authToken,
                                             @Body SwapTransfer_Request swapTransferRequest);

    /**
     * Same path as swapTrasnfer, with a different body class.
     */
    @POST("warmtransferswapuser/plivo")
    Call<SwapTransfer_Response> swapTrasnfer_v2(@Header("authtoken") String authToken,
                                             @Body SwapTransfer_Request_v2 swapTransferRequest);

    @POST("smssend/{contact_id}")
    Call<SMS_Send_Response> sendSMS(@Header("authtoken") String authToken, @Path("contact_id") String contact_id, @Body SMS_Senddetail send_senddetail_request);

    /**
     * UserSMSDetail's package-private fields are written by Gson under the keys user, contact,
     * from, to and chNumberId.
     */
    @POST("getUserSmsDetails")
    Call<ResponseGetUserSMS> getSMSDetail(@Header("authtoken") String authToken, @Body UserSMSDetail request);

    /**
     * twofaLoginCall and resend2facode send no authtoken header, only a body.
     */
    @POST("2falogin")
    Call<TwofaLogin_response> twofaLoginCall(@Body TwofaLogin_body request);

    @POST("mobilelogin/")
    Call<Login_response> doLogin_google(@Body Login_Request_Google formbody);

    @POST("resend2facode")
    Call<resendOtp_res> resend2facode(@Body resendOtp_req request);

    /**
     * Both the action and the contact id are path segments, so the action string becomes part of
     * the URL.
     */
    @PUT("updateThinqButton/{action}/{id}")
    Call<UpdateThinqButtonResponse> updatethinqbtn(@Header("authtoken") String authToken,
                                              @Path("action") String action,
                                              @Path("id") String contactId);

    /**
     * Unlike the other methods, this one authenticates with Username and Password headers and no
     * authtoken. The path still resolves against the same base URL.
     */
    @GET("Credentials/PublicKeys")
    Call<Twilio_verify_response> twillio_verify(@Header("Username") String Username, @Header("Password") String Password);

    @GET("updateTwilioToken/{id}/android")
    Call<Update_Token_Response> getTwilioToken(@Header("authtoken") String authToken, @Path("id") String id);

    @POST("updatecall")
    Call<UpdateCall_Response> update_network(@Header("authtoken") String authToken, @Body UpdateCall_Request request);

    /**
     * Posts to the same updatecall path as update_network, with a different request class.
     */
    @POST("updatecall")
    Call<UpdateCall_Response> submit_network(@Header("authtoken") String authToken, @Body UpdateCall_new_Request request);

    @POST("leaderBoardList")
    Call<Leader_boardlist_res> leaderboardlist(@Header("authtoken") String authToken, @Body Leader_boardlist_req request);

    @POST("changePassword")
    Call<ChangePassword_res> changePassword(@Header("authtoken") String authToken, @Body ChangePassword_req request);

    @POST("mobileforgotpassword/")
    Call<ForgotPassword_Response> forgotpassword(@Body ForgotPassword ForgotPasswordBody);

    /**
     * The reply decodes into the same UserNumbers_Response as getUserNumbers.
     */
    @POST("updatedefaultnumber")
    Call<UserNumbers_Response> update_default_number(@Header("authtoken") String authToken, @Body UpdateDefaultNumber_request updateDefaultNumber_request);

    @GET("outcallprovider/{id}")
    Call<OutgoingCallProvider_Response> get_country_provider(@Header("authtoken") String authToken, @Path("id") String userid);

    @GET("{id}/contact")
    Call<Contact_Response> getcontacts(@Header("authtoken") String authToken, @Path("id") String id);

    @GET("getBlockNumberList")
    Call<BlocklistNumber_response> getBlocklistednumbers(@Header("authtoken") String authToken);

    @POST("updatefcmtoken/{id}")
    Call<UpdateFcmToken_Response> updatefcmtoken(@Header("authtoken") String authToken, @Path("id") String id, @Body UpdateFcmToken_Request request);

    @POST("callSurveyOnClick")
    Call<PostcallSurvey_res> postcallsurvey(@Header("authtoken") String authToken, @Body PostcallSurvey_req request);

    @GET("smslog/{contactid}")
    Call<SMS_Log_Response> getSmsLog(@Header("authtoken") String authToken, @Path("contactid") String contactid);

    /**
     * The paged variant of getSmsLog: a different path plus a raw-encoded filter map, with the
     * same reply type.
     */
    @GET("getSmsLogWithLimitSkip/{contactid}")
    Call<SMS_Log_Response> getSmsLog_paging(@Header("authtoken") String authToken, @Path("contactid") String contactid,
                                            @QueryMap(encoded = true) Map<String, String> filters);


    @POST("sms/{thread_id}/remove")
    Call<RemoveSMS_Response> removeSMS(@Header("authtoken") String authToken, @Path("thread_id") String thread_id, @Body RemoveSMS_Request request);

    @POST("updatesmsstatus/{thread_id}")
    Call<SMS_UpdateMsg_Response> updatemsgStatus(@Header("authtoken") String authToken, @Path("thread_id") String thread_id);

    // DELETE with a form body needs @HTTP, since @DELETE allows no body
    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "deleteSms/{threadId}")
    Call<SMS_delete_response> SMS_Delete(@Header("authtoken") String authToken, @Path("threadId") String threadId, @Field("smsid") String smsid);

    @GET("endpoints/{id}/android")
    Call<EndpointsDetail_Response> get_endpoints(@Header("authtoken") String authToken, @Path("id") String userID);


    @POST("endConferenceCall/plivo")
    Call<EndConference_Response> endConf(@Header("authtoken") String authToken, @Body EndConference_Request endConference_request);


    /**
     * endConf, endConf_v2 and endConf1 all post to this path and decode into
     * EndConference_Response; only their body classes differ.
     */
    @POST("endConferenceCall/plivo")
    Call<EndConference_Response> endConf_v2(@Header("authtoken") String authToken, @Body EndConference_Request_v2 endConference_request);

    @POST("endConferenceCall/plivo")
    Call<EndConference_Response> endConf1(@Header("authtoken") String authToken, @Body EndConference_Request1 endConference_request);


    @POST("blindTransferCall/plivo")
    Call<BlindTransfer_Response> blindTransferCall(@Header("authtoken") String authToken, @Body BlindTransfer_Request blindTransferRequest);


    /**
     * Posts to transferCall rather than blindTransferCall, with a v2 body, but decodes into the
     * same BlindTransfer_Response.
     */
    @POST("transferCall/plivo")
    Call<BlindTransfer_Response> blindTransferCall_v2(@Header("authtoken") String authToken, @Body BlindTransfer_Request_v2 blindTransferRequest);

    /**
     * Sends the ACW_model body with the token and decodes the reply into Response_ACW.
     */
    @POST("endaftercallwork")
    Call<Response_ACW> set_acw(@Header("authtoken") String authToken, @Body ACW_model acw_model);

}
