/*
 * Builds the network calls for the home screens: posts, comments, talents, works, profiles, fans,
 * follows, praise, reports, search, labels, categories and subjects. Every public method follows
 * the same path: it asks ServiceFactory for a HomeService bound to one of three endpoint
 * constants, then returns that service's Observable untouched. The class holds no fields and
 * shares no state between calls, so callers need no call order. The caller decides when a request
 * runs by how it subscribes, and handles threading, errors and unwrapping of the Response
 * envelope.
 */
package com.quavoria.module.home.data.source;

import com.quavoria.module.discover.data.model.TalentResponse;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.home.data.model.ApplyListRequest;
import com.quavoria.module.home.data.model.ApplyListResponse;
import com.quavoria.module.home.data.model.AvatarRequest;
import com.quavoria.module.home.data.model.AvatarResponse;
import com.quavoria.module.home.data.model.BannerResponse;
import com.quavoria.module.home.data.model.BaseInfoRequest;
import com.quavoria.module.home.data.model.BaseInfoResponse;
import com.quavoria.module.home.data.model.ClassifyTalentRequest;
import com.quavoria.module.home.data.model.CommentListRequest;
import com.quavoria.module.home.data.model.CommentListResponse;
import com.quavoria.module.home.data.model.CommentRequest;
import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.FansCountResponse;
import com.quavoria.module.home.data.model.FansRequest;
import com.quavoria.module.home.data.model.FansResponse;
import com.quavoria.module.home.data.model.FollowRequest;
import com.quavoria.module.home.data.model.FollowsRequest;
import com.quavoria.module.home.data.model.FollowsResponse;
import com.quavoria.module.home.data.model.HomeClassifyResponse;
import com.quavoria.module.home.data.model.HomeLabelResponse;
import com.quavoria.module.home.data.model.HomeTrendsRequest;
import com.quavoria.module.home.data.model.OrganizationInfoResponse;
import com.quavoria.module.home.data.model.PersonalTalentRequest;
import com.quavoria.module.home.data.model.PersonalTalentResponse;
import com.quavoria.module.home.data.model.PersonalTrendsRequest;
import com.quavoria.module.home.data.model.PraiseListRequest;
import com.quavoria.module.home.data.model.PraiseListResponse;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.RecommendTalentResponse;
import com.quavoria.module.home.data.model.RedsResponse;
import com.quavoria.module.home.data.model.SearchUserRequest;
import com.quavoria.module.home.data.model.SearchUserResponse;
import com.quavoria.module.home.data.model.SubjectResponse;
import com.quavoria.module.home.data.model.TalentDetailResponse;
import com.quavoria.module.home.data.model.TalentOfTrendsResponse;
import com.quavoria.module.home.data.model.TipOffRequest;
import com.quavoria.module.home.data.model.TrendsDetailResponse;
import com.quavoria.module.home.data.model.TrendsResponse;
import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.home.data.model.UserInfoResponse;
import com.quavoria.module.home.data.model.WorksRequest;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * Methods pair a HomeService call with the endpoint it is sent to, and that pairing is the only
 * logic here. Ten methods use AUTHENTICATION_ENDPOINT, getUserInfo alone uses PERSONAL_ENDPOINT,
 * and the rest use RELEASE_ENDPOINT. A new method must pick the constant that serves its path,
 * because the same service interface is bound to each base.
 */
public class HomeSource {
    /**
     * The service is created afresh on each call rather than kept in a field. Nothing is shared
     * between two banner requests, or between this and any other method.
     */
    public Observable<Response<List<BannerResponse>>> getBanner() {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getBanner();
    }

    /**
     * No request argument is taken, so the Observable depends only on the endpoint and the service
     * method. It has no caller-supplied input at all.
     */
    public Observable<Response<List<RedsResponse>>> getReds() {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getReds();
    }

    /**
     * This overload and the one below share the name getTrends, and Java picks one from the
     * argument's static type. An argument typed HomeTrendsRequest reaches getHomeTrends. A bare
     * null literal matches both and does not compile, so it must be cast.
     */
    public Observable<Response<List<TrendsResponse>>> getTrends(HomeTrendsRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getHomeTrends(request);
    }

    /**
     * Takes the same path as the overload above, but with a PersonalTrendsRequest, so it reaches
     * getPersonalTrends on the same release endpoint and yields the same TrendsResponse list type.
     */
    public Observable<Response<List<TrendsResponse>>> getTrends(PersonalTrendsRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getPersonalTrends(request);
    }

    public Observable<Response<TrendsDetailResponse>> getTrendsDetail(DetailRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getTrendsDetail(request);
    }

    /**
     * Mutating calls such as this return Response<String> rather than a model, so callers learn
     * the outcome only from the envelope. deleteTalent has the same shape.
     */
    public Observable<Response<String>> deleteTrends(DeleteRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.deleteTrends(request);
    }

    public Observable<Response<List<CommentListResponse>>> getComments(CommentListRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getComments(request);
    }

    public Observable<Response<String>> postComment(CommentRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.postComment(request);
    }

    /**
     * Base info goes to the authentication endpoint, while the talents, works and posts shown for
     * a profile come from the release endpoint. A profile screen therefore talks to at least two
     * bases.
     */
    public Observable<Response<BaseInfoResponse>> getBaseInfo(BaseInfoRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getBaseInfo(request);
    }

