// Stand-in for cn.leancloud.chatkit.LCChatProfilesCallBack: answers a profile fetch.
package cn.leancloud.chatkit;

import java.util.List;

public interface LCChatProfilesCallBack {
    void done(List<LCChatKitUser> userList, Exception exception);
}
