/*
 * Gives the authentication presenters one entry point for fans, organization, artist and
 * organization-type requests. Each method returns the Retrofit Observable unchanged, so the caller
 * picks the threads and subscribes.
 */
package com.quavoria.module.me.authentication.data.source;

import com.quavoria.module.me.authentication.data.model.ArtistRequest;
import com.quavoria.module.me.authentication.data.model.FansRequest;
import com.quavoria.module.me.authentication.data.model.OrganizationRequest;
import com.quavoria.module.me.authentication.data.model.OrganizationTypeResponse;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * Pass-through over AuthenticationService, built once per instance against
 * Constant.AUTHENTICATION_ENDPOINT.
 */
public class AuthenticationSource {

    /**
     * Package-private and set only by the constructor; every method below delegates to it.
     */
    AuthenticationService authenticationService;

    public AuthenticationSource() {
        authenticationService = ServiceFactory.createServiceFrom(AuthenticationService.class, Constant.AUTHENTICATION_ENDPOINT);
    }

    public Observable<Response<String>> authenticationFans(FansRequest request) {
        // Returns the Observable without subscribing; no request goes out until the caller
        // subscribes.
        return authenticationService.authenticationFans(request);
    }

    public Observable<Response<List<OrganizationTypeResponse>>> getOrganizationType() {
        return authenticationService.getOrganizationType();
    }

    public Observable<Response<String>> authenticationOrganization(OrganizationRequest request) {
        return authenticationService.authenticationOrganization(request);
    }

    public Observable<Response<String>> authenticationArtist(ArtistRequest request) {
        return authenticationService.authenticationArtist(request);
    }
}
