/*
 * Binds each core interface class to its implementation class in CoreManager's registry.
 * registerCore walks a fixed list of 39 pairs in source order, and every pair follows the same
 * pattern: it asks isCoreRegistered about the interface and calls registerCore only when the
 * answer is false. A binding that CoreManager already reports, whether from an earlier call or
 * from other code, is therefore kept rather than replaced. The class holds no state of its own;
 * everything lives in CoreManager.
 */
package com.pelridor.xchat_core;

import com.pelridor.xchat_core.activity.ActivityCoreImpl;
import com.pelridor.xchat_core.activity.IActivityCore;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bills.BillsCoreImpl;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.file.FileCoreImpl;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.find.family.FamilyCoreImpl;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.MakeFriendCoreImpl;
import com.pelridor.xchat_core.gift.GiftCoreImpl;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.home.HomeCoreImpl;
import com.pelridor.xchat_core.home.IHomeCore;
import com.pelridor.xchat_core.im.avroom.AVRoomCoreImpl;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IMFriendCoreImpl;
import com.pelridor.xchat_core.im.login.IIMLoginCore;
import com.pelridor.xchat_core.im.login.IMLoginCoreImpl;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IMMessageCoreImpl;
import com.pelridor.xchat_core.im.notification.INotificationCore;
import com.pelridor.xchat_core.im.notification.NotificationCoreImpl;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.im.room.IMRoomCoreImpl;
import com.pelridor.xchat_core.im.state.IPhoneCallStateCore;
import com.pelridor.xchat_core.im.state.PhoneCallStateCoreImpl;
import com.pelridor.xchat_core.im.sysmsg.ISysMsgCore;
import com.pelridor.xchat_core.im.sysmsg.SysMsgCoreImpl;
import com.pelridor.xchat_core.im.user.IIMUserCore;
import com.pelridor.xchat_core.im.user.IMUserCoreImpl;
import com.pelridor.xchat_core.linked.ILinkedCore;
import com.pelridor.xchat_core.linked.LinkedCoreImpl;
import com.pelridor.xchat_core.msg.ImsgCore;
import com.pelridor.xchat_core.msg.MsgCoreImpl;
import com.pelridor.xchat_core.order.IOrderCore;
import com.pelridor.xchat_core.order.OrderCoreImpl;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.PayCoreImpl;
import com.pelridor.xchat_core.pk.IPkCore;
import com.pelridor.xchat_core.pk.PKCoreImpl;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.IPlayerDbCore;
import com.pelridor.xchat_core.player.PlayerCoreImpl;
import com.pelridor.xchat_core.player.PlayerDbCoreImpl;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.praise.PraiseCoreImpl;
import com.pelridor.xchat_core.realm.IRealmCore;
import com.pelridor.xchat_core.realm.RealmCoreImpl;
import com.pelridor.xchat_core.redpacket.IRedPacketCore;
import com.pelridor.xchat_core.redpacket.RedPacketCoreImpl;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.RoomCoreImpl;
import com.pelridor.xchat_core.room.auction.AuctionCoreImpl;
import com.pelridor.xchat_core.room.auction.IAuctionCore;
import com.pelridor.xchat_core.room.face.FaceCoreImpl;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore;
import com.pelridor.xchat_core.room.lotterybox.LotteryBoxCoreImpl;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.ShareCoreImpl;
import com.pelridor.xchat_core.union.IUnionCore;
import com.pelridor.xchat_core.union.UnionCoreImpl;
import com.pelridor.xchat_core.user.AppInfoImpl;
import com.pelridor.xchat_core.user.AttentionCore;
import com.pelridor.xchat_core.user.AttentionCoreImpl;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.IUserDbCore;
import com.pelridor.xchat_core.user.UserCoreImpl;
import com.pelridor.xchat_core.user.UserDbCoreImpl;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreImpl;
import com.pelridor.xchat_core.withdraw.IWithdrawCore;
import com.pelridor.xchat_core.withdraw.WithdrawCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.AppInfoCore;

public class CoreRegisterCenter {

