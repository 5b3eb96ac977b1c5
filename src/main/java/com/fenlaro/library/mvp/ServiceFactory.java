/*
 * Builds Retrofit service proxies whose OkHttp client stamps each request with device, time and
 * session headers and keeps the session cookie from login responses. An interceptor replaces the
 * request headers, sends the call, parses Set-Cookie, and hands the cookies to responseHeaders,
 * which stores the X-X-U cookie in BaseAppSettings.userCookie for later requests. Login and signed
 * endpoints also get an X-X-A value from getAuth, which uses BaseAppSettings.loginHeaderParam once
 * and then clears it. Each call builds a new client, and clients share state only through
 * BaseAppSettings.
 */
package com.fenlaro.library.mvp;

import android.text.TextUtils;
import android.util.Log;

import com.fenlaro.library.setting.BaseAppSettings;
import com.fenlaro.library.util.CookieUtils;
import com.fenlaro.library.util.SystemUtils;
import com.fenlaro.library.util.WgUtils;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    /**
     * In seconds, and used only as the connect timeout; read and write timeouts keep OkHttp's
     * defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    public static <T> T createServiceFrom(final Class<T> serviceClass, final String endpoint) {
        return createServiceFrom(serviceClass, endpoint, DEFAULT_TIMEOUT);
    }

    /**
     * endpoint becomes the Retrofit base URL, which Retrofit requires to end with a slash.
     */
    public static <T> T createServiceFrom(final Class<T> serviceClass, final String endpoint, int timeOut) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {

                        Headers.Builder headerBuilder = new Headers.Builder();
                        String cookieStr = CookieUtils.getUserCookieValue();
                        // The token header is sent only while the stored user cookie value is
                        // non-empty and not expired.
                        if(!TextUtils.isEmpty(cookieStr) && !CookieUtils.isUserCookieExpired()) {
                            headerBuilder.add("X-X-T", CookieUtils.getUserCookieValue());
                        }
                        headerBuilder.add("X-X-D", SystemUtils.getDeviceId());
                        if (BaseAppSettings.userCookie != null && !CookieUtils.isUserCookieExpired()) {
                            headerBuilder.add("Cookie", BaseAppSettings.userCookie.toString());
                        }
                        // Matching is by suffix of the full URL string, query included; endpoints
                        // in either list get a signature.
                        if (isLoginUrl(chain.request().url().toString()) || isSignedUrl(chain.request().url().toString())) {
                            // One timestamp string feeds both X-X-M and the hash in getAuth, so
                            // the header matches the hashed value.
                            String curTimeStr = "" + System.currentTimeMillis();
                            headerBuilder.add("X-X-M", curTimeStr);
                            headerBuilder.add("X-X-A", getAuth(curTimeStr));
                        } else {
                            headerBuilder.add("X-X-M", "" + System.currentTimeMillis());
                        }

                        Headers headers = headerBuilder.build();
                        // headers() replaces every header of the original request with the built
                        // set, so headers set on the service method are not sent.
                        Request request = chain.request().newBuilder()
                                .headers(headers)
                                .build();
                        okhttp3.Response response = chain.proceed(request);
                        //保存cookie
                        List<Cookie> cookies = new ArrayList<>();
                        // One Set-Cookie value may hold several cookies; a missing domain falls
                        // back to the request host and a missing path to "/".
                        if (!response.headers("Set-Cookie").isEmpty()) {
                            for (String headerValue : response.headers("Set-Cookie")) {
                                List<HttpCookie> clientCookies = HttpCookie.parse(headerValue);
                                for (HttpCookie cookie : clientCookies) {
                                    Cookie.Builder builder = new Cookie.Builder();
                                    builder.name(cookie.getName()).value(cookie.getValue())
                                            .domain(cookie.getDomain() != null ? cookie.getDomain() : request.url().host())
                                            .path(cookie.getPath() != null ? cookie.getPath() : "/");
                                    Cookie responseCookie = builder.build();
                                    cookies.add(responseCookie);
                                }
                            }
                        }
                        // Called even with an empty list; responseHeaders then logs and returns.
                        responseHeaders(request.url(), cookies);
                        return response;
                    }
                });
        // Added after the header interceptor, so logged requests already carry the added headers;
        // at NONE nothing is logged.
        if(BaseAppSettings.isLoggable) {
            httpClientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            Log.i("okHttp", "BuildType: DEBUG");
        }else {
            httpClientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));
            Log.i("okHttp", "BuildType: RELEASE");
        }
        Retrofit adapter = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .baseUrl(endpoint)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return adapter.create(serviceClass);
    }

    /**
     * Only login URLs update the stored cookie, and only when a cookie named X-X-U came back;
     * otherwise the previous BaseAppSettings.userCookie stays.
     */
    private static void responseHeaders(HttpUrl url, List<Cookie> cookies) {
        if (cookies == null || cookies.size() == 0) {
            Log.d("responseHeaders<<<", "cookies is empty");
            return;
        }
        Log.d("responseHeaders<<<", cookies.toString());
        if (isLoginUrl(url.toString())) {
            Cookie userCookie = CookieUtils.getCookieByName(cookies, "X-X-U");
            if (userCookie != null) {
                BaseAppSettings.userCookie = userCookie;
            }
        }
    }

    /**
     * Six of these endpoints are also in isLoginUrl; the interceptor tests the union of both
     * lists.
     */
    private static boolean isSignedUrl(String url) {
        return url.endsWith("api/wallet/v1/setPayPassword") || url.endsWith("api/wallet/v1/addWalletCashing")
            || url.endsWith("api/login/v1/register")
            || url.endsWith("api/login/v1/otherLogin")
            || url.endsWith("api/login/v1/forgetPassword")
            || url.endsWith("api/login/v1/changePassword")
            || url.endsWith("api/login/v1/bind")
            || url.endsWith("api/login/v1/unbind");
    }
    /**
     * Responses from these endpoints are the only ones whose cookies are stored.
     */
    private static boolean isLoginUrl(String url) {
        return url.endsWith("api/login/v1/login")
                || url.endsWith("api/login/v1/tokenin")
                || url.endsWith("api/login/v1/register")
                || url.endsWith("api/login/v1/otherLogin")
                || url.endsWith("api/login/v1/forgetPassword")
                || url.endsWith("api/login/v1/changePassword")
                || url.endsWith("api/login/v1/bind")
                || url.endsWith("api/login/v1/unbind");
    }

    /**
     * @return String used for auth
     */
    private static String getAuth(String curTimeStr) {

        // Stays empty unless loginHeaderParam is set; since the param is cleared after one use, a
        // second signed request sends an empty X-X-A until it is set again.
        String auth = "";
        if (!TextUtils.isEmpty(BaseAppSettings.loginHeaderParam)) {
            String encryptStr = WgUtils.getMd5(SystemUtils.getDeviceId()
                    + curTimeStr + BaseAppSettings.loginHeaderParam + "d")
                    .toLowerCase();

            // getMd5 yields 32 hex characters; this moves the first three to the end, so a hash
            // starting with abc becomes its last 29 characters followed by abc.
            auth = encryptStr.substring(3, 32) + encryptStr.substring(0, 3);
            BaseAppSettings.loginHeaderParam = "";
        }
        return auth;
    }
}
