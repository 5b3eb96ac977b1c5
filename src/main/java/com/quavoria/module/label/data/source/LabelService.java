/*
 * Declares the three label endpoints as Retrofit POST calls that return RxJava Observables of the
 * shared Response wrapper; the label and trend calls yield lists, while the detail call yields a
 * single object.
 */
package com.quavoria.module.label.data.source;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.label.data.model.LabelDetailResponse;
import com.quavoria.module.label.data.model.LabelTrendsRequest;
import com.quavoria.module.label.data.model.LabelsResponse;
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LabelService {

    /**
     * Takes no argument, so the POST goes out with no body.
     */
    @POST("label/select")
    Observable<Response<List<LabelsResponse>>> getLabels();

    @POST("labelDetails/select")
    Observable<Response<LabelDetailResponse>> getLabelDetail(@Body DetailRequest request);

    @POST("dynamicByLabel/list")
    Observable<Response<List<TrendsResponse>>> getLabelTrends(@Body LabelTrendsRequest request);

}
