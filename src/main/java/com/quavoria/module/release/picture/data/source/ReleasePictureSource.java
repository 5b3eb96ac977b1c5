/*
 * Thin data source that builds a ReleasePictureService against the release endpoint and forwards
 * each request to it. It returns the Observable as is, so callers choose the schedulers,
 * subscribe, and own the subscription.
 */
package com.quavoria.module.release.picture.data.source;

import com.quavoria.module.release.picture.data.model.TalentTagResponse;
import com.quavoria.module.release.picture.data.model.TalentTagsRequest;
import com.quavoria.module.release.picture.data.model.UpLoadRequest;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import rx.Observable;

public class ReleasePictureSource {

    /**
     * 获取标签列表
     */
    public Observable<Response<TalentTagResponse>> getTalents(TalentTagsRequest request) {
        // A new service proxy is built on every call and nothing is cached between requests; with
        // Retrofit's RxJava adapter, the HTTP call runs only when the caller subscribes.
        ReleasePictureService releaseService = ServiceFactory.createServiceFrom(ReleasePictureService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.getTalentTags(request);
    }

    /**
     * 上传
     */
    public Observable<Response<String>> upLoad(UpLoadRequest request) {
        // Same pattern as getTalents: a fresh proxy per upload, and the request is sent on
        // subscription.
        ReleasePictureService releaseService = ServiceFactory.createServiceFrom(ReleasePictureService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.upLoad(request);
    }

}
