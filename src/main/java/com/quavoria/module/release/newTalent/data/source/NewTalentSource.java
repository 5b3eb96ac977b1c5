/*
 * Thin data source that builds a NewTalentService against Constant.RELEASE_ENDPOINT and returns
 * the Retrofit Observable unchanged. It does no thread scheduling and no subscribing, so callers
 * pick the schedulers and subscribe. Both methods follow the same two-step pattern.
 */
package com.quavoria.module.release.newTalent.data.source;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentResponse;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import rx.Observable;

public class NewTalentSource {

    public Observable<Response<String>> releaseTalent(NewTalentRequest request) {
        // A new service proxy is made on every call instead of being kept in a field.
        NewTalentService releaseService = ServiceFactory.createServiceFrom(NewTalentService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.releaseTalent(request);
    }

    public Observable<Response<NewTalentResponse>> getDetail(DetailRequest request) {
        NewTalentService releaseService = ServiceFactory.createServiceFrom(NewTalentService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.getDetail(request);
    }
}
