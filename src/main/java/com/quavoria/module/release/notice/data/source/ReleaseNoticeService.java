package com.quavoria.module.release.notice.data.source;

import com.quavoria.module.release.notice.data.model.ReleaseNoticeRequest;
import com.fenlaro.library.mvp.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit interface of the old notice flow. It posts to the same path as DemandService, so the
 * backend takes both request shapes.
 */
public interface ReleaseNoticeService {

    /**
     * 发布需求
     */
    @POST("announcement/create")
    Observable<Response<String>> releaseNotice(@Body ReleaseNoticeRequest request);
}
