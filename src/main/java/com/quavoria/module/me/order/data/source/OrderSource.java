/*
 * Wraps OrderService for callers: the field builds a Retrofit client for the order endpoint, and
 * every public method forwards its request to the service method of the same name and returns the
 * resulting Observable untouched. No threading, retries, caching or error mapping happen here, so
 * subscribing, choosing schedulers and unpacking Response are left to the caller. All calls go
 * through the one field, so replacing it swaps the backend for every method at once.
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
import com.quavoria.setting.Constant;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ServiceFactory;

import java.util.List;

import rx.Observable;

public class OrderSource {

  /**
   * Built once per OrderSource instance against Constant.ORDER_ENDPOINT.
   * It is package-private and non-final, so code in this package can reassign it.
   */
  OrderService orderService =
      ServiceFactory.createServiceFrom(OrderService.class, Constant.ORDER_ENDPOINT);

  /**
   * Passes the request through without checking it.
   */
  public Observable<Response<List<OrderListResponse>>> getOrderList(OrderListRequest request) {
    return orderService.getOrderList(request);
  }

  public Observable<Response<String>> payConfirm(OrderOperationRequest request) {
    return orderService.payConfirm(request);
  }

  public Observable<Response<String>> refuseOrder(OrderOperationRequest request) {
    return orderService.refuseOrder(request);
  }

  public Observable<Response<String>> confirmOrder(OrderOperationRequest request) {
    return orderService.confirmOrder(request);
  }

  public Observable<Response<String>> cancelOrder(OrderOperationRequest request) {
    return orderService.cancelOrder(request);
  }

  /**
   * Used for the first refund application; reapplyForRefund below takes the same RefundRequest
   * type but targets the reRefund path.
   */
  public Observable<Response<String>> applyForRefund(RefundRequest request) {
    return orderService.applyForRefund(request);
  }

  public Observable<Response<String>> reapplyForRefund(RefundRequest request) {
    return orderService.reapplyForRefund(request);
  }

  /**
   * cancelRefund, agreeRefund and disagreeRefund all take an OrderOperationRequest, so the
   * endpoint chosen, not the body type, decides the refund step.
   */
  public Observable<Response<String>> cancelRefund(OrderOperationRequest request) {
    return orderService.cancelRefund(request);
  }

  public Observable<Response<String>> agreeRefund(OrderOperationRequest request) {
    return orderService.agreeRefund(request);
  }

  public Observable<Response<String>> disagreeRefund(OrderOperationRequest request) {
    return orderService.disagreeRefund(request);
  }

  public Observable<Response<String>> appraise(AppraiseRequest request) {
    return orderService.appraise(request);
  }

  /**
   * Fetches the refund flow entries for the order in the body, as a list.
   */
  public Observable<Response<List<NegotiateResponse>>> negotiateDetail(OrderOperationRequest request) {
    return orderService.negotiateDetail(request);
  }

  public Observable<Response<String>> applyIntervene(InterveneRequest request) {
    return orderService.applyIntervene(request);
  }

  public Observable<Response<OrderCreateResponse>> createOrder(OrderCreateRequest request) {
    return orderService.createOrder(request);
  }

  /**
   * The three pay-parameter methods forward the same request to one path, and only the generic
   * response type differs. Calling the wrong one for the selected payment method yields a reply
   * parsed into the wrong model.
   */
  public Observable<Response<WechatPayParamsResponse>> createWechatPayParams(PayParamsRequest request) {
    return orderService.createWechatPayParams(request);
  }

  public Observable<Response<AliPayParamsResponse>> createAliPayParams(PayParamsRequest request) {
    return orderService.createAliPayParams(request);
  }

  public Observable<Response<WalletPayParamsResponse>> createWalletPayParams(PayParamsRequest request) {
    return orderService.createWalletPayParams(request);
  }

  /**
   * Reports a payment outcome back to the server; its String payload is passed through with no
   * interpretation here.
   */
  public Observable<Response<String>> postPayResult(PayResultRequest request) {
    return orderService.postPayResult(request);
  }
}
