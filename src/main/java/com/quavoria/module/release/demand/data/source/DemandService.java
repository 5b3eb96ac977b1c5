/*
 * Declares two Retrofit POST calls on the announcement paths, one publishing a demand and one
 * fetching a demand's detail. Each sends its request object as the body and returns an Observable
 * of the library Response wrapper.
 */
package com.quavoria.module.release.demand.data.source;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.demand.data.model.DemandRequest;
import com.quavoria.module.release.demand.data.model.DemandResponse;
import com.fenlaro.library.mvp.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DemandService {

    /**
     * 发布需求
     *
     * @param demandRequest
     * @return
     */
    @POST("announcement/create")
    Observable<Response<String>> releaseDemand(@Body DemandRequest demandRequest);

    /**
     * 需求详情
     *
     * @param detailRequest
     * @return
     */
    @POST("announcement/detail")
    Observable<Response<DemandResponse>> getDemandDetail(@Body DetailRequest detailRequest);
}
