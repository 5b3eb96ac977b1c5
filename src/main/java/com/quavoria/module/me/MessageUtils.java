package com.quavoria.module.me;

import android.content.Context;
import android.content.Intent;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.utils.LCIMConstants;

/**
 * 私信 (LeanCloud ChatKit)
 */
public class MessageUtils {

    /**
     * The chat user for a user of the app; its name and avatar are what the conversation shows.
     */
    public static LCChatKitUser addUser(String userId, String nickname, String headImgUrl, int authenticationType) {
        return new LCChatKitUser(userId, nickname, headImgUrl);
    }

    /**
     * Opens the conversation with peerUserId; the screen fetches the peer's profile through
     * CustomUserProvider.
     */
    public static void startChat(Context context, String peerUserId) {
        Intent intent = new Intent(context, LCIMConversationActivity.class);
        intent.putExtra(LCIMConstants.PEER_ID, peerUserId);
        context.startActivity(intent);
    }
}
