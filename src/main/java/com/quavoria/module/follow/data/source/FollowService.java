/*
 * Declares a Retrofit POST to followTalent/list that sends a FollowRequest body and emits one
 * Response wrapping a list of TrendsResponse items.
 */
package com.quavoria.module.follow.data.source;

import com.quavoria.module.follow.data.model.FollowRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FollowService {
    @POST("followTalent/list")
    Observable<Response<List<TrendsResponse>>> getFollowTrends(@Body FollowRequest request);
}
