/*
 * Maps each subscriber class to the EventBus handler methods it declares, so EventBus can read a
 * class's handlers from this table instead of scanning its methods when it registers. The static
 * block fills one shared map once, calling putIndex for each class with a SimpleSubscriberInfo
 * that pairs the class with its onEvent overloads and their event types. After that,
 * getSubscriberInfo only reads the map, keyed by the exact class. Entries that give no thread mode
 * use the EventBus default, so their handlers run on whichever thread posted the event.
 */
package com.quavoria;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implementing SubscriberInfoIndex lets an instance be handed to EventBus as an index. The
 * instance holds no state of its own, so every instance reads the same static table.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the concrete subscriber Class object. It is written only during class
     * initialization and read afterwards, so its contents are fixed once the class is loaded.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A HashMap's ordering does not matter here because entries are only fetched by key and
        // never iterated.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each array holds one SubscriberMethodInfo per onEvent overload, naming the method and
        // its single parameter type. EventBus matches that name and parameter against the method
        // the subscriber declares, so renaming a handler or changing its parameter type in the
        // subscriber class needs the same change here.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.classify.NewClassifyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.classify.data.model.ClassifyEvent.class),
        }));

        // Dispatch goes by the posted object's type, not by who posted it. A single FollowEvent
        // therefore reaches this fragment and each other registered subscriber whose entry lists
        // FollowEvent, such as ReleaseNoticeFragment, TalentDetailFragment and FollowFragment.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.MessagePraiseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.label.LabelSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.label.data.model.LabelScrollEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.demand.ReleaseDemandDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.demand.data.model.DemandClickEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.discover.NewSquareFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.discover.data.model.NewSquareEvent.class),
        }));

        // Two overloads sit under one key. A HomeEvent post calls the first handler and a
        // HomeExpandEvent post calls the second, because EventBus picks the handler by the event's
        // runtime type.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.NewHomeFragmentBak.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.HomeEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.HomeExpandEvent.class),
        }));

        // HomeEvent is also listed for NewHomeFragmentBak, NewHomeFragmentBak2 and
        // NewHomeFragment, so one HomeEvent post reaches each of the four that is registered at
        // that moment.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.HomeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.OrganizationInfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.data.model.AvatarRefreshEvent.class),
        }));

        // LoginEvent is shared with MeFragment and FollowFragment, and UpdateConstantEvent appears
        // only in this entry.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.setting.SettingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.account.data.model.LoginEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.setting.data.model.UpdateConstantEvent.class),
        }));

        // Bitmap is a platform type rather than an app event class, so any Bitmap posted anywhere
        // in the app reaches this handler. The same holds for ReleaseVideoFragment and
        // NewTalentShowEditActivity, which also list Bitmap.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.talent.UploadVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", android.graphics.Bitmap.class),
        }));

        // The event type is the raw List interface. Under EventBus's default event inheritance,
        // any posted list implementation, such as an ArrayList, matches whatever its element type.
        // An Integer post reaches the second overload. UploadPictureFragment and
        // AuthenticationArtistFragment list the same two types, so one such post can land in all
        // three.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.picture.ReleasePictureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", java.util.List.class),
            new SubscriberMethodInfo("onEvent", java.lang.Integer.class),
        }));

        // A List post reaches this fragment as well as every other registered entry listing List:
        // ReleasePictureFragment, ReleaseTalentFragment, UploadPictureFragment,
        // EditPersonalInfoFragment and AuthenticationArtistFragment.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.notice.ReleaseNoticeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", java.util.List.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
        }));

        // TurnEvent is also listed for MainActivity, so one TurnEvent post reaches both when both
        // are registered.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.discover.DiscoverFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.main.TurnEvent.class),
        }));

        // Three overloads, each bound to its own event type. PraiseEvent is shared with
        // MyTrendsFragment, PersonalTrendsFragment, TrendsDetailFragment and FollowFragment.
        // FollowChangedEvent is shared with PersonalFollowsFragment and PersonalPageFragment.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.discover.DiscoverSquareFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.discover.data.model.SquareEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.PraiseEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.data.model.FollowChangedEvent.class),
        }));

        // SearchEvent is also listed for DiscoverTalentFragment and SearchUserFragment, so a
        // single search post fans out to each of them that is registered.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.discover.DiscoverAnnunciateFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.discover.data.model.NewAnnunciateEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.SearchEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.TalentDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.talent.data.model.EditTalentEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.talent.ReleaseTalentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", java.util.List.class),
        }));

        // NewTalentEvent is shared only with DiscoverTalentFragment.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.ClassifyTalentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.discover.data.model.NewTalentEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.talent.UploadPictureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", java.util.List.class),
            new SubscriberMethodInfo("onEvent", java.lang.Integer.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.discover.DiscoverTalentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.discover.data.model.NewTalentEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.SearchEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.PersonalFollowsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.data.model.FollowChangedEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.MyTrendsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.PraiseEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.video.ReleaseVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", android.graphics.Bitmap.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.order.PayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.order.data.model.WechatPaySuccessEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.EditPersonalInfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", java.util.List.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.PersonalTrendsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.PraiseEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.TrendsDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.PraiseEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.label.LabelTrendsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.label.data.model.LabelTrendsEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.PersonalFansFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
        }));

        // OrderFragment and OrderListFragment both list OrderEvent, so one post updates whichever
        // of the two are registered.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.order.OrderFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.order.data.model.OrderEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.MyTalentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.talent.data.model.EditTalentEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.newTalent.NewTalentWorksFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.newTalent.data.model.TalentPicturePreviewEvent.class),
        }));

        // The event type is a response model class, so any RecruitResponse instance posted on the
        // bus reaches this handler, whatever its origin.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.AnnunciateDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.notice.data.model.RecruitResponse.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.order.OrderListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.order.data.model.OrderEvent.class),
        }));

        // AvatarRefreshEvent is shared with OrganizationInfoFragment, LoginEvent with
        // SettingFragment and FollowFragment, and MessageCountEvent with MessageFragment.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.MeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.data.model.AvatarRefreshEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.account.data.model.LoginEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.data.model.MessageCountEvent.class),
        }));

        // Four overloads, the most of any entry here. TrendsReleaseEvent is listed only here and
        // for MainActivity.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.follow.FollowFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.account.data.model.LoginEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.PraiseEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.picture.data.model.TrendsReleaseEvent.class),
        }));

        // TalentTagResponse.TalentTag is a nested class, so its Class literal uses the dotted
        // nested name. ReleaseTalentSuccessFragment and TalentTagSelectFragment list the same tag
        // type, so one posted tag reaches each of the three that is registered.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.notice.ReleaseNoticeSuccessFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.talent.data.model.TalentTagResponse.TalentTag.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.talent.ReleaseTalentSuccessFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.talent.data.model.TalentTagResponse.TalentTag.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.talent.TalentTagSelectFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.talent.data.model.TalentTagResponse.TalentTag.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.NewHomeFragmentBak2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.HomeEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.HomeExpandEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.SearchUserFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.SearchUserEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.SearchEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.PersonalPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.ScrollState.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.data.model.FollowChangedEvent.class),
        }));

        // SubjectResponse appears only in this entry, so NewHomeFragment is the sole receiver of a
        // posted SubjectResponse.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.NewHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.HomeEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.SubjectResponse.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.HomeExpandEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.NewHomeTrendsFragmentBak.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.label.data.model.LabelTrendsEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.authentication.AuthenticationArtistFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", java.util.List.class),
            new SubscriberMethodInfo("onEvent", java.lang.Integer.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.wallet.WalletActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.wallet.data.WithdrawEvent.class),
        }));

        // Three overloads that mix a platform type, Bitmap, with two app event types.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.release.newTalent.NewTalentShowEditActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", android.graphics.Bitmap.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.newTalent.data.model.TalentVideoEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.newTalent.data.model.TalentPictureEvent.class),
        }));

        // This is the only entry that sets a thread mode. ASYNC makes EventBus run the String
        // handler on a background thread separate from the posting thread, so that handler must
        // not touch views directly. The other two overloads keep the default and run on the
        // posting thread. Any String posted anywhere in the app lands here.
        putIndex(new SimpleSubscriberInfo(com.quavoria.main.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", java.lang.String.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onEvent", com.quavoria.module.release.picture.data.model.TrendsReleaseEvent.class),
            new SubscriberMethodInfo("onEvent", com.quavoria.main.TurnEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.PersonalTalentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.NewHomeTrendsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.label.data.model.LabelTrendsEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.MessageFollowsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.me.data.model.MessageCountEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.home.RecommendRedActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.home.data.model.RecommendRedEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.AnnunciateReleaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
        }));

        // This entry lists FollowEvent, like several others above.
        putIndex(new SimpleSubscriberInfo(com.quavoria.module.me.MessageCommentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.quavoria.module.follow.FollowEvent.class),
        }));

    }

    /**
     * Keys each entry by the class that the SubscriberInfo reports. A second call for the same
     * class would replace the first entry rather than merge their methods, and each class appears
     * once in the static block.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup uses the exact class, so a subclass of an indexed class has no entry of its
        // own and gets null here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // For a null result, EventBus looks for the class's handlers by reflection instead of
            // using this table.
            return null;
        }
    }
}
