/*
 * Drives the organization authentication screen: it fetches the list of organization types and
 * submits an authentication request, passing each server response back to the view. Both calls go
 * through AuthenticationSource, run the request on the IO scheduler and deliver the result on the
 * Android main thread. Every subscription is collected in one CompositeSubscription, so
 * unSubscribe cancels whatever is still pending and later calls can still add new ones.
 */
package com.quavoria.module.me.authentication;

import android.support.annotation.NonNull;

import com.quavoria.module.me.authentication.data.model.OrganizationRequest;
import com.quavoria.module.me.authentication.data.model.OrganizationTypeResponse;
import com.quavoria.module.me.authentication.data.source.AuthenticationSource;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;
import com.fenlaro.library.util.ObjectUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 机构认证Presenter
 */
public class AuthenticationOrganizationPresenter implements AuthenticationOrganizationContract.Presenter {

    private AuthenticationSource mAuthenticationSource;
    private AuthenticationOrganizationContract.View mView;
    private CompositeSubscription mSubscriptions;

    public AuthenticationOrganizationPresenter(@NonNull AuthenticationSource authenticationSource,
                                               @NonNull AuthenticationOrganizationContract.View view) {
        mAuthenticationSource = ObjectUtils.checkNotNull(authenticationSource, "authenticationSource cannot be null!");
        mView = ObjectUtils.checkNotNull(view, "view cannot be null!");
        mSubscriptions = new CompositeSubscription();
        // Registers with the view only after all fields are set, so a view that calls back at once
        // finds a ready presenter.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear rather than unsubscribe keeps the composite usable, so getType or authentication
        // can run again after the screen returns.
        mSubscriptions.clear();
    }

    @Override
    public void getType() {
        Subscription subscription = mAuthenticationSource.getOrganizationType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<OrganizationTypeResponse>>() {
                    @Override
                    public void onResult(Response<List<OrganizationTypeResponse>> response) {
                        mView.showType(response);
                    }
                });
        // Tracked so that unSubscribe drops the result if the screen goes away before the type
        // list arrives.
        mSubscriptions.add(subscription);
    }

    @Override
    public void authentication(OrganizationRequest organizationRequest) {
        Subscription subscription = mAuthenticationSource.authenticationOrganization(organizationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onResult(Response<String> response) {
                        // The whole Response goes to the view, which reads the outcome from it.
                        mView.authenticationResult(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
