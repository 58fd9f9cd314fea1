/*
 * Runs the home screen's requests through the base presenter's execute helpers and passes each
 * result or error to the matching view callback. Home group data is paged under one request id,
 * GET_HOME_GROUP_DATA_REQUEST_ID, so the first load, refresh, load-more and
 * canLoadMoreHomePageGroup all share the load-more info kept for that id. getFirebaseToken first
 * fetches a server token, then signs in to Firebase with it, then writes the user's presence
 * record under users/<userId>. Every callback goes through view?, so a result that arrives when
 * the view is null is dropped.
 */
package com.talvevan.view.homepage.v3

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.talvevan.apis.TalveVanData
import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.ApplicationModel
import com.talvevan.entities.models.CondoModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.view.homepage.api.NewHomePageData
import com.talvevan.view.homepage.model.HomeGroupModel
import com.talvevan.view.homepage.v3.callbutton.models.CondoButtonModel
import com.fenrotor.entities.model.BaseModel

import java.util.HashMap

class HomePresenter(view: HomeContract.View) : AppBasePresenter<HomeContract.View>(view), HomeContract.Presenter {

    companion object {
        const val GET_HOME_GROUP_DATA_REQUEST_ID = 1
    }

    /**
     * Resolves to the NewHomePageData.Interactor object; several other methods call that object
     * directly instead of going through this field.
     */
    private val mInteractor: NewHomePageData.Interactor by lazy {
        NewHomePageData.Interactor
    }

    override fun refreshCurrentHomeGroupData(currentTotalItem: Int) {
        // A count of zero means nothing has been loaded, so this does a plain first-page load
        // instead of a refresh.
        if (currentTotalItem == 0) {
            getHomePageGroupData()
            return
        }
        // Reloads from the start as many items as are shown now, so the list keeps its length. For
        // example, with 30 items shown it asks for offset 0 and limit 30.
        executeAndReCache(
            mInteractor.getHomePageGroupData(offset = 0, limit = currentTotalItem),
            GET_HOME_GROUP_DATA_REQUEST_ID,
            object : IAppDataResponse<Array<HomeGroupModel>> {
                override fun onSuccess(result: Array<HomeGroupModel>) {
                    view?.onGetGroupDataSuccess(result.toList())
                }

                override fun onFailed(errorCode: Int, msg: String) {
                    view?.onGetGroupDataFailed(errorCode, msg)
                }
            }
        )
    }

    override fun getFirebaseToken() {
        execute(mInteractor.firebaseToken, 0, object : IAppDataResponse<TokenModel> {
            override fun onSuccess(result: TokenModel) {
                // Signs in with the custom token that the server returned.
                FirebaseAuth.getInstance().signInWithCustomToken(result.token)
                    .addOnCompleteListener(OnCompleteListener<AuthResult> {
                        // A failed sign-in also reaches the failure listener, and that listener
                        // reports the error, so this one just returns.
                        if (!it.isSuccessful) return@OnCompleteListener
                        val hashMap: HashMap<String, Any> = hashMapOf()
                        hashMap["online"] = "online"
                        hashMap["lastOnline"] = System.currentTimeMillis()
                        // with the name and avatar that other members' inbox and chat screens read
                        AppConfig.getInstance().userInfo?.let { user ->
                            hashMap["id"] = AppConfig.getInstance().userId
                            user.firstName?.let { hashMap["firstName"] = it }
                            user.avatarUrl?.let { hashMap["avatar"] = it }
                        }
                        // updateChildren writes only these keys under users/<userId> and leaves
                        // that user's other children as they are.
                        FirebaseDatabase.getInstance().getReference("users")
                            .child(AppConfig.getInstance().userId)
                            .updateChildren(hashMap)
                        // The view is told of success once updateChildren has been started; this
                        // code does not wait for the write to finish.
                        view?.onFirebaseTokenSuccess()
                    })
                    .addOnFailureListener(OnFailureListener {
                        it.printStackTrace()
                        // Sign-in failures are reported with code 500, and the fixed message is
                        // used when the exception has none.
                        view?.onFirebaseTokenFail(500,
                            it.message ?: "Can not login with firebase. Please check your connection."
                        )
                    })
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onFirebaseTokenFail(errorCode, msg)
            }
        })
    }

