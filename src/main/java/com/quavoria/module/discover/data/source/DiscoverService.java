/*
 * Declares the discover module's Retrofit calls: each one POSTs its request object as the body to
 * a path relative to the base URL chosen by the caller. Each call returns the reply list wrapped
 * in the library Response inside an RxJava Observable.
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
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DiscoverService {
    /**
     * Square posts come back as TrendsResponse, the model from the home module.
     */
    @POST("dynamic/list")
    Observable<Response<List<TrendsResponse>>> getSquare(@Body SquareRequest params);

    @POST("talent/list")
    Observable<Response<List<TalentResponse>>> getTalents(@Body TalentRequest params);

    @POST("announcement/list")
    Observable<Response<List<AnnunciateResponse>>> getAnnunicates(@Body AnnunciateRequest params);

    /**
     * DiscoverSource binds this path to a different base URL than the other three.
     */
    @POST("findChannel/get")
    Observable<Response<List<NewSquareResponse>>> getNewSquare(@Body NewSquareRequest params);
}
