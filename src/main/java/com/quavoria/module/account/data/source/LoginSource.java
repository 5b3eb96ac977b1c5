/*
 * Wraps the Retrofit LoginService in a plain class that callers can create and use without any
 * Retrofit setup. The constructor builds the service once through ServiceFactory against the login
 * endpoint constant, and every public method forwards its request to one matching service call. No
 * result is transformed, cached or scheduled. Each Observable is handed back as is, so callers
 * must apply subscribeOn/observeOn themselves and subscribe before any request is made.
 */
package com.quavoria.module.account.data.source;

import com.quavoria.module.account.data.model.GetNicknameAndHeadImgUrlRequest;
import com.quavoria.module.account.data.model.GetNicknameAndHeadImgUrlResponse;
import com.quavoria.module.account.data.model.IsPhoneExistsRequest;
import com.quavoria.module.account.data.model.LoginRequest;
import com.quavoria.module.account.data.model.LoginResponse;
import com.quavoria.module.account.data.model.OtherAvatarRequest;
import com.quavoria.module.account.data.model.OtherLoginRequest;
import com.quavoria.module.account.data.model.PerfectInfoRequest;
import com.quavoria.module.account.data.model.RegisterRequest;
import com.quavoria.module.account.data.model.RegisterResponse;
import com.quavoria.module.account.data.model.TokeninRequest;
import com.quavoria.module.account.data.model.TokeninResponse;
import com.quavoria.module.account.data.model.VerifyCodeRequest;
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * Keeps one service instance per LoginSource, so all calls made through one source share the
 * endpoint chosen at construction.
 */
public class LoginSource {

    /**
     * Package-private and not final, so code in this package can swap it out, for example in
     * tests.
     */
    LoginService accountService;

    public LoginSource() {
        // Runs once per instance. Creating a LoginSource per screen therefore builds a new
        // Retrofit service each time.
        this.accountService = ServiceFactory.createServiceFrom(LoginService.class, Constant.LOGIN_ENDPOINT);
    }

    /**
     * 发送验证码
     *
     * @return 验证码凭证
     */
    public Observable<Response<String>> sendVerifyCode(VerifyCodeRequest request) {
        // The public name differs from the service method: sendVerifyCode maps to getVerifyCode
        // and the "code" path.
        return accountService.getVerifyCode(request);
    }

    /**
     * 检查手机是否存在
     *
     * @return 是否存在
     */
    public Observable<Response<String>> isPhoneExists(IsPhoneExistsRequest request) {
        // The answer arrives as the String payload of Response, not as a boolean, so callers must
        // interpret that string.
        return accountService.isPhoneExists(request);
    }

    /**
     * 注册
     *
     * @return 注册结果
     */
    public Observable<Response<RegisterResponse>> register(RegisterRequest request) {
        return accountService.register(request);
    }

    /**
     * 忘记密码
     *
     * @return 修改结果
     */
    public Observable<Response<String>> forgetPassword(RegisterRequest request) {
        // Sends the same RegisterRequest type that register uses, but to the forgetPassword path.
        return accountService.forgetPassword(request);
    }

    /**
     * 完善资料
     *
     * @return 完善结果
     */
    public Observable<Response<String>> userinfo(PerfectInfoRequest request) {
        return accountService.userinfo(request);
    }

    /**
     * 登录
     *
     * @return 登录请求结果
     */
    public Observable<Response<LoginResponse>> login(LoginRequest request) {
        return accountService.login(request);
    }

    /**
     * 登录标示
     *
     * @return 登录请求结果
     */
    public Observable<Response<TokeninResponse>> tokenin(TokeninRequest request) {
        // Posts to the tokenin path and returns the TokeninResponse payload unchanged.
        return accountService.tokenin(request);
    }

    /**
     * 第三方登录
     *
     * @return 登录请求结果
     */
    public Observable<Response<LoginResponse>> otherLogin(OtherLoginRequest request) {
        return accountService.otherLogin(request);
    }

    /**
     * The payload is a list, so callers should handle both an empty list and a null list inside
     * Response.
     */
    public Observable<Response<List<GetNicknameAndHeadImgUrlResponse>>> getNicknameAndHeadImgUrl(GetNicknameAndHeadImgUrlRequest request) {
        return accountService.getNicknameAndHeadImgUrl(request);
    }

    /**
     * The capital L in upLoadOtherAvatar does not match the service method name. Callers must use
     * this spelling.
     */
    public Observable<Response<String>> upLoadOtherAvatar(OtherAvatarRequest request) {
        return accountService.uploadOtherAvatar(request);
    }
}
