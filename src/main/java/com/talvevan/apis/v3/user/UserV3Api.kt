/*
 * Declares the user, login and condo endpoints of a REST backend as a Retrofit interface whose
 * calls return RxJava Flowables, plus a Repo object that callers use instead of the interface.
 * Each Repo method builds a new Restful client through Restful.create, passing the class of the
 * payload it expects, and then makes one call on it. Logout is the only method with side effects:
 * it signs out of Firebase Auth at once, and after a successful server reply it marks the user
 * offline in the Realtime Database and clears the stored credentials. Avatar upload goes through
 * the media API instead.
 */
package com.talvevan.apis.v3.user

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.talvevan.apis.v3.media.MediaV3Api
import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.AvatarDefaultModel
import com.talvevan.entities.models.ChangePasswordRequestModel
import com.talvevan.entities.models.CondoDocumentModel
import com.talvevan.entities.models.CondoModel
import com.talvevan.entities.models.CondoNameModel
import com.talvevan.entities.models.FirstUpdateProfilePostModel
import com.talvevan.entities.models.MediaModel
import com.talvevan.entities.models.OTPModel
import com.talvevan.entities.models.ResendPinResponseModel
import com.talvevan.entities.models.SendPinPostModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UpdateProfilePostModel
import com.talvevan.entities.models.UserLoginPostModel
import com.talvevan.entities.models.UserModel
import com.talvevan.entities.models.UserRegisterPostModel
import com.talvevan.entities.models.VeriflyPinPostModel
import com.talvevan.entities.models.VerifyPinChangeInfoImportUserPostModel
import com.talvevan.view.authentication.forgotpassword.ForgotPasswordPostModel
import com.talvevan.view.user.wheredoyoulive.WhereDoYouLiveModel
import com.fenrotor.entities.model.BaseModel
import io.reactivex.Flowable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.io.File
import android.text.TextUtils

/**
 * Holds only the nested Retrofit declaration and its repository; it has no members of its own.
 */
interface UserV3Api {

    /**
     * Every JSON call sets its Content-type header explicitly; the multipart avatar call leaves it
     * out, so the multipart body supplies its own content type with the boundary.
     */
    interface Restful {

        @POST("v1/users/verify-email")
        @Headers("Content-type: application/json")
        fun verifyEmail(@Body userRegisterPostModel: UserRegisterPostModel?): Flowable<AppDataResponse<OTPModel>>

        @POST("v1/auth")
        @Headers("Content-type: application/json")
        fun login(@Body model: UserLoginPostModel?): Flowable<AppDataResponse<TokenModel>>

        companion object {
            // Hands both the service interface and a payload class to AppService.create; Repo
            // callers pass the class matching the payload they want decoded, for example
            // TokenModel::class.java before login.
            fun <T> create(resultClass: Class<T>): Restful = AppService.create(Restful::class.java, resultClass)
        }

        @GET("v1/users/avatar")
        @Headers("Content-type: application/json")
        fun listAvatarDefault(): Flowable<AppDataResponse<Array<AvatarDefaultModel>>>

        @POST("v1/condo/verify-unit")
        @Headers("Content-type: application/json")
        fun verifyUnitBlock(@Body userModel: UserModel?): Flowable<AppDataResponse<BaseModel>>

        /**
         * Each map entry is sent as its own query parameter, so the caller decides which
         * verification fields go in the URL.
         */
        @GET("v1/condo/name/verify")
        @Headers("Content-type: application/json")
        fun verifyCondoName(@QueryMap params: Map<String, String>): Flowable<AppDataResponse<CondoModel>>

        /**
         * Paged lookup: key filters by name, offset is where the page starts and limit caps its
         * size; Repo.searchCondo defaults these to 0 and 100.
         */
        @GET("v1/condo/name")
        @Headers("Content-type: application/json")
        fun searchCondo(@Query("key") key: String, @Query("offset") offset:Int, @Query("limit") limit:Int): Flowable<AppDataResponse<Array<WhereDoYouLiveModel>>>

        @POST("v1/users/send-pin")
        @Headers("Content-type: application/json")
        fun sendPin(@Body model: SendPinPostModel?): Flowable<AppDataResponse<ResendPinResponseModel>>

