/*
 * Routes the recruit stop and restart calls to the release endpoint and profile edits to the
 * personal endpoint, building a fresh MeService on each call.
 */
package com.quavoria.module.me.data.source;

import com.quavoria.module.me.data.model.PersonalBaseInfoRequest;
import com.quavoria.module.me.data.model.StopRecruitRequest;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import rx.Observable;

/**
 * Pass-through over MeService; nothing is sent until the caller subscribes.
 */
public class MeSource {

    public Observable<Response<String>> stopRecruit(StopRecruitRequest request) {
        // Built per call from RELEASE_ENDPOINT; reStartRecruit uses the same base, editInfo a
        // different one.
        MeService service = ServiceFactory.createServiceFrom(MeService.class, Constant.RELEASE_ENDPOINT);
        return service.stopRecruit(request);
    }

    public Observable<Response<String>> reStartRecruit(StopRecruitRequest request) {
        MeService service = ServiceFactory.createServiceFrom(MeService.class, Constant.RELEASE_ENDPOINT);
        return service.reStartRecruit(request);
    }

    public Observable<Response<String>> editInfo(PersonalBaseInfoRequest request) {
        // PERSONAL_ENDPOINT here, so archives/update resolves against a different base than the
        // announcement paths.
        MeService service = ServiceFactory.createServiceFrom(MeService.class, Constant.PERSONAL_ENDPOINT);
        return service.editInfo(request);
    }
}
