/*
 * Declares four POST calls of the release module as a Retrofit interface. Each result comes
 * wrapped in the library's Response type inside an RxJava 1 Observable, so a request runs only
 * once it is subscribed.
 */
package com.quavoria.module.release.talent.data.source;

import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.release.talent.data.model.TalentTagResponse;
import com.quavoria.module.release.talent.data.model.UploadRequest;
import com.quavoria.module.release.talent.data.model.UploadWorksRequest;
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * @describe 描述：上传等
 */
public interface ReleaseTalentService {


    /**
     * Sends no body; the reply carries the talent tag data.
     */
    @POST("talent/details")
    Observable<Response<TalentTagResponse>> getTalentTags ();

    @POST("talent/create")
    Observable<Response<String>> uploadTalent (@Body UploadRequest request);

    @POST("works/create")
    Observable<Response<String>> uploadWorks (@Body UploadWorksRequest request);

    @POST("recommendAnnouncement/list")
    Observable<Response<List<AnnunciateResponse>>> getRecommendList (@Body AnnunciateRequest request);

}