        @POST("v1/users/verify-pin-register")
        @Headers("Content-type: application/json")
        fun verifyPin(@Body model: VeriflyPinPostModel?): Flowable<AppDataResponse<TokenModel>>

        /**
         * The body is a single multipart part, and the reply carries the updated UserModel.
         */
        @Multipart
        @POST("v1/me/avatar")
        fun registerProfilePicture(@Part file: MultipartBody.Part?): Flowable<AppDataResponse<UserModel>>

        /**
         * Uses DELETE on the same v1/userunit path that updateCondoUnit POSTs to, with no body;
         * both calls answer with a TokenModel payload.
         */
        @DELETE("v1/userunit")
        @Headers("Content-type: application/json")
        fun changeCondoUnit(): Flowable<AppDataResponse<TokenModel>>

        @POST("v1/userunit")
        @Headers("Content-type: application/json")
        fun updateCondoUnit(@Body userModel: UserModel): Flowable<AppDataResponse<TokenModel>>

        /**
         * Shares its path with searchCondo but sends no query parameters, and it is typed as a
         * list of response wrappers rather than one wrapper around an array.
         */
        @GET("v1/condo/name")
        @Headers("Content-type: application/json")
        fun listCondoName(): Flowable<List<AppDataResponse<CondoNameModel>>>

        /**
         * Retrofit substitutes condoId into the {condoId} segment of the path, URL-encoding it.
         */
        @GET("v1/condo-document/get-by-condo/{condoId}")
        @Headers("Content-type: application/json")
        fun getDocument(@Path("condoId") condoId: String): Flowable<AppDataResponse<CondoDocumentModel>>


        @POST("v1/users/logout")
        @Headers("Content-type: application/json")
        fun userLogout(): Flowable<AppDataResponse<BaseModel>>

        @Headers("Content-type: application/json")
        @POST("v1/users/forgot-password-v2")
        fun forgotPassword(@Body model: ForgotPasswordPostModel): Flowable<AppDataResponse<BaseModel>>

        @Headers("Content-type: application/json")
        @PUT("v1/me/password")
        fun changePassword(@Body model: ChangePasswordRequestModel): Flowable<AppDataResponse<TokenModel>>

        @GET("v1/me")
        @Headers("Content-type: application/json")
        fun getUserProfile(): Flowable<AppDataResponse<UserModel>>

        @Headers("Content-type: application/json")
        @PUT("v1/me/info")
        fun firstUpdateProfile(@Body editUser: FirstUpdateProfilePostModel?): Flowable<AppDataResponse<TokenModel>>

        /**
         * First step of the import-user flow: it sends the changed profile and gets an OTPModel;
         * verifyOTPImportUser then submits the pin and receives a TokenModel.
         */
        @Headers("Content-type: application/json")
        @POST("v1/me/send-pin-verify-import-user")
        fun sendInfoUpdateImportUser(@Body model: FirstUpdateProfilePostModel): Flowable<AppDataResponse<OTPModel>>

        @Headers("Content-type: application/json")
        @POST("v1/me/verify-pin-change-info-import-user")
        fun verifyOTPImportUser(@Body model: VerifyPinChangeInfoImportUserPostModel): Flowable<AppDataResponse<TokenModel>>


        /**
         * A GET with no parameters asks the server to send the pin again for the signed-in
         * account.
         */
        @GET("v1/me/pin")
        @Headers("Content-type: application/json")
        fun resendCode(): Flowable<AppDataResponse<BaseModel>>


        @Headers("Content-type: application/json")
        @PUT("v1/me")
        fun updateProfile(@Body editUser: UpdateProfilePostModel?): Flowable<AppDataResponse<BaseModel>>
    }

    /**
     * Each method creates a fresh Restful client per call, so no client state carries over from
     * one request to the next.
     */
    object Repo {

        fun sendPin(model: SendPinPostModel?): Flowable<AppDataResponse<ResendPinResponseModel>> = Restful.create(ResendPinResponseModel::class.java).sendPin(model)

        fun verifyPin(model: VeriflyPinPostModel?): Flowable<AppDataResponse<TokenModel>> = Restful.create(TokenModel::class.java).verifyPin(model)

