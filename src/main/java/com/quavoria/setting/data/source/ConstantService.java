/*
 * Retrofit interface whose POST "constants" is resolved against the endpoint the service is built
 * with.
 */
package com.quavoria.setting.data.source;

import com.quavoria.setting.data.model.ConstantsResponse;
import com.fenlaro.library.mvp.Response;

import retrofit2.http.POST;

import rx.Observable;

public interface ConstantService {
    /**
     * 后台常量: 图片/视频前缀, 最新安装包版本
     */
    @POST("constants")
    Observable<Response<ConstantsResponse>> getConstants();
}
