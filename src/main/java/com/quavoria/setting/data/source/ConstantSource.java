/*
 * Creates a new ConstantService against the settings endpoint on every call and returns its
 * Observable of the constants response.
 */
package com.quavoria.setting.data.source;

import com.quavoria.setting.Constant;
import com.quavoria.setting.data.model.ConstantsResponse;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import rx.Observable;

public class ConstantSource {

    public Observable<Response<ConstantsResponse>> getConstants() {
        ConstantService service = ServiceFactory.createServiceFrom(ConstantService.class, Constant.SETTING_ENDPOINT);
        return service.getConstants();
    }
}
