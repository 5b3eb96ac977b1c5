/*
 * A thin data source for the four release calls. Each method calls
 * ServiceFactory.createServiceFrom with Constant.RELEASE_ENDPOINT, forwards the request, and
 * returns the call's Observable untouched. Threading, subscription and error handling are left to
 * the caller. No service is kept in a field, so the factory is asked again on every call.
 */
package com.quavoria.module.release.talent.data.source;

import com.quavoria.module.discover.data.model.AnnunciateRequest;
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.release.talent.data.model.TalentTagResponse;
import com.quavoria.module.release.talent.data.model.UploadRequest;
import com.quavoria.module.release.talent.data.model.UploadWorksRequest;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

public class ReleaseTalentSource {

    public Observable<Response<TalentTagResponse>> getTalentTags () {
        ReleaseTalentService service = ServiceFactory.createServiceFrom(ReleaseTalentService.class, Constant.RELEASE_ENDPOINT);
        return service.getTalentTags();
    }

    public Observable<Response<String>> uploadTalent (UploadRequest request) {
        ReleaseTalentService service = ServiceFactory.createServiceFrom(ReleaseTalentService.class, Constant.RELEASE_ENDPOINT);
        return service.uploadTalent(request);
    }

    public Observable<Response<String>> uploadWorks (UploadWorksRequest request) {
        ReleaseTalentService service = ServiceFactory.createServiceFrom(ReleaseTalentService.class, Constant.RELEASE_ENDPOINT);
        return service.uploadWorks(request);
    }

    /**
     * Goes to the release endpoint, although its request and response types come from the discover
     * module.
     */
    public Observable<Response<List<AnnunciateResponse>>> getRecommendList (AnnunciateRequest request) {
        ReleaseTalentService service = ServiceFactory.createServiceFrom(ReleaseTalentService.class, Constant.RELEASE_ENDPOINT);
        return service.getRecommendList(request);
    }
}