    /**
     * getCount, getUserInfo and getOrganizationInfo all take a UserInfoRequest yet use different
     * service methods and bases. getCount and getOrganizationInfo use authentication and
     * getUserInfo uses personal, so one request object can be reused across all three.
     */
    public Observable<Response<FansCountResponse>> getCount(UserInfoRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getCount(request);
    }

    public Observable<Response<List<PersonalTalentResponse>>> getTalents(PersonalTalentRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getPersonalTalent(request);
    }

    public Observable<Response<TalentDetailResponse>> getTalentDetail(DetailRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getTalentDetail(request);
    }

    public Observable<Response<String>> deleteTalent(DeleteRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.deleteTalent(request);
    }

    public Observable<Response<List<WorksResponse>>> getWorks(WorksRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getWorks(request);
    }

    /**
     * This is the only method bound to PERSONAL_ENDPOINT. Moving getUserInfo to another constant
     * would send it to a different base from every other call here.
     */
    public Observable<Response<UserInfoResponse>> getUserInfo(UserInfoRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.PERSONAL_ENDPOINT);
        return service.getUserInfo(request);
    }

    public Observable<Response<OrganizationInfoResponse>> getOrganizationInfo(UserInfoRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getOrganizationInfo(request);
    }

    /**
     * Detail lookups for posts, talents and announcements all take a DetailRequest. Which record
     * type comes back depends only on the service method called.
     */
    public Observable<Response<AnnunciateDetailResponse>> getAnnunciateDetail(DetailRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getAnnunciateDetail(request);
    }

    /**
     * Unlike deleteTrends and deleteTalent, which take a DeleteRequest, this delete takes a
     * DetailRequest. Callers can pass the same object they used for getAnnunciateDetail.
     */
    public Observable<Response<String>> deleteAnnunciation(DetailRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.deleteAnnunciation(request);
    }

    public Observable<Response<List<AvatarResponse>>> getAvatar(AvatarRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getAvatar(request);
    }

    public Observable<Response<ApplyListResponse>> getApplyList(ApplyListRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getApplyList(request);
    }

    public Observable<Response<List<PraiseListResponse>>> getPraiseList(PraiseListRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getPraiseList(request);
    }

    /**
     * Own and other-user lists differ only in the service method called. getFansList and
     * getOtherFansList share FansRequest, FansResponse and the authentication endpoint, as do the
     * two follow-list methods with FollowsRequest.
     */
    public Observable<Response<List<FansResponse>>> getFansList(FansRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getFansList(request);
    }

    public Observable<Response<List<FollowsResponse>>> getFollowList(FollowsRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getFollowList(request);
    }

    public Observable<Response<List<FansResponse>>> getOtherFansList(FansRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getOtherFansList(request);
    }

    public Observable<Response<List<FollowsResponse>>> getOtherFollowList(FollowsRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.getOtherFollowList(request);
    }

    /**
     * follow and unFollow take the same FollowRequest and the same release endpoint, so a single
     * request object can toggle the relation either way. Neither method checks the current state
     * before sending.
     */
    public Observable<Response<String>> follow(FollowRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.follow(request);
    }

    public Observable<Response<String>> unFollow(FollowRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.unFollow(request);
    }

    /**
     * praise and unPraise mirror follow and unFollow. Both take one PraiseRequest, go to the
     * release endpoint and return only a Response<String>. Any local count or flag must be updated
     * by the caller.
     */
    public Observable<Response<String>> praise(PraiseRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.praise(request);
    }


    public Observable<Response<String>> unPraise(PraiseRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.unPraise(request);
    }

    /**
     * Reports go to the authentication endpoint, while praise and follow actions go to the release
     * endpoint. The choice of base does not follow the kind of action.
     */
    public Observable<Response<String>> tipOff(TipOffRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.AUTHENTICATION_ENDPOINT);
        return service.tipOff(request);
    }

    /**
     * Uses the same DetailRequest as the detail lookups, but returns a single
     * TalentOfTrendsResponse rather than a list. The service decides how many talents that object
     * carries.
     */
    public Observable<Response<TalentOfTrendsResponse>> getTalentsOfTrends(DetailRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getTalentsOfTrends(request);
    }

    public Observable<Response<List<SearchUserResponse>>> searchUser(SearchUserRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.searchUser(request);
    }

    /**
     * getRecommendTalent, getLabels, getClassify and getSubject all take the UserIdRequest type
     * from the me module. One request built from the current user's id can feed all four on the
     * release endpoint.
     */
    public Observable<Response<List<RecommendTalentResponse>>> getRecommendTalent(UserIdRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getRecommendTalent(request);
    }

    public Observable<Response<List<HomeLabelResponse>>> getLabels(UserIdRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getLabels(request);
    }

    public Observable<Response<List<HomeClassifyResponse>>> getClassify(UserIdRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getClassify(request);
    }

    /**
     * The result type TalentResponse comes from the discover module rather than from the home
     * models. Changing that class alters what this home call returns.
     */
    public Observable<Response<List<TalentResponse>>> getClassifyTalent(ClassifyTalentRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getClassifyTalent(request);
    }

    public Observable<Response<List<SubjectResponse>>> getSubject(UserIdRequest request) {
        HomeService service = ServiceFactory.createServiceFrom(HomeService.class, Constant.RELEASE_ENDPOINT);
        return service.getSubject(request);
    }

}
