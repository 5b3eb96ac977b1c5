/*
 * Supplies chat profiles to LeanCloud ChatKit. fetchProfiles copies the requested ids and asks
 * LoginSource for nicknames and avatar URLs on an IO thread. Each returned entry becomes a chat
 * user through MessageUtils.addUser, and the list goes to the ChatKit callback on the main thread.
 * A single lazily created instance is shared through getInstance.
 */
package com.quavoria.module.leancloud;

import android.util.Log;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;
import cn.leancloud.chatkit.LCChatProfilesCallBack;

import com.quavoria.module.account.data.model.GetNicknameAndHeadImgUrlRequest;
import com.quavoria.module.account.data.model.GetNicknameAndHeadImgUrlResponse;
import com.quavoria.module.account.data.source.LoginSource;
import com.quavoria.module.me.MessageUtils;
import com.quavoria.setting.Utils;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.mvp.ResponseObserver;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 自定义User提供类
 */
public class CustomUserProvider implements LCChatProfileProvider {

  /**
   * Nothing in this class adds to this list, and getAllUsers hands out the list itself, so any
   * entries come from its callers.
   */
  private static List<LCChatKitUser> partUsers = new ArrayList<>();

  /**
   * 获取实例
   */
  public synchronized static CustomUserProvider getInstance() {
    // The method is synchronized on the class, so concurrent first calls still create only one
    // instance.
    if (customUserProvider == null) {
      customUserProvider = new CustomUserProvider();
    }

    return customUserProvider;
  }

  private CustomUserProvider() {
  }

  private static CustomUserProvider customUserProvider;

  @Override
  public void fetchProfiles(List<String> list,
                            final LCChatProfilesCallBack callBack) {

    // Final, so the anonymous observer can fill it; it is the only list the callback ever
    // receives, and it is empty unless a success response adds entries.
    final List<LCChatKitUser> userList = new ArrayList<>();
    List<String> friendList = new ArrayList<>();   //需要向服务器请求头像和昵称

    Log.e("fetchProfiles1>>>", list.size() + "");

    for (String friend : list) {
      Log.e("fetchProfiles>>>", friend);
      friendList.add(friend);
    }
    // With no ids the callback fires at once with the empty list and no request is made; otherwise
    // the else-if branch always runs, since a size is never negative.
    if (friendList.size() == 0) {
      callBack.done(userList, null);
    } else if (friendList.size() > 0) {
      GetNicknameAndHeadImgUrlRequest request = new GetNicknameAndHeadImgUrlRequest();
      request.setUserIds(friendList);
      LoginSource mSource = new LoginSource();

      CompositeSubscription mSubscriptions = new CompositeSubscription();
      Subscription subscribe = mSource.getNicknameAndHeadImgUrl(request)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ResponseObserver<List<GetNicknameAndHeadImgUrlResponse>>() {
                @Override
                public void onCompleted() {
                  super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                  super.onError(e);
                  // On failure the callback still runs, with the empty list, so ChatKit gets an
                  // answer either way.
                  callBack.done(userList, null);
                }

                @Override
                public void onResult(Response<List<GetNicknameAndHeadImgUrlResponse>> response) {
                  if (response.isSuccess()) {
                    List<GetNicknameAndHeadImgUrlResponse> list = response.getResult();
                    for (GetNicknameAndHeadImgUrlResponse resp: list) {
                      // Converts the numeric id to text, for example 42 becomes "42", to match the
                      // string ids ChatKit works with.
                      String userId = resp.getUserId() + "";
                      String nickName = resp.getNickname();
                      String headImgUrl = Utils.getHeadImgUrl(resp.getHeadImgUrl());
                      int authenticationType = resp.getAuthenticationType();
                      LCChatKitUser user = MessageUtils.addUser(userId, nickName, headImgUrl, authenticationType);
                      userList.add(user);
                    }
                  } else {
                    Log.d("getNickname", "onNext: " + response.toString());
                  }
                  // Runs for both outcomes, so a non-success response is logged and then answered
                  // with an empty list.
                  callBack.done(userList, null);
                }
              });
      mSubscriptions.add(subscribe);
    }
  }

  //获取所有的用户信息
  public List<LCChatKitUser> getAllUsers() {
    return partUsers;
  }

}
