/*
 * Lays out and binds the seats of a voice room in a RecyclerView: row 0 is the room owner's seat
 * and rows 1 to 8 are mic positions 0 to 7. Seat data is read from the shared AvRoomDataManager
 * singleton on every bind, not held by the adapter. The adapter only turns rows into mic positions
 * and pushes refreshes through updateCharm. MicViewHolder draws empty, locked, muted and occupied
 * seats, including charm value, headwear and best-friend decorations. BossViewHolder reuses that
 * logic and then changes it for the owner. Taps and long presses are passed on to a
 * MicroActionListener as mic positions.
 */
package com.talvevex.twxq.room.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.room.avroom.widget.WaveView;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomCharmInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.SvgaUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.UrlUtils;

import java.math.BigDecimal;

public class MicroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MicroActionListener listener;
    /**
     * Owner avatar URL kept by the adapter between binds; an empty value means no owner avatar has
     * been loaded yet.
     */
    private String lastAvatarUrl = "";
    /**
     * Mic position 7 (adapter row 8) gets a special "up" icon in bind.
     */
    private final int bossPosition = 7;
    private Context context;

    public MicroAdapter(Context context) {
        this.context = context;
    }

    public void setListener(MicroActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is returned only for row 0 by getItemViewType, so only the owner row uses
        // the boss layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
            return new BossViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
        return new MicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter rows are one ahead of mic positions: row 0 asks for mic position -1 and row 3
        // asks for mic position 2. When no queue entry exists, the holder keeps whatever it showed
        // before.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        if (roomQueueInfo == null) return;
        ((MicViewHolder) holder).bind(roomQueueInfo, position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Fixed at nine rows, the owner seat plus eight mic positions, whatever the queue holds.
        return 9;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) lm);
            // Row 0 takes four spans and every mic row takes one. With a four-span grid this puts
            // the owner on a row of its own and the mics in two rows of four.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * 更新魅力值
     */
    public void updateCharm(RoomCharmAttachment attachment) {
        // Charm messages are accepted only if they carry at least one charm entry and a timestamp
        // newer than the stored one, so older or repeated messages are dropped.
        if (attachment != null
                && AvRoomDataManager.get().mMicQueueMemberMap != null
                && attachment.getLatestCharm() != null
                && attachment.getLatestCharm().size() > 0
                && attachment.getTimestamps() > AvRoomDataManager.get().getCharmTimestamps()) {
            // A stored timestamp of 0 means no charm message has been applied yet. In that case
            // the loop only walks the map and a single full refresh follows, instead of per-row
            // updates.
            boolean isReflsh = AvRoomDataManager.get().getCharmTimestamps() == 0;
            // Saved before the loop, so a message with the same timestamp arriving later fails the
            // check above.
            AvRoomDataManager.get().setCharmTimestamps(attachment.getTimestamps());
            for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
                if (roomQueueInfo != null) {
                    // The first map entry is treated as the owner: its charm is looked up by the
                    // owner's uid and it refreshes row 0.
                    if (i == 0) {
                        RoomCharmInfo info = attachment.getLatestCharm().get(AvRoomDataManager.get().getRoomOwnerUid());
                        if (!isReflsh && info != null)
                            notifyItemChanged(0);
                    } else if (roomQueueInfo.mChatRoomMember != null
                            && roomQueueInfo.mChatRoomMember.getAccount() != null) {
                        // Other entries are keyed by the member's account. A hit refreshes row mic
                        // position + 1; for example, mic 4 becomes row 5.
                        RoomCharmInfo info = attachment.getLatestCharm().get(roomQueueInfo.mChatRoomMember.getAccount());
                        if (!isReflsh && info != null)
                            notifyItemChanged(roomQueueInfo.mRoomMicInfo.getPosition() + 1);
                    }

                }
            }
            if (isReflsh) {
                notifyDataSetChanged();
            }
        }
    }

    public class BossViewHolder extends MicViewHolder {

        ImageView stateImage;

        BossViewHolder(View view) {
            super(view);
            // Image that shows the owner's online state; it is made visible when
            // isRoomOwnerOnline() is false.
            stateImage = view.findViewById(R.id.tv_state);
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int micPosition) {
            // Runs the ordinary seat binding first with mic position -1, then overrides the parts
            // that differ for the owner.
            super.bind(roomQueueInfo, micPosition);
            if (AvRoomDataManager.get().isRoomOwnerOnline()) {
                stateImage.setVisibility(View.GONE);
            } else {
                stateImage.setVisibility(View.VISIBLE);
            }

            // The owner seat never shows lock, mute, up, hat or shit badges, and it always shows
            // the avatar background, even when the shared bind chose otherwise.
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            upImage.setVisibility(View.GONE);
            avatarBg.setVisibility(View.VISIBLE);
            charmHatImage.setVisibility(View.GONE);
            charmShitImage.setVisibility(View.GONE);

            // Charm text for the owner is looked up by the owner's uid and shows "0" when there is
            // no charm map or no entry. Unlike mic seats, the layout is only made invisible here
            // when charm is off, so it keeps its space.
            if (AvRoomDataManager.get().isHasCharm()) {
                charmLayout.setVisibility(View.VISIBLE);
                if (AvRoomDataManager.get().getmMicCharmInfo() != null) {
                    RoomCharmInfo info = AvRoomDataManager.get().getmMicCharmInfo().get(AvRoomDataManager.get().getRoomOwnerUid());
                    if (info != null)
                        charmText.setText(formatCharm(info.getValue()));
                    else
                        charmText.setText("0");
                } else {
                    charmText.setText("0");
                }

            } else {
                charmLayout.setVisibility(View.INVISIBLE);
            }


            // The owner's user info is read from the user cache by the current room's uid. When it
            // is missing from the cache, the nick keeps its previous text.
            UserInfo ownerUserInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            if (ownerUserInfo != null) {
                nickText.setText(ownerUserInfo.getNick());
            }
            // The owner avatar is fetched from the cache only while no URL has been stored. After
            // the first non-null avatar, every later bind reloads the stored URL.
            if (StringUtil.isEmpty(lastAvatarUrl)) {
                if (ownerUserInfo != null && ownerUserInfo.getAvatar() != null && !ownerUserInfo.getAvatar().equals(lastAvatarUrl)) {
                    lastAvatarUrl = ownerUserInfo.getAvatar();
                    ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), lastAvatarUrl, avatarImage);
                }
            } else {
                ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), lastAvatarUrl, avatarImage);
            }
        }


    }

    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        FrameLayout micLayout;
        TextView nickText;
        View avatarBg;
        CircleImageView avatarImage;
        ImageView headwearImage;
        SVGAImageView headwearSvga;
        ImageView upImage;
        ImageView lockImage;
        ImageView muteImage;
        TextView genderText;
        WaveView waveView;
        ImageView charmHatImage;
        ImageView charmShitImage;
        ImageView bestFriendImage;
        SVGAImageView bestFriendSvga;
        LinearLayout charmLayout;
        TextView charmText;
        ImageView charmSexImage;

        /**
         * Queue entry and mic position from the last bind. -2 marks a holder that was never bound,
         * and -1 is the owner seat.
         */
        RoomQueueInfo queueInfo;
        int micPosition = -2;

        MicViewHolder(View view) {
            super(view);
            micLayout = (FrameLayout) view.findViewById(R.id.micro_layout);
            waveView = (WaveView) view.findViewById(R.id.waveview);
            avatarBg = view.findViewById(R.id.avatar_bg);
            avatarImage = (CircleImageView) view.findViewById(R.id.avatar);
            headwearImage = view.findViewById(R.id.iv_headwear);
            headwearSvga = view.findViewById(R.id.svga_headwear);
            charmHatImage = view.findViewById(R.id.iv_charm_hat);
            charmShitImage = view.findViewById(R.id.iv_charm_shit);
            bestFriendSvga = view.findViewById(R.id.svga_best_friend);
            bestFriendImage = view.findViewById(R.id.iv_charm_best_friend);
            upImage = (ImageView) view.findViewById(R.id.up_image);
            lockImage = (ImageView) view.findViewById(R.id.lock_image);
            muteImage = (ImageView) view.findViewById(R.id.mute_image);
            genderText = view.findViewById(R.id.iv_mic_gender);
            nickText = (TextView) view.findViewById(R.id.nick);
            charmLayout = view.findViewById(R.id.ll_charm);
            charmSexImage = view.findViewById(R.id.iv_charm_sex);
            charmText = view.findViewById(R.id.tv_micro_charm);
            // All four listeners point to this holder, and onClick tells the views apart by id.
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            avatarImage.setOnLongClickListener(this);
        }

        /**
         * Puts the holder back into the unbound state, so click handlers ignore it, and stops the
         * wave and both SVGA animations.
         */
        public void reset() {
            queueInfo = null;
            micPosition = -2;
            waveView.stop();
            SvgaUtils.clear(headwearSvga);
            SvgaUtils.clear(bestFriendSvga);
        }

        /**
         * Shows an empty, open seat: only the up button is visible, the nick is blank and the
         * decorations are hidden or cleared.
         */
        private void clearMicState() {
            waveView.stop();
            avatarBg.setVisibility(View.GONE);
            headwearImage.setVisibility(View.GONE);
            bestFriendImage.setVisibility(View.GONE);
            SvgaUtils.clear(headwearSvga);
            SvgaUtils.clear(bestFriendSvga);
            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            genderText.setVisibility(View.GONE);
            nickText.setText("");
            charmLayout.setVisibility(View.INVISIBLE);
        }

        /**
         * The position here is a mic position (-1 for the owner), not an adapter row. It is stored
         * first so clicks can report it even when the seat turns out empty.
         */
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            queueInfo = roomQueueInfo;
            micPosition = position;
            RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
            IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            waveView.stop();
            // Chosen before the early returns, so even an empty mic position 7 shows the boss "up"
            // icon.
            if (position == bossPosition) {
                upImage.setImageResource(R.drawable.icon_room_up_micro_boss);
            } else {
                upImage.setImageResource(R.drawable.icon_room_up_micro);
            }
            if (roomMicInfo == null) {
                this.clearMicState();
                return;
            }

            // A seat with mic info but no member is empty: after clearing, a locked seat shows the
            // lock icon instead of the up button, and mute is shown in both cases.
            if (chatRoomMember == null) {
                this.clearMicState();
                if (roomMicInfo.isMicLock()) {
                    upImage.setVisibility(View.GONE);
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                } else {
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    upImage.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.GONE);
                }
                // Empty mic seats show a numbered label filled with position + 1, so mic 0 shows
                // 1. The owner seat (-1) keeps the blank nick.
                if (position != -1) {
                    nickText.setText(context.getResources().getString(R.string.micro_position, position + 1));
                }
            } else if (TextUtils.isEmpty(chatRoomMember.getAccount()) || AccountUtils.toLong(chatRoomMember.getAccount()) <= 0) {
                this.clearMicState();
            } else {
                upImage.setVisibility(View.GONE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // Charm is looked up by the member's account. The hat and shit badges follow the
                // flags of the charm entry and are hidden whenever there is no entry or charm is
                // off.
                if (AvRoomDataManager.get().isHasCharm()) {
                    charmLayout.setVisibility(View.VISIBLE);
                    if (AvRoomDataManager.get().getmMicCharmInfo() != null) {
                        RoomCharmInfo info = AvRoomDataManager.get().getmMicCharmInfo().get(chatRoomMember.getAccount());

                        if (info != null) {
                            charmText.setText(formatCharm(info.getValue()));
                            charmHatImage.setVisibility(info.isWithHat() ? View.VISIBLE : View.GONE);
                            charmShitImage.setVisibility(info.isWithShit() ? View.VISIBLE : View.GONE);
                        } else {
                            charmText.setText("0");
                            charmHatImage.setVisibility(View.GONE);
                            charmShitImage.setVisibility(View.GONE);
                        }
                    } else {
                        charmText.setText("0");
                        charmHatImage.setVisibility(View.GONE);
                        charmShitImage.setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE keeps the charm layout's space, so the seat layout does not shift
                    // when charm is turned on or off.
                    charmLayout.setVisibility(View.INVISIBLE);
                    charmHatImage.setVisibility(View.GONE);
                    charmShitImage.setVisibility(View.GONE);
                }
                avatarBg.setVisibility(View.VISIBLE);
                genderText.setVisibility(View.VISIBLE);
                nickText.setText(chatRoomMember.getNick());
                // The gender badge also carries the seat number, mic position + 1, on a male or
                // female background; a gender of 1 selects male.
                genderText.setText(String.valueOf(position + 1));
                genderText.setBackgroundResource(chatRoomMember.getGender() == 1 ? R.drawable.ic_room_male : R.drawable.ic_room_female);
                charmSexImage.setBackgroundResource(chatRoomMember.getGender() == 1 ? R.drawable.ic_room_charm_male : R.drawable.ic_room_charm_female);
                ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), chatRoomMember.getAvatar(), avatarImage);
                loadHeadwear(position, chatRoomMember.getOrnUrl(), chatRoomMember.getHeadwear_url(), chatRoomMember.isDynamic_header());
                // When the member has the animated flag, the animated URL is used for the
                // best-friend decoration; otherwise the static picture URL is used.
                loadBestFriend(position, chatRoomMember.isHasVgg() ? chatRoomMember.getVggUrl() : chatRoomMember.getPicUrl(), chatRoomMember.isHasVgg());
            }
        }

        /**
         * Shows the best-friend decoration either as an SVGA animation or as a static image. An
         * empty URL hides both and clears the animation.
         */
        private void loadBestFriend(int position, String url, boolean isDynamic) {
            if (!TextUtils.isEmpty(url)) {
                if (isDynamic) {
                    try {
                        bestFriendSvga.setVisibility(View.VISIBLE);
                        bestFriendImage.setVisibility(View.GONE);
                        // skip reloading when the same animation is already playing on this mic
                        if (AvRoomDataManager.get().mMicBestFriendUrls.get(position) == null ||
                                !url.equals(AvRoomDataManager.get().mMicBestFriendUrls.get(position)) || !bestFriendSvga.isAnimating()) {
                            AvRoomDataManager.get().mMicBestFriendUrls.put(position, url);
                            String svgaUrl = UrlUtils.convert(url, UrlUtils.DEFAULT_TYPE);
                            SvgaUtils.play(context, bestFriendSvga, svgaUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), url, bestFriendImage);
                    bestFriendImage.setVisibility(View.VISIBLE);
                    bestFriendSvga.setVisibility(View.GONE);
                    // The SVGA view is cleared when the static image is shown, so an earlier
                    // animation does not keep running behind the image.
                    SvgaUtils.clear(bestFriendSvga);
                }
            } else {
                bestFriendImage.setVisibility(View.GONE);
                bestFriendSvga.setVisibility(View.GONE);
                SvgaUtils.clear(bestFriendSvga);
            }
        }

        private void loadHeadwear(int position, String ornUrl, String url, boolean isDynamic) {
            // A non-empty ornament URL takes priority and is always shown as a static image, even
            // when a headwear URL and the animated flag are also set.
            if (!TextUtils.isEmpty(ornUrl)) {
                ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), ornUrl, headwearImage);
                headwearImage.setVisibility(View.VISIBLE);
                headwearSvga.setVisibility(View.GONE);
                SvgaUtils.clear(headwearSvga);
            } else if (!TextUtils.isEmpty(url)) {
                if (isDynamic) {
                    try {
                        headwearSvga.setVisibility(View.VISIBLE);
                        headwearImage.setVisibility(View.GONE);
                        // skip reloading when the same animation is already playing on this mic
                        if (AvRoomDataManager.get().mMicHeadwearUrls.get(position) == null ||
                                !url.equals(AvRoomDataManager.get().mMicHeadwearUrls.get(position)) || !headwearSvga.isAnimating()) {
                            AvRoomDataManager.get().mMicHeadwearUrls.put(position, url);
                            String svgaUrl = UrlUtils.convert(url, UrlUtils.DEFAULT_TYPE);
                            SvgaUtils.play(context, headwearSvga, svgaUrl);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), url, headwearImage);
                    headwearImage.setVisibility(View.VISIBLE);
                    headwearSvga.setVisibility(View.GONE);
                    SvgaUtils.clear(headwearSvga);
                }
            } else {
                headwearImage.setVisibility(View.GONE);
                headwearSvga.setVisibility(View.GONE);
                SvgaUtils.clear(headwearSvga);
            }
        }

        /**
         * 魅力值超过100w单位 万。换算后四舍五入保留一位小数点
         *
         * @param charm 用户的魅力值
         * @return 换算后的魅力值
         */
        public String formatCharm(int charm) {
            // Values below 1,000,000 are shown unchanged, for example 999999. Larger values are
            // divided by 10,000 and rounded half-up to one decimal: 1,234,567 gives 123.4567,
            // shown as 123.5万, and 1,000,000 gives 100.0万.
            if (charm < 10000 * 100) {
                return charm + "";
            }
            double d = charm / 10000.0;
            BigDecimal bigDecimal = new BigDecimal(d);
            BigDecimal roundDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            return roundDecimal.doubleValue() + "万";
        }

        @Override
        public void onClick(View view) {
            // Quick repeated taps are dropped before any other check.
            if (RapidClickChecker.isRapidClick()) {
                return;
            }
            if (queueInfo == null) return;
            // Taps on a holder that has not been bound yet are ignored.
            if (micPosition == -2) return;

            if (listener != null) {
                if (view.getId() == R.id.up_image) {
                    // The owner seat (-1) forwards only avatar taps; its up and lock taps are
                    // dropped.
                    if (micPosition == -1) return;
                    listener.onUpClick(micPosition);
                } else if (view.getId() == R.id.lock_image) {
                    if (micPosition == -1) return;
                    listener.onLockClick(micPosition);
                } else if (view.getId() == R.id.avatar) {
                    listener.onAvatarClick(micPosition);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Always returns true, so a long press is consumed and no normal click follows it,
            // even when nothing is forwarded.
            if (queueInfo == null || micPosition == -2) return true;
            if (listener != null) {
                listener.onAvatarLongClick(micPosition);
            }
            return true;
        }
    }

    /**
     * Every callback receives a mic position: -1 for the owner seat and 0 to 7 for mic seats, not
     * adapter rows.
     */
    public interface MicroActionListener {
        void onAvatarClick(int position);

        void onUpClick(int position);

        void onLockClick(int position);

        void onAvatarLongClick(int position);
    }

}
