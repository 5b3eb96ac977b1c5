/*
 * Fetches followed-talent trends by building a FollowService against the release endpoint and
 * handing back that service's observable unchanged.
 */
package com.quavoria.module.follow.data.source;

import com.quavoria.module.follow.data.model.FollowRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

public class FollowSource {

    public Observable<Response<List<TrendsResponse>>> getFollowTrends(FollowRequest request) {
        // A new service instance is built on every call instead of being kept in a field.
        FollowService service = ServiceFactory.createServiceFrom(
                FollowService.class,
                Constant.RELEASE_ENDPOINT
        );
        return service.getFollowTrends(request);
    }
}
