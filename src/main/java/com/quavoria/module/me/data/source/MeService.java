package com.quavoria.module.me.data.source;

import com.quavoria.module.me.data.model.PersonalBaseInfoRequest;
import com.quavoria.module.me.data.model.StopRecruitRequest;
import com.fenlaro.library.mvp.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints of the me screens; each path resolves against the endpoint MeSource gives.
 */
public interface MeService {

    /**
     * 停止招募 [RELEASE]
     */
    @POST("announcement/stop")
    Observable<Response<String>> stopRecruit(@Body StopRecruitRequest request);

    /**
     * 恢复招募 [RELEASE]
     */
    @POST("announcement/restart")
    Observable<Response<String>> reStartRecruit(@Body StopRecruitRequest request);

    /**
     * 修改个人资料 [PERSONAL]
     */
    @POST("archives/update")
    Observable<Response<String>> editInfo(@Body PersonalBaseInfoRequest request);
}
