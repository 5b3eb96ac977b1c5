/*
 * Declares the order endpoints as a Retrofit interface. Each method posts its request object as
 * the body to a path resolved against the endpoint passed in when the service is built. Each
 * returns an rx Observable of the library's Response wrapper. OrderSource creates the service and
 * forwards calls to it unchanged. Three methods share the pay path.
 */
package com.quavoria.module.me.order.data.source;

import com.quavoria.module.me.order.data.model.AliPayParamsResponse;
import com.quavoria.module.me.order.data.model.AppraiseRequest;
import com.quavoria.module.me.order.data.model.InterveneRequest;
import com.quavoria.module.me.order.data.model.NegotiateResponse;
import com.quavoria.module.me.order.data.model.OrderCreateRequest;
import com.quavoria.module.me.order.data.model.OrderCreateResponse;
import com.quavoria.module.me.order.data.model.OrderListRequest;
import com.quavoria.module.me.order.data.model.OrderListResponse;
import com.quavoria.module.me.order.data.model.OrderOperationRequest;
import com.quavoria.module.me.order.data.model.PayParamsRequest;
import com.quavoria.module.me.order.data.model.PayResultRequest;
import com.quavoria.module.me.order.data.model.RefundRequest;
import com.quavoria.module.me.order.data.model.WalletPayParamsResponse;
import com.quavoria.module.me.order.data.model.WechatPayParamsResponse;
import com.fenlaro.library.mvp.Response;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderService {

  /**
   * Only this call and negotiateDetail expect a list in the payload; the others return a single
   * value.
   */
  @POST("list") Observable<Response<List<OrderListResponse>>> getOrderList(@Body OrderListRequest request);

  @POST("confirmPay") Observable<Response<String>> payConfirm(@Body OrderOperationRequest request);

  @POST("reject") Observable<Response<String>> refuseOrder(@Body OrderOperationRequest request);

  @POST("confirm") Observable<Response<String>> confirmOrder(@Body OrderOperationRequest request);

  @POST("cancel") Observable<Response<String>> cancelOrder(@Body OrderOperationRequest request);

  @POST("refund") Observable<Response<String>> applyForRefund(@Body RefundRequest request);

  @POST("reRefund") Observable<Response<String>> reapplyForRefund(@Body RefundRequest request);

  @POST("cancelRefund") Observable<Response<String>> cancelRefund(@Body OrderOperationRequest request);

  @POST("agreeRefund") Observable<Response<String>> agreeRefund(@Body OrderOperationRequest request);

  @POST("rejectRefund") Observable<Response<String>> disagreeRefund(@Body OrderOperationRequest request);

  @POST("comment") Observable<Response<String>> appraise(@Body AppraiseRequest request);

  /**
   * Takes the plain order operation body, not a refund request, and reads back the refund flow
   * entries as a list.
   */
  @POST("getRefundFlowList") Observable<Response<List<NegotiateResponse>>> negotiateDetail(
      @Body OrderOperationRequest request);

  @POST("intervene") Observable<Response<String>> applyIntervene(@Body InterveneRequest request);

  @POST("create") Observable<Response<OrderCreateResponse>> createOrder(@Body OrderCreateRequest request);

  /**
   * This method and the next two send the same request type to pay. Only the declared response
   * type decides which model the reply is parsed into, so the caller must pick the one that
   * matches the chosen payment channel.
   */
  @POST("pay") Observable<Response<WechatPayParamsResponse>> createWechatPayParams(@Body PayParamsRequest request);

  @POST("pay") Observable<Response<AliPayParamsResponse>> createAliPayParams(@Body PayParamsRequest request);

  @POST("pay") Observable<Response<WalletPayParamsResponse>> createWalletPayParams(@Body PayParamsRequest request);

  @POST("payresult") Observable<Response<String>> postPayResult(@Body PayResultRequest request);
}
