/*
 * Wraps WalletService so callers get wallet calls without building a Retrofit client themselves.
 * One service instance is created for each WalletSource, against the wallet base URL. Each public
 * method forwards its request unchanged and returns the service's Observable as it is. No caching,
 * scheduling or error handling is added, so subscribing, choosing threads and reading the Response
 * wrapper are left to the caller.
 */
package com.quavoria.module.me.wallet.data.source;

import com.quavoria.module.account.data.model.RegisterRequest;
import com.quavoria.module.me.data.model.UserIdRequest;
import com.quavoria.module.me.wallet.data.model.BillRequest;
import com.quavoria.module.me.wallet.data.model.BillResponse;
import com.quavoria.module.me.wallet.data.model.WalletResponse;
import com.quavoria.module.me.wallet.data.model.WithdrawRequest;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

public class WalletSource {
    /**
     * Built once per WalletSource from the shared factory with Constant.WALLET_ENDPOINT as the
     * base. The field is package-private and non-final, so code in the same package can replace
     * it.
     */
    WalletService walletService = ServiceFactory.createServiceFrom(WalletService.class, Constant.WALLET_ENDPOINT);

    public WalletSource() {
    }

    /**
     * Like the three methods below, this hands back the Observable without subscribing, so the
     * request goes out only when the caller subscribes.
     */
    public Observable<Response<WalletResponse>> getWalletInfo(UserIdRequest userIdRequest) {
        return walletService.getWalletInfo(userIdRequest);
    }

    public Observable<Response<String>> withdraw(WithdrawRequest withdrawRequest) {
        return walletService.withdraw(withdrawRequest);
    }

    public Observable<Response<List<BillResponse>>> getBill(BillRequest billRequest) {
        return walletService.getBill(billRequest);
    }

    public Observable<Response<String>> setPayPassword(RegisterRequest registerRequest) {
        return walletService.setPayPassword(registerRequest);
    }
}
