// Stand-in for cn.leancloud.chatkit.LCChatKit: holds the app's profile provider; the chat service itself is not reached.
package cn.leancloud.chatkit;

public class LCChatKit {

    private static final LCChatKit INSTANCE = new LCChatKit();
    private LCChatProfileProvider profileProvider;

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public void setProfileProvider(LCChatProfileProvider profileProvider) {
        this.profileProvider = profileProvider;
    }

    public LCChatProfileProvider getProfileProvider() {
        return profileProvider;
    }
}
