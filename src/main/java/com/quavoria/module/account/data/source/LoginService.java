/*
 * Declares the account module's HTTP calls as a Retrofit interface, so no hand-written networking
 * code is needed. Each method sends its request object as the POST body to a path relative to the
 * service's base URL. The reply comes back as an RxJava Observable of the library's Response
 * wrapper, with the payload type as its generic parameter. Retrofit builds the implementation at
 * runtime, and LoginSource holds that instance. Nothing here picks threads or subscribes, so
 * callers decide when the request runs and where its result is delivered.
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
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths carry no leading slash, so Retrofit resolves them against the base URL given when the
 * service is built. Changing a path or a method's generic return type changes what is sent and how
 * the reply is parsed. forgetPassword reuses RegisterRequest as its body, and several calls expect
 * only a String payload inside Response.
 */
public interface LoginService {

    /**
     * 获取昵称和头像
     *
     * @return 昵称和头像
     */
    @POST("getNicknameAndHeadImgUrl")
    Observable<Response<List<GetNicknameAndHeadImgUrlResponse>>> getNicknameAndHeadImgUrl(@Body GetNicknameAndHeadImgUrlRequest body);

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    @POST("code")
    Observable<Response<String>> getVerifyCode(@Body VerifyCodeRequest body);

    /**
     * 注册是否已存在账号
     *
     * @return 是否已存在账号
     */
    @POST("isPhoneExists")
    Observable<Response<String>> isPhoneExists(@Body IsPhoneExistsRequest body);

    /**
     * 注册
     *
     * @param body 注册请求信息
     * @return 注册返回信息
     */
    @POST("register")
    Observable<Response<RegisterResponse>> register(@Body RegisterRequest body);

    /**
     * 忘记密码
     *
     * @param body 忘记密码请求信息
     * @return 忘记密码返回信息
     */
    @POST("forgetPassword")
    Observable<Response<String>> forgetPassword(@Body RegisterRequest body);

    /**
     * 修改用户资料
     *
     * @param body 个人信息请求信息
     * @return 提交个人信息返回信息
     */
    @POST("userinfo")
    Observable<Response<String>> userinfo(@Body PerfectInfoRequest body);

    /**
     * 手机登录
     *
     * @return 登录请求信息
     */
    @POST("login")
    Observable<Response<LoginResponse>> login(@Body LoginRequest body);

    /**
     * 登录标示
     *
     * @return 登录标示
     */
    @POST("tokenin")
    Observable<Response<TokeninResponse>> tokenin(@Body TokeninRequest body);

    /**
     * 第三方登录
     *
     * @param body 第三方登录请求信息
     * @return 第三方登录返回信息
     */
    @POST("otherLogin")
    Observable<Response<LoginResponse>> otherLogin(@Body OtherLoginRequest body);

    /**
     * 第三方上传头像
     *
     * @param body 上传头像请求信息
     * @return 上传头像返回信息
     */
    @POST("headimg")
    Observable<Response<String>> uploadOtherAvatar(@Body OtherAvatarRequest body);

}
