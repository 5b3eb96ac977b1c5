/*
 * Wraps DiscoverService for the discover screens: each method builds a Retrofit service for a
 * chosen base URL through ServiceFactory and returns that service's Observable unchanged. Three
 * calls go to RELEASE_ENDPOINT, and only getNewSquare goes to AUTHENTICATION_ENDPOINT, so moving
 * an endpoint means editing the matching method here. The class keeps no state, so its methods may
 * be called in any order.
 */
package com.quavoria.module.discover.data.source;

import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.discover.data.model.NewSquareRequest;
import com.quavoria.module.discover.data.model.NewSquareResponse;
import com.quavoria.module.discover.data.model.SquareRequest;
import com.quavoria.module.discover.data.model.TalentRequest;
import com.quavoria.module.discover.data.model.TalentResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

public class DiscoverSource {
    /**
     * A new service is created on every call rather than cached, and params are passed through
     * untouched.
     */
    public Observable<Response<List<TrendsResponse>>> getSquare(SquareRequest params) {
        DiscoverService service = ServiceFactory.createServiceFrom(DiscoverService.class, Constant
                .RELEASE_ENDPOINT);
        return service.getSquare(params);
    }

    public Observable<Response<List<TalentResponse>>> getTalents(TalentRequest params) {
        DiscoverService service = ServiceFactory.createServiceFrom(DiscoverService.class, Constant
                .RELEASE_ENDPOINT);
        return service.getTalents(params);
    }

    public Observable<Response<List<AnnunciateResponse>>> getAnnunciates(AnnunciateRequest params) {
        DiscoverService service = ServiceFactory.createServiceFrom(DiscoverService.class, Constant
                .RELEASE_ENDPOINT);
        return service.getAnnunicates(params);
    }

    /**
     * Targets AUTHENTICATION_ENDPOINT, so the findChannel path resolves against that base URL
     * rather than the release one.
     */
    public Observable<Response<List<NewSquareResponse>>> getNewSquare(NewSquareRequest params) {
        DiscoverService service = ServiceFactory.createServiceFrom(DiscoverService.class, Constant
                .AUTHENTICATION_ENDPOINT);
        return service.getNewSquare(params);
    }
}
