// Stand-in for cn.leancloud.chatkit.utils.LCIMConstants: intent extra keys of the chat screens.
package cn.leancloud.chatkit.utils;

public class LCIMConstants {
    /** The other user's id, for LCIMConversationActivity. */
    public static final String PEER_ID = "peer_id";
}
