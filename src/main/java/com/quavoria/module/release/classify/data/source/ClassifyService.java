/*
 * Retrofit interface with two POST calls. One returns a version string and the other returns the
 * category list for a request body, each wrapped in an RxJava Observable inside the library's
 * Response wrapper.
 */
package com.quavoria.module.release.classify.data.source;

import com.quavoria.module.release.classify.data.model.ClassifyRequest;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Class：    ClassifyService<br>
 * Description：[获取类型Service]
 */
public interface ClassifyService {

    @POST("talentVersion/select")
    Observable<Response<String>> getClassifyVersion();

    /**
     * 获取所有类型
     */
    @POST("talentCategory/select")
    Observable<Response<List<ClassifyResponse>>> getClassify(@Body ClassifyRequest classRequest);


}