    /**
     * Expose method to get home page group data.
     *
     */
    override fun getHomePageGroupData() {
        executeAndReCache(
            mInteractor.getHomePageGroupData(),
            GET_HOME_GROUP_DATA_REQUEST_ID,
            object : IAppDataResponse<Array<HomeGroupModel>> {
                override fun onSuccess(result: Array<HomeGroupModel>) {
                    view?.onGetGroupDataSuccess(result.toList())
                }

                override fun onFailed(errorCode: Int, msg: String) {
                    view?.onGetGroupDataFailed(errorCode, msg)
                }
            }
        )
    }

    /**
     * Expose method to load more home page group data, if have any.
     *
     */
    override fun loadMoreHomePageGroupData() {
        // Paging state comes from the base presenter's record for the shared request id.
        val loadMoreInfo = getLoadMoreInfo(GET_HOME_GROUP_DATA_REQUEST_ID)
        // No paging info, nothing left to load, or a request already running: the view still gets
        // a callback, with an empty list.
        if (loadMoreInfo == null || !loadMoreInfo.canLoadMore || loadMoreInfo.isExecuting) {
            view?.onLoadMoreGroupDataSuccess(emptyList())
            return
        }

        // Uses executeAndCache here, while first load and refresh use executeAndReCache, and
        // requests from the stored next offset.
        executeAndCache(
            mInteractor.getHomePageGroupData(offset = loadMoreInfo.nextOffset),
            GET_HOME_GROUP_DATA_REQUEST_ID,
            object : IAppDataResponse<Array<HomeGroupModel>> {
                override fun onSuccess(result: Array<HomeGroupModel>) {
                    view?.onLoadMoreGroupDataSuccess(result.toList())
                }

                override fun onFailed(errorCode: Int, msg: String) {
                    view?.onGetGroupDataFailed(errorCode, msg)
                }
            }
        )
    }

    /**
     * Expose method to check whether or not home page group data can load more.
     *
     * @return true if can load more, otherwise return false
     */
    override fun canLoadMoreHomePageGroup(): Boolean {
        val loadMoreInfo = getLoadMoreInfo(GET_HOME_GROUP_DATA_REQUEST_ID)
        // Mirrors the guard in loadMoreHomePageGroupData, negated.
        return loadMoreInfo != null && loadMoreInfo.canLoadMore && !loadMoreInfo.isExecuting
    }

    override fun getCondoDetail(condoId: String) {
        execute(TalveVanData.Interactor.getCondoDetail(condoId), 0,
            object : IAppDataResponse<CondoModel> {
                override fun onSuccess(result: CondoModel) {
                    view?.onCondodetailSuccess(result)
                }

                override fun onFailed(errorCode: Int, msg: String) {

                }
            })
    }

    override fun getApplicationInfo() {
        execute(NewHomePageData.Interactor.getApplicationInfo(), 0,
            object : IAppDataResponse<ApplicationModel> {
                override fun onSuccess(result: ApplicationModel) {
                    view?.onApplicationInfoSuccess(result)
                }

                override fun onFailed(errorCode: Int, msg: String) {

                }
            })
    }

    override fun getListCondoButtons() {
        val userInfo = AppConfig.getInstance().userInfo
        // Without user info or a condo id no request is made, and the view gets no buttons.
        val condoId = userInfo?.condoId
        // A null condo id also covers missing user info, because of the safe call above.
        if (condoId == null) {
            view?.getListCondoButtonsSuccess(emptyArray())
            return
        }
        val params = hashMapOf<String, String>()
        params["condoId"] = condoId
        // The limit is sent as a string because the params map holds only strings.
        params["limit"] = "6"
        execute(NewHomePageData.Interactor.getListCondoButtons(params), 0,
                object : IAppDataResponse<Array<CondoButtonModel>> {
                    override fun onSuccess(result: Array<CondoButtonModel>) {
                        view?.getListCondoButtonsSuccess(result)
                    }

                    override fun onFailed(errorCode: Int, msg: String) {
                        view?.getListCondoButtonsFailed(errorCode, msg)
                    }
                })
    }

    override fun doSendEmail(id: String) {
        // Uses request id 1, the same value as GET_HOME_GROUP_DATA_REQUEST_ID.
        execute(NewHomePageData.Interactor.sendEmail(id), 1,
            object : IAppDataResponse<BaseModel> {
                override fun onSuccess(result: BaseModel) {
                    view?.sendEmailSuccess(result)
                }

                override fun onFailed(errorCode: Int, msg: String) {
                    view?.sendEmailFailed(errorCode, msg)
                }
            })
    }

}
