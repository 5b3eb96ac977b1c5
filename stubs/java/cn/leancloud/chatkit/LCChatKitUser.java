// Stand-in for cn.leancloud.chatkit.LCChatKitUser: a chat user's id, name and avatar.
package cn.leancloud.chatkit;

public class LCChatKitUser {

    private final String userId;
    private final String userName;
    private final String avatarUrl;

    public LCChatKitUser(String userId, String userName, String avatarUrl) {
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