    /**
     * Keys are interface Class objects and values are implementation Class objects, so this method
     * itself constructs no core. Calling it again only registers interfaces that CoreManager does
     * not yet report.
     */
    public static void registerCore() {
        // Every block below follows this template. The guard is per interface, so one registered
        // interface never causes another to be skipped.
        if (!CoreManager.isCoreRegistered(IAuthCore.class)) {
            CoreManager.registerCore(IAuthCore.class, AuthCoreImpl.class);
        }
        // ImsgCore from the msg package and IIMMessageCore from im.message are separate keys with
        // separate implementations, so lookups must use the exact class object.
        if (!CoreManager.isCoreRegistered(ImsgCore.class)) {
            CoreManager.registerCore(ImsgCore.class, MsgCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IRealmCore.class)) {
            CoreManager.registerCore(IRealmCore.class, RealmCoreImpl.class);
        }
        // IIMLoginCore, IIMFriendCore and IIMMessageCore are three independent keys, and each
        // block checks only its own interface.
        if (!CoreManager.isCoreRegistered(IIMLoginCore.class)) {
            CoreManager.registerCore(IIMLoginCore.class, IMLoginCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IIMFriendCore.class)) {
            CoreManager.registerCore(IIMFriendCore.class, IMFriendCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IIMMessageCore.class)) {
            CoreManager.registerCore(IIMMessageCore.class, IMMessageCoreImpl.class);
        }
        // IUserCore and IUserDbCore are separate keys even though both implementations sit in the
        // user package, so registering one does not count as registering the other.
        if (!CoreManager.isCoreRegistered(IUserCore.class)) {
            CoreManager.registerCore(IUserCore.class, UserCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IUserDbCore.class)) {
            CoreManager.registerCore(IUserDbCore.class, UserDbCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IFileCore.class)) {
            CoreManager.registerCore(IFileCore.class, FileCoreImpl.class);
        }
        // IIMRoomCore here and IRoomCore and IAVRoomCore below are three distinct keys, each
        // checked and bound on its own.
        if (!CoreManager.isCoreRegistered(IIMRoomCore.class)) {
            CoreManager.registerCore(IIMRoomCore.class, IMRoomCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IGiftCore.class)) {
            CoreManager.registerCore(IGiftCore.class, GiftCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IFaceCore.class)) {
            CoreManager.registerCore(IFaceCore.class, FaceCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IHomeCore.class)) {
            CoreManager.registerCore(IHomeCore.class, HomeCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(ISysMsgCore.class)) {
            CoreManager.registerCore(ISysMsgCore.class, SysMsgCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IPraiseCore.class)) {
            CoreManager.registerCore(IPraiseCore.class, PraiseCoreImpl.class);
        }
        // IPlayerCore and IPlayerDbCore follow the same split as the user pair: two keys, two
        // implementation classes and two independent checks.
        if (!CoreManager.isCoreRegistered(IPlayerCore.class)) {
            CoreManager.registerCore(IPlayerCore.class, PlayerCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IPlayerDbCore.class)) {
            CoreManager.registerCore(IPlayerDbCore.class, PlayerDbCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IRoomCore.class)) {
            CoreManager.registerCore(IRoomCore.class, RoomCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IPhoneCallStateCore.class)) {
            CoreManager.registerCore(IPhoneCallStateCore.class, PhoneCallStateCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IAVRoomCore.class)) {
            CoreManager.registerCore(IAVRoomCore.class, AVRoomCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IAuctionCore.class)) {
            CoreManager.registerCore(IAuctionCore.class, AuctionCoreImpl.class);
        }
        // IIMUserCore is distinct from the IUserCore registered above; this interface is bound to
        // IMUserCoreImpl, not UserCoreImpl.
        if (!CoreManager.isCoreRegistered(IIMUserCore.class)) {
            CoreManager.registerCore(IIMUserCore.class, IMUserCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IOrderCore.class)) {
            CoreManager.registerCore(IOrderCore.class, OrderCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(INotificationCore.class)) {
            CoreManager.registerCore(INotificationCore.class, NotificationCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(AttentionCore.class)) {
            CoreManager.registerCore(AttentionCore.class, AttentionCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(VersionsCore.class)) {
            CoreManager.registerCore(VersionsCore.class, VersionsCoreImpl.class);
        }

        // The blocks from here on are separated by blank lines but keep the same
        // check-then-register pattern.
        if (!CoreManager.isCoreRegistered(IPayCore.class)) {
            CoreManager.registerCore(IPayCore.class, PayCoreImpl.class);
        }
        if (!CoreManager.isCoreRegistered(IShareCore.class)) {
            CoreManager.registerCore(IShareCore.class, ShareCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(ILinkedCore.class)) {
            CoreManager.registerCore(ILinkedCore.class, LinkedCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IWithdrawCore.class)) {
            CoreManager.registerCore(IWithdrawCore.class, WithdrawCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IBillsCore.class)) {
            CoreManager.registerCore(IBillsCore.class, BillsCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IRedPacketCore.class)) {
            CoreManager.registerCore(IRedPacketCore.class, RedPacketCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(IActivityCore.class)) {
            CoreManager.registerCore(IActivityCore.class, ActivityCoreImpl.class);
        }

        if (!CoreManager.isCoreRegistered(ILotteryBoxCore.class)) {
            CoreManager.registerCore(ILotteryBoxCore.class, LotteryBoxCoreImpl.class);
        }

        // AppInfoCore is imported from the framework's coremanager package, while AppInfoImpl
        // comes from this module's user package. This call therefore supplies the framework-level
        // interface with its implementation from here.
        if (!CoreManager.isCoreRegistered(AppInfoCore.class)) {
            CoreManager.registerCore(AppInfoCore.class, AppInfoImpl.class);
        }

        // The key is IPkCore but the implementation is PKCoreImpl; the two names differ in case,
        // so lookups must use IPkCore.class.
        if (!CoreManager.isCoreRegistered(IPkCore.class)) {
            CoreManager.registerCore(IPkCore.class, PKCoreImpl.class);
        }

        // IFamilyCore is the only key imported from the find package, under find.family.
        if (!CoreManager.isCoreRegistered(IFamilyCore.class)) {
            CoreManager.registerCore(IFamilyCore.class, FamilyCoreImpl.class);
        }

        // IMakeFriendCore, from the friends package, is a separate key from the IIMFriendCore
        // registered near the top.
        if (!CoreManager.isCoreRegistered(IMakeFriendCore.class)) {
            CoreManager.registerCore(IMakeFriendCore.class, MakeFriendCoreImpl.class);
        }

        // This is the last pair in the list. A core added after it needs the same isCoreRegistered
        // guard so that repeated calls do not register it again.
        if (!CoreManager.isCoreRegistered(IUnionCore.class)) {
            CoreManager.registerCore(IUnionCore.class, UnionCoreImpl.class);
        }
    }
}
