/*
 * Retrofit interface for the home module's HTTP calls. Each method posts to a relative path, which
 * Retrofit resolves against the base URL of the instance that builds the service. Each returns an
 * RxJava 1 Observable of the library's Response wrapper around the typed payload. Most methods
 * send one request object as the body through that instance's converter. Callers subscribe to the
 * Observable to make the call.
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
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeService {

	@POST("userSearch/list")
	Observable<Response<List<SearchUserResponse>>> searchUser(@Body SearchUserRequest request);

	/**
	 * getOrganizationInfo, getCount and getUserInfo all take UserInfoRequest, so one built request
	 * can be passed to any of these three endpoints.
	 */
	@POST("agency/get")
	Observable<Response<OrganizationInfoResponse>> getOrganizationInfo(@Body UserInfoRequest request);

	@POST("content/get")
	Observable<Response<FansCountResponse>> getCount(@Body UserInfoRequest request);

	@POST("archives/select")
	Observable<Response<UserInfoResponse>> getUserInfo(@Body UserInfoRequest request);

	@POST("identity/isbinding")
	Observable<Response<BaseInfoResponse>> getBaseInfo(@Body BaseInfoRequest request);

	@POST("material/get")
	Observable<Response<List<AvatarResponse>>> getAvatar(@Body AvatarRequest request);

	/**
	 * getClassify, getLabels, getSubject and getRecommendTalent take the me module's UserIdRequest
	 * rather than a home-module request type.
	 */
	@POST("classification/select")
	Observable<Response<List<HomeClassifyResponse>>> getClassify(@Body UserIdRequest request);

	@POST("pageLabel/select")
	Observable<Response<List<HomeLabelResponse>>> getLabels(@Body UserIdRequest request);

	@POST("special/select")
	Observable<Response<List<SubjectResponse>>> getSubject(@Body UserIdRequest request);

	@POST("classificationTalent/list")
	Observable<Response<List<TalentResponse>>> getClassifyTalent(@Body ClassifyTalentRequest request);

	@POST("recommendTalent/select")
	Observable<Response<List<RecommendTalentResponse>>> getRecommendTalent(@Body UserIdRequest request);

	@POST("recommendRed/get")
	Observable<Response<List<RedsResponse>>> getReds();

	/**
	 * Shares the dynamic/list path with getPersonalTrends, and both parse into a TrendsResponse
	 * list. Only the body type differs: HomeTrendsRequest here, PersonalTrendsRequest there.
	 */
	@POST("dynamic/list")
	Observable<Response<List<TrendsResponse>>> getHomeTrends(@Body HomeTrendsRequest request);

	@POST("banner/get")
	Observable<Response<List<BannerResponse>>> getBanner();

	/**
	 * follow and unFollow send the same FollowRequest type, to follow/create and follow/delete.
	 * Switching between following and unfollowing means choosing the method, not changing the
	 * request. The result is a String payload in the wrapper, with no typed model.
	 */
	@POST("follow/create")
	Observable<Response<String>> follow(@Body FollowRequest request);

	@POST("follow/delete")
	Observable<Response<String>> unFollow(@Body FollowRequest request);

	/**
	 * getFansList and getOtherFansList both take FansRequest and yield FansResponse lists, but
	 * they post to fans/users and follow/others. getFollowList and getOtherFollowList likewise
	 * share FollowsRequest and FollowsResponse.
	 */
	@POST("fans/users")
	Observable<Response<List<FansResponse>>> getFansList(@Body FansRequest request);

	@POST("follow/users")
	Observable<Response<List<FollowsResponse>>> getFollowList(@Body FollowsRequest request);

	@POST("follow/others")
	Observable<Response<List<FansResponse>>> getOtherFansList(@Body FansRequest request);

	@POST("followOthers/select")
	Observable<Response<List<FollowsResponse>>> getOtherFollowList(@Body FollowsRequest request);

	@POST("userTalent/get")
	Observable<Response<List<PersonalTalentResponse>>> getPersonalTalent(@Body PersonalTalentRequest request);

	@POST("dynamic/list")
	Observable<Response<List<TrendsResponse>>> getPersonalTrends(@Body PersonalTrendsRequest request);

	/**
	 * Each WorksResponse item carries its own list of Picture entries.
	 */
	@POST("works/select")
	Observable<Response<List<WorksResponse>>> getWorks(@Body WorksRequest request);

	/**
	 * getTrendsDetail, getTalentsOfTrends and getTalentDetail share DetailRequest as their body
	 * type.
	 */
	@POST("dynamic/details")
	Observable<Response<TrendsDetailResponse>> getTrendsDetail(@Body DetailRequest request);

	@POST("dynamicTalent/select")
	Observable<Response<TalentOfTrendsResponse>> getTalentsOfTrends(@Body DetailRequest request);

	@POST("talent/detail")
	Observable<Response<TalentDetailResponse>> getTalentDetail(@Body DetailRequest request);

	/**
	 * postComment returns only a String payload, as do praise, unPraise, tipOff and the three
	 * delete calls.
	 */
	@POST("reply/create")
	Observable<Response<String>> postComment(@Body CommentRequest request);

	@POST("replyList/get")
	Observable<Response<List<CommentListResponse>>> getComments(@Body CommentListRequest request);

	/**
	 * praise and unPraise send the same PraiseRequest type, to like/create and like/delete.
	 */
	@POST("like/create")
	Observable<Response<String>> praise(@Body PraiseRequest request);

	@POST("like/delete")
	Observable<Response<String>> unPraise(@Body PraiseRequest request);

	@POST("likeList/get")
	Observable<Response<List<PraiseListResponse>>> getPraiseList(@Body PraiseListRequest request);

	/**
	 * Returns a single ApplyListResponse object, while the other list calls here return a List of
	 * items.
	 */
	@POST("announcement/user")
	Observable<Response<ApplyListResponse>> getApplyList(@Body ApplyListRequest request);

	@POST("report/create")
	Observable<Response<String>> tipOff(@Body TipOffRequest request);

	/**
	 * deleteTrends and deleteTalent take DeleteRequest.
	 */
	@POST("dynamic/delete")
	Observable<Response<String>> deleteTrends(@Body DeleteRequest request);

	@POST("talent/delete")
	Observable<Response<String>> deleteTalent(@Body DeleteRequest request);

	/**
	 * Unlike the other deletes, this one takes DetailRequest, the same body type
	 * getAnnunciateDetail sends.
	 */
	@POST("announcement/delete")
	Observable<Response<String>> deleteAnnunciation(@Body DetailRequest request);

	@POST("announcement/detail")
	Observable<Response<AnnunciateDetailResponse>> getAnnunciateDetail(@Body DetailRequest request);
}