        fun getListAvatarDefault(): Flowable<AppDataResponse<Array<AvatarDefaultModel>>> = Restful.create(Array<AvatarDefaultModel>::class.java).listAvatarDefault()


        fun verifyEmail(userRegisterPostModel: UserRegisterPostModel?): Flowable<AppDataResponse<OTPModel>> = Restful.create(OTPModel::class.java).verifyEmail(userRegisterPostModel)

        /**
         * Uploads through MediaV3Api and returns a MediaModel, not the UserModel that
         * Restful.registerProfilePicture returns.
         */
        fun uploadAvatar(file: File): Flowable<AppDataResponse<MediaModel>> = MediaV3Api.Repo.uploadImage(file)

        fun verifyUnitBlock(userModel: UserModel) = Restful.create(UserModel::class.java).verifyUnitBlock(userModel)

        fun verifyCondoName(params: Map<String, String>): Flowable<AppDataResponse<CondoModel>> = Restful.create(CondoModel::class.java).verifyCondoName(params)

        /**
         * With only a key, this asks for the first page of up to 100 condos, that is offset 0 and
         * limit 100.
         */
        fun searchCondo(key: String, offset:Int = 0, limit:Int = 100) = Restful.create(Array<WhereDoYouLiveModel>::class.java).searchCondo(key, offset, limit)

        fun logout(): Flowable<AppDataResponse<BaseModel>> {
            // Runs as soon as logout() is called, before any subscription, so the Firebase session
            // ends even when the server request later fails or is never subscribed.
            FirebaseAuth.getInstance().signOut()
            // The cleanup in doOnNext runs only once a subscriber starts the request and only when
            // the response reports success.
            return Restful.create(BaseModel::class.java).userLogout().doOnNext {
                if (it.isSuccessful) {
                    // The presence write needs a non-empty user id to build the users/<id>/online
                    // path; without one it is skipped and only the credentials are cleared.
                    if (AppConfig.getInstance().userInfo != null && !TextUtils.isEmpty(AppConfig.getInstance().userInfo.id)) {
                        FirebaseDatabase.getInstance().getReference("users").child(AppConfig.getInstance().userInfo.id).child("online").setValue("offline")
                    }
                    // Runs after the presence write, which still reads userInfo.id from AppConfig.
                    AppConfig.getInstance().clearCredentials(true)

                }
            }
        }

        /**
         * Sends the chosen unit as the body; the caller receives a TokenModel payload in return.
         */
        fun updateCondoUnit(userModel: UserModel) = Restful.create(TokenModel::class.java).updateCondoUnit(userModel)

        fun getDocument(condoId: String): Flowable<AppDataResponse<CondoDocumentModel>> = Restful.create(CondoDocumentModel::class.java).getDocument(condoId)

        /**
         * Posts the credentials to v1/auth and decodes the reply as a TokenModel.
         */
        fun login(userLoginPostModel: UserLoginPostModel): Flowable<AppDataResponse<TokenModel>> = Restful.create(TokenModel::class.java).login(userLoginPostModel)

        fun sendInfoUpdateImportUser(model: FirstUpdateProfilePostModel): Flowable<AppDataResponse<OTPModel>> = Restful.create(OTPModel::class.java).sendInfoUpdateImportUser(model)

        fun verifyOTPImportUser(model: VerifyPinChangeInfoImportUserPostModel): Flowable<AppDataResponse<TokenModel>> = Restful.create(TokenModel::class.java).verifyOTPImportUser(model)

        /**
         * Goes out as a PUT to v1/me/password; the reply carries a TokenModel.
         */
        fun changePassword(model: ChangePasswordRequestModel): Flowable<AppDataResponse<TokenModel>> = Restful.create(TokenModel::class.java).changePassword(model)

        fun forgotPassword(model: ForgotPasswordPostModel): Flowable<AppDataResponse<BaseModel>> = Restful.create(BaseModel::class.java).forgotPassword(model)

        /**
         * Fetches the signed-in user's record from v1/me as a UserModel.
         */
        fun getUserProfile(): Flowable<AppDataResponse<UserModel>> = Restful.create(UserModel::class.java).getUserProfile()
    }
}
