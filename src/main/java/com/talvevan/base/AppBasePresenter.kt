/*
 * Runs network requests for a presenter and tracks each one by an integer request id. Every public
 * execute method calls executeAPIRequest, which checks connectivity, subscribes on the IO
 * scheduler, delivers results on the main thread and stores the Disposable under the id. The same
 * id keys a LoadMoreInfo entry that holds the executing flag and, for the caching variants, paging
 * offsets that move forward on each reply carrying paging data. When the view is destroyed,
 * pending requests are disposed, except those registered to keep running.
 */
package com.talvevan.base

import android.util.SparseArray

import com.talvevan.base.mvp.ASemiMVPPresenter
import com.talvevan.base.service.AppDataCallback
import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppHttpCode
import com.talvevan.utilitiy.CommonUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class AppBasePresenter<V>(view: V) : ASemiMVPPresenter<V>(view) {

    private val mDisposables: SparseArray<Disposable> by lazy {
        SparseArray<Disposable>()
    }

    /**
     * Per-request state: the executing flag set around each call, and paging offsets when caching
     * is on.
     */
    private val mLoadMoreInfos: SparseArray<LoadMoreInfo> by lazy {
        SparseArray<LoadMoreInfo>()
    }

    /**
     * Ids of requests started with executeEvenViewDestroyed set; cancelAllPendingRequest(true)
     * leaves their subscriptions running.
     */
    private val mIndependentTasks by lazy {
        mutableListOf<Int>()
    }

    // region =============== Paging ==============

    fun getLoadMoreInfo(requestId: Int): LoadMoreInfo? = mLoadMoreInfos.get(requestId)

    /**
     * With no entry for the id this returns false, so a request that has never run reports that
     * nothing more can be loaded.
     */
    fun canLoadMore(requestId: Int): Boolean = getLoadMoreInfo(requestId)?.canLoadMore ?: false

    /**
     * Removing the entry also drops its executing flag, so isRequestExecuting reports false until
     * the next call recreates it.
     */
    fun clearLoadMoreInfo(requestId: Int) {
        mLoadMoreInfos.remove(requestId)
    }
    // endregion

    // region =================== API Methods ================

    private fun <T> executeAPIRequest(fa: Flowable<AppDataResponse<T>>,
                                      requestId: Int,
                                      callback: IAppDataResponse<T>,
                                      executeEvenViewDestroyed: Boolean = false,
                                      cachePaging: Boolean = false,
                                      requestInternet: Boolean = true) {
        //kiem tra mang
        if(requestInternet && !CommonUtils.checkInternetIsConnected()) {
            // Returning here means setRequestExecuting never runs, so no entry or disposable
            // exists for a request that never started.
            callback.onFailed(AppHttpCode.NO_INTERNET_CONNECTION, "no internet")
            return
        }
        setRequestExecuting(requestId, true)
        // Work runs on the IO scheduler and both callbacks arrive on the main thread, where view
        // updates can be made.
        val ds = fa.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AppDataCallback<T>() {
                    override fun onSuccess(result: AppDataResponse<T>) {
                        setRequestExecuting(requestId, false)
                        //cache paging
                        if(cachePaging)
                            // Paging is recorded before the success check, so a reply that carries
                            // paging but is not successful still moves the offsets.
                            cachePagingInfo(requestId, result)

                        // A success without a payload (data null) cannot be passed on as a result.
                        if (result.isSuccessful && result.result != null) {
                            callback.onSuccess(result.result!!)
                        } else {
                            // A null code becomes 0 and a null message becomes "unknown error", so
                            // the callback always gets non-null values.
                            callback.onFailed(result.code ?: 0, result.message ?: "unknown error")
                        }
                    }

                    override fun onFailed(errorCode: Int, msg: String) {
                        setRequestExecuting(requestId, false)
                        callback.onFailed(errorCode, msg)
                    }
                })
        addDisposable(requestId, ds, executeEvenViewDestroyed)
    }

    fun isRequestExecuting(requestId: Int): Boolean {
        // The indexOfKey check runs first because get returns null for an unknown id.
        return mLoadMoreInfos.indexOfKey(requestId) >= 0 && mLoadMoreInfos.get(requestId).isExecuting
    }

    private fun setRequestExecuting(requestId: Int, isLoading: Boolean) {
        if (mLoadMoreInfos.indexOfKey(requestId) >= 0) {
            mLoadMoreInfos.get(requestId).isExecuting = isLoading
        } else {
            // The first call for an id creates the entry, so the paging update in onSuccess always
            // finds one already there.
            mLoadMoreInfos.put(requestId, LoadMoreInfo(0, 0, 0, isLoading))
        }
    }

    private fun <T> cachePagingInfo(requestId: Int, result: AppDataResponse<T>) {
        val paging = result.paging
        if (paging != null) {
            // Example: with nextOffset 20 and a page of 10 items, offset becomes 20 and nextOffset
            // 30, while totalCount takes the server's value.
            if (mLoadMoreInfos.indexOfKey(requestId) >= 0) {
                val info = mLoadMoreInfos[requestId]
                info.offset = info.nextOffset
                info.nextOffset += result.itemCount
                info.totalCount = paging.totalCount
            } else {
                val info = LoadMoreInfo(paging.totalCount, 0, result.itemCount)
                mLoadMoreInfos.put(requestId, info)
            }
        }
    }

    fun <T> executeAndReCache(flowable: Flowable<AppDataResponse<T>>,
                              requestId: Int,
                              callback: IAppDataResponse<T>,
                              executeEvenViewDestroyed: Boolean = false,
                              requestInternet: Boolean = true) {
        // Dropping the entry first restarts the offsets from the fresh entry that
        // setRequestExecuting creates.
        clearLoadMoreInfo(requestId)
        executeAPIRequest(flowable, requestId, callback, executeEvenViewDestroyed, cachePaging = true, requestInternet = requestInternet)
    }


    fun <T> executeAndCache(flowable: Flowable<AppDataResponse<T>>,
                            requestId: Int,
                            callback: IAppDataResponse<T>,
                            executeEvenViewDestroyed: Boolean = false,
                            requestInternet: Boolean = true) {
        // Keeps the existing entry, so each call continues from the previous nextOffset.
        executeAPIRequest(flowable, requestId, callback, executeEvenViewDestroyed, cachePaging = true, requestInternet = requestInternet)
    }

    fun <T> execute(flowable: Flowable<AppDataResponse<T>>,
                    requestId: Int,
                    callback: IAppDataResponse<T>,
                    executeEvenViewDestroyed: Boolean = false) {
        executeAPIRequest(flowable, requestId, callback, executeEvenViewDestroyed)
    }

    // endregion

    // region =============== Life cycle =================
    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Passing true keeps requests started with executeEvenViewDestroyed running after the view
        // is gone.
        cancelAllPendingRequest(true)
    }
    // endregion

    // region =============== Cancel API ==================
    private fun cancelAllPendingRequest(keepBackgroundTask: Boolean = false) {
        val size = mDisposables.size()
        for (i in 0 until size) {
            val key = mDisposables.keyAt(i)
            val d = mDisposables.valueAt(i)
            if (keepBackgroundTask && mIndependentTasks.isNotEmpty()) {
                if (!mIndependentTasks.contains(key))
                    dispose(d)
            } else {
                dispose(d)
            }
        }
        // The map is cleared even for kept tasks, so those can no longer be reached through
        // cancelRequest.
        mDisposables.clear()
    }

    private fun dispose(d: Disposable?) {
        // Skips null and already-disposed subscriptions, since cancelRequest may be called for an
        // id with nothing live.
        if (d != null && !d.isDisposed) {
            d.dispose()
        }
    }

    fun cancelRequest(requestId: Int) {
        dispose(mDisposables.get(requestId))
        mDisposables.remove(requestId)
        // A disposed stream never reaches onSuccess or onFailed, so the flag is reset here
        // instead; the safe call skips unknown ids.
        mLoadMoreInfos.get(requestId)?.isExecuting = false
    }

    fun addDisposable(requestId: Int, disposable: Disposable, executeEvenViewDestroyed: Boolean = false) {
        mDisposables.put(requestId, disposable)
        if (executeEvenViewDestroyed) {
            mIndependentTasks.add(requestId)
        }
    }
    // endregion

}
