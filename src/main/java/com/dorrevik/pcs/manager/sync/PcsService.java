/*
 * Retrofit declaration of the PCS server API: each method blocks, sends a request and returns
 * either the raw Response or a body converted into the named model. All calls but the two
 * authenticate ones carry an Access-Token header. The care-home, MAR, prescribed-item and
 * similar-drug calls also name the site through an Organisation-Location header. Every method sets
 * Connection: close, so the server is asked to drop the connection after each request. Incremental
 * downloads put a last-downloaded or last-updated string into the URL path, in whatever format the
 * caller supplies.
 */
package com.dorrevik.pcs.manager.sync;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface PcsService {

    /**
     * The only call that declares a JSON Content-Type, matching its PUT of a SyncBatch body; the
     * raw Response leaves status handling to the caller.
     */
    @Headers({ "Content-Type: application/json", "Accept: application/json", "Connection: close" })
    @PUT("/carehome")
    public  Response upload(@Body SyncBatch data, @Header("Access-Token") String authenticationCode, @Header("Organisation-Location") Integer locationId);

    @Headers({ "Accept: application/json", "Connection: close" })
    @GET("/MAR")
    public MarSyncResult marDownload(@Header("Access-Token") String authenticationCode, @Header("Organisation-Location") Integer organisationLocation);

    @Headers({ "Accept: application/json", "Connection: close" })
    @GET("/MARDrugChanges/{lastDownloaded}")
    public MarSyncResult marDrugChanngesDownload(@Header("Access-Token") String authenticationCode, @Header("Organisation-Location") Integer organisationLocation, @Path("lastDownloaded") String lastDownloaded);

    @Headers({ "Accept: application/json", "Connection: close" })
    @GET("/prescribedItems/{lastUpdated}")
    public PrescribedItemSync prescribedItems(@Header("Access-Token") String authenticationCode,
                                            @Header("Organisation-Location") Integer organisationLocation,
                                            @Path("lastUpdated") String lastUpdated
    );


    @Headers({ "Accept: application/json", "Connection: close" })
    @GET("/similardrugs/{lastUpdated}")
    public SimilarDrugSync similarDrugs(@Header("Access-Token") String authenticationCode, @Header("Organisation-Location") Integer organisationLocation, @Path("lastUpdated") String lastUpdated);



    @Headers({ "Accept: application/json", "Connection: close" })
    @GET("/carehome/{lastDownloaded}")
    public SyncResponse download(@Header("Access-Token") String authenticationCode, @Header("Organisation-Location") Integer organisationLocation, @Path("lastDownloaded") String lastDownloaded);

    /**
     * Sends no access token; identifies the request by device serial, a user ID, a signature
     * header and a string body.
     */
    @Headers({"Connection: close"})
    @POST("/authenticate")
    public Response authenticateStep2(@Header("Device-Serial") String deviceSerial, @Header("User-ID") Integer userId,
                                      @Header("Authenticate") String signature, @Body String challengeResponse);

    @Headers({"Connection: close"})
    @POST("/device/sync")
    public Response syncStatus(@Header("Access-Token") String authenticationCode, @Body SyncDeviceList syncDeviceList);

    /**
     * Takes only the device serial and returns the raw response for the caller to read.
     */
    @Headers({"Connection: close"})
    @GET("/authenticate")
    public Response authenticateStep1(@Header("Device-Serial") String deviceSerial);

    @Headers({"Connection: close"})
    @POST("/user/validateExisting")
    public LoginResponse validateExistingUser(@Header("Access-Token") String authenticationCode,
                                         @Body Credentials credentials);

    /**
     * Returns a ValidationResponse, unlike the link, add and forgot-PIN calls, which all take a
     * UserRegistration and return a UserResponse.
     */
    @Headers({"Connection: close"})
    @POST("/user/validateNew")
    public ValidationResponse validateNewUser(@Header("Access-Token") String authenticationCode,
                                              @Body ProfessionalDetails professionalDetails );

    @Headers({"Connection: close"})
    @PUT("/user/linkExisting")
    public UserResponse linkExisting(@Header("Access-Token") String authenticationCode,
                                @Body UserRegistration reg );

    @Headers({"Connection: close"})
    @POST("/user/add")
    public UserResponse addUser(@Header("Access-Token") String authenticationCode,
                                @Body UserRegistration reg );

    @Headers({"Connection: close"})
    @POST("/user/forgotPIN")
    public UserResponse forgotPIN(@Header("Access-Token") String authenticationCode,
                                  @Body UserRegistration reg );

    /**
     * Reports the app's version as an int Software-Version header and gets back an AppUpdateInfo.
     */
    @GET("/device/version")
    @Headers({"Connection: close"})
    public AppUpdateInfo version(@Header("Access-Token") String authenticationCode, @Header("Software-Version") int softwareVersion);

    /**
     * Posts a StatusResponse built on the device as the request body, despite that type's name.
     */
    @Headers({"Connection: close"})
    @POST("/device/status")
    public Response downloadStatus(@Header("Access-Token") String authenticationCode, @Body StatusResponse status);

}
