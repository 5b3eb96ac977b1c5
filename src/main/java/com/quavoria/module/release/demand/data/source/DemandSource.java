/*
 * Thin data source that turns each call into a request on DemandService, built against
 * Constant.RELEASE_ENDPOINT. It returns the Observable unchanged, so callers pick the threads and
 * subscribe.
 */
package com.quavoria.module.release.demand.data.source;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.demand.data.model.DemandRequest;
import com.quavoria.module.release.demand.data.model.DemandResponse;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import rx.Observable;

public class DemandSource {

    /**
     * 发布需求
     *
     * @param demandRequest
     * @return
     */
    public Observable<Response<String>> releaseDemand(DemandRequest demandRequest){
        // No service is kept in a field, so each call asks ServiceFactory for one. Retrofit sends
        // nothing until the returned Observable is subscribed.
        DemandService releaseService = ServiceFactory.createServiceFrom(DemandService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.releaseDemand(demandRequest);
    }

    /**
     * 需求详情
     *
     * @param request
     * @return
     */
    public Observable<Response<DemandResponse>> getDemandDetail(DetailRequest request){
        DemandService releaseService = ServiceFactory.createServiceFrom(DemandService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.getDemandDetail(request);
    }
}
