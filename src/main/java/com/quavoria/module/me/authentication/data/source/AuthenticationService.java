package com.quavoria.module.me.authentication.data.source;

import com.quavoria.module.me.authentication.data.model.ArtistRequest;
import com.quavoria.module.me.authentication.data.model.FansRequest;
import com.quavoria.module.me.authentication.data.model.OrganizationRequest;
import com.quavoria.module.me.authentication.data.model.OrganizationTypeResponse;
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints of the authentication screens, relative to Constant.AUTHENTICATION_ENDPOINT.
 */
public interface AuthenticationService {

    /**
     * 粉丝认证
     */
    @POST("identity/fans")
    Observable<Response<String>> authenticationFans(@Body FansRequest request);

    /**
     * 机构类型
     */
    @POST("agencyType/get")
    Observable<Response<List<OrganizationTypeResponse>>> getOrganizationType();

    /**
     * 机构认证
     */
    @POST("identity/agency")
    Observable<Response<String>> authenticationOrganization(@Body OrganizationRequest request);

    /**
     * 艺人认证
     */
    @POST("identity/artist")
    Observable<Response<String>> authenticationArtist(@Body ArtistRequest request);
}
