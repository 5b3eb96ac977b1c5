/*
 * Declares the wallet endpoints for Retrofit. Each method becomes a POST to its path, resolved
 * against the base URL the service is built with. The argument is sent as the request body, and
 * the method returns an RxJava Observable of the shared Response wrapper. Setting the pay password
 * reuses the account module's RegisterRequest as its body.
 */
package com.quavoria.module.me.wallet.data.source;

import com.quavoria.module.account.data.model.RegisterRequest;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.me.wallet.data.model.BillRequest;
import com.quavoria.module.me.wallet.data.model.BillResponse;
import com.quavoria.module.me.wallet.data.model.WalletResponse;
import com.quavoria.module.me.wallet.data.model.WithdrawRequest;
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing that path.
 */
public interface WalletService {
    /**
     * 我的钱包
     */
    @POST("userWallet")
    Observable<Response<WalletResponse>> getWalletInfo(@Body UserIdRequest userIdRequest);

    /**
     * 提现
     */
    @POST("addWalletCashing")
    Observable<Response<String>> withdraw(@Body WithdrawRequest withdrawRequest);

    /**
     * 账单
     */
    @POST("walletList")
    Observable<Response<List<BillResponse>>> getBill(@Body BillRequest billRequest);

    /**
     * 设置支付密码
     */
    @POST("setPayPassword")
    Observable<Response<String>> setPayPassword(@Body RegisterRequest registerRequest);
}
