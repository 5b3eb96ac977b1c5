/*
 * Gives callers access to the category endpoints: each method builds a ClassifyService against
 * Constant.RELEASE_ENDPOINT through ServiceFactory and returns that call's Observable unchanged.
 */
package com.quavoria.module.release.classify.data.source;

import com.quavoria.module.release.classify.data.model.ClassifyRequest;
import com.quavoria.module.release.classify.data.model.ClassifyResponse;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * Class：    ClassifySource<br>
 * Description：[获取分类信息仓库]
 */
public class ClassifySource {


    /**
     * 获取类型版本号
     */
    public Observable<Response<String>> getClassifyVersion() {
        // A service is obtained per call and no client is kept in a field, so the class holds no
        // state between calls.
        ClassifyService releaseService = ServiceFactory.createServiceFrom(ClassifyService.class,
                Constant.RELEASE_ENDPOINT);
        return releaseService.getClassifyVersion();
    }

    /**
     * 获取类型
     */
    public Observable<Response<List<ClassifyResponse>>> getClassify(ClassifyRequest classRequest) {
        ClassifyService releaseService = ServiceFactory.createServiceFrom(ClassifyService.class,
                Constant.RELEASE_ENDPOINT);
        // The request body is passed through as given; nothing subscribes here, so the caller
        // chooses when and on which thread.
        return releaseService.getClassify(classRequest);
    }

}
