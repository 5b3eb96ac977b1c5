/*
 * Retrofit interface for two POST calls on the release service: talent/create returns a Response
 * with a string body, and talent/detail returns a NewTalentResponse. Each call comes back as an rx
 * Observable.
 */
package com.quavoria.module.release.newTalent.data.source;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentResponse;
import com.fenlaro.library.mvp.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface NewTalentService {

    @POST("talent/create")
    Observable<Response<String>> releaseTalent(@Body NewTalentRequest request);

    @POST("talent/detail")
    Observable<Response<NewTalentResponse>> getDetail(@Body DetailRequest request);
}
