package com.quavoria.module.release.notice.data.source;

import com.quavoria.module.release.notice.data.model.ReleaseNoticeRequest;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import rx.Observable;

/**
 * Keeps no state. The call builds a service for the release endpoint and returns it unsubscribed.
 */
public class ReleaseNoticeSource {

    /**
     * 发布需求, the result is the notice id
     */
    public Observable<Response<String>> releaseNotice(ReleaseNoticeRequest request) {
        ReleaseNoticeService service = ServiceFactory.createServiceFrom(ReleaseNoticeService.class, Constant.RELEASE_ENDPOINT);
        return service.releaseNotice(request);
    }
}
