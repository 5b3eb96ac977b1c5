/*
 * Retrofit interface declaring two POST endpoints, each returning an RxJava Observable of the
 * shared Response wrapper. One fetches a user's talent tags; the other submits a new post and
 * yields a string result.
 */
package com.quavoria.module.release.picture.data.source;

import com.quavoria.module.release.picture.data.model.TalentTagResponse;
import com.quavoria.module.release.picture.data.model.TalentTagsRequest;
import com.quavoria.module.release.picture.data.model.UpLoadRequest;
import com.fenlaro.library.mvp.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ReleasePictureService {
    /**
     * 获取用户标签
     */
    @POST("talent/select")
    Observable<Response<TalentTagResponse>> getTalentTags(@Body TalentTagsRequest request);

    /**
     * 上传
     */
    @POST("dynamic/create")
    Observable<Response<String>> upLoad(@Body UpLoadRequest request);

}
