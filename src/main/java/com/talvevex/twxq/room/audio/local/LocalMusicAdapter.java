/*
 * Shows local songs in a RecyclerView, one row per song. Each row shows the song name, its
 * duration as min:sec, and its artist names joined by commas. It also shows either an add button
 * or an ok mark, depending on whether the song is already in the player list. Tapping add sends
 * the row's LocalMusicInfo, kept as the button's tag, to the player core's addMusicToPlayerList.
 * setMusicList only stores the list reference, and rows read from that list when they are bound.
 */
package com.talvevex.twxq.room.audio.local;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

import java.util.List;

/**
 * <p> 本地音乐列表适配器 </p>
 */

public class LocalMusicAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * May be null until setMusicList is called; getItemCount then reports zero, so no row is ever
     * bound against a null list.
     */
    private List<LocalMusicInfo> musicList;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a MusicViewHolder from
        // createItemHolder.
        bindSongItem((MusicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LocalMusicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to it are seen the next time a row is
     * bound.
     */
    public void setMusicList(List<LocalMusicInfo> musicList) {
        this.musicList = musicList;
    }

    /**
     * Holds the row's child views, looked up once when the row view is created.
     */
    static class MusicViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView artistText;
        TextView durationText;
        ImageView okButton;
        ImageView addButton;

        public MusicViewHolder(View itemView) {
            super(itemView);

            okButton = (ImageView) itemView.findViewById(R.id.ok_btn);
            addButton = (ImageView) itemView.findViewById(R.id.add_btn);
            nameText = (TextView) itemView.findViewById(R.id.music_name);
            artistText = (TextView) itemView.findViewById(R.id.artist_name);
            durationText = (TextView) itemView.findViewById(R.id.duration);
        }
    }

    public MusicViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_local_music, parent, false);
        MusicViewHolder vh = new MusicViewHolder(v);
        return vh;
    }

    public void bindSongItem(MusicViewHolder musicViewHolder, int position) {
        LocalMusicInfo entry = musicList.get(position);
        musicViewHolder.nameText.setText(entry.getSongName());
        musicViewHolder.durationText.setText(DateFormatUtils.formatTime(entry.getDuration(), "min:sec"));
        // The size check ensures at least one name is appended, so the trailing-comma removal
        // below always has a character to delete.
        if (entry.getArtistNames() != null && entry.getArtistNames().size() > 0) {
            StringBuffer nameValue = new StringBuffer();
            for (int i = 0; i < entry.getArtistNames().size(); i++) {
                nameValue.append(entry.getArtistNames().get(i));
                nameValue.append(",");
            }
            // Drops the comma left after the last name; for example, artists A and B build "A,B,"
            // and end as "A,B".
            nameValue.deleteCharAt(nameValue.length() - 1);
            musicViewHolder.artistText.setText(nameValue.toString());
        } else {
            musicViewHolder.artistText.setText("");
        }
        // Both buttons are set on every bind because a recycled row keeps the visibility from the
        // song it showed before.
        if (entry.isInPlayerList()) {
            musicViewHolder.addButton.setVisibility(View.GONE);
            musicViewHolder.okButton.setVisibility(View.VISIBLE);
        } else {
            musicViewHolder.addButton.setVisibility(View.VISIBLE);
            musicViewHolder.okButton.setVisibility(View.GONE);
        }
        // The tag carries the song to onClick, and this adapter is the single listener shared by
        // every row's add button.
        musicViewHolder.addButton.setTag(entry);
        musicViewHolder.addButton.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        if (musicList == null) {
            return 0;
        }
        return musicList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was set to this row's song in bindSongItem, so the cast matches.
        LocalMusicInfo info = (LocalMusicInfo) v.getTag();
        CoreManager2.getCore(IPlayerCore.class).addMusicToPlayerList(info);
    }
}
