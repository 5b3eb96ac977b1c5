/*
 * Gives callers the label calls without touching Retrofit. Each method builds a LabelService for
 * the release endpoint through ServiceFactory and returns that call's Observable as is. Threading
 * and subscription are left to the caller.
 */
package com.quavoria.module.label.data.source;

import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.label.data.model.LabelDetailResponse;
import com.quavoria.module.label.data.model.LabelTrendsRequest;
import com.quavoria.module.label.data.model.LabelsResponse;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

public class LabelSource {

    public Observable<Response<List<LabelsResponse>>> getLabels() {
        // The service is obtained inside each call rather than kept in a field, so the three
        // methods share no state in this class and can be called in any order.
        LabelService releaseService = ServiceFactory.createServiceFrom(LabelService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.getLabels();
    }

    public Observable<Response<LabelDetailResponse>> getLabelDetail(DetailRequest request) {
        LabelService releaseService = ServiceFactory.createServiceFrom(LabelService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.getLabelDetail(request);
    }

    /**
     * The request object is passed through untouched, so its contents alone decide what the trend
     * query asks for.
     */
    public Observable<Response<List<TrendsResponse>>> getLabelTrends(LabelTrendsRequest request) {
        LabelService releaseService = ServiceFactory.createServiceFrom(LabelService.class, Constant.RELEASE_ENDPOINT);
        return releaseService.getLabelTrends(request);
    }

}
