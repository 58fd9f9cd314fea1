/*
 * Stateless singleton that passes condo-name verification, condo search and logout directly to
 * UserV3Api.Repo, returning each Flowable unchanged.
 */
package com.talvevan.view.authentication.update_info.where_live

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.service.AppDataResponse
import com.talvevan.entities.models.CondoModel
import com.talvevan.view.user.wheredoyoulive.WhereDoYouLiveModel
import com.fenrotor.entities.model.BaseModel
import io.reactivex.Flowable

object WhereDoYouLIveV3Interactor {
    fun verifyCondoName(params: Map<String, String>): Flowable<AppDataResponse<CondoModel>> {
       return UserV3Api.Repo.verifyCondoName(params)
    }

    /**
     * With the default offset 0 and limit 100, a caller gets the first 100 matches for key.
     */
    fun search(
        key: String,
        offset: Int = 0,
        limit: Int = 100
    ): Flowable<AppDataResponse<Array<WhereDoYouLiveModel>>> {
        return UserV3Api.Repo.searchCondo(key, offset, limit)
    }

    fun logout(): Flowable<AppDataResponse<BaseModel>> {
        return UserV3Api.Repo.logout()
    }
}
