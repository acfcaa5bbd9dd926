package com.talvevex.twxq.room.audio;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.pelridor.erban.databinding.MusicBoxBinding;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.IPlayerCoreClient;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.room.audio.local.LocalMusicAdapter;

import java.util.List;

/**
 * 添加音乐: the room's music box (MusicBoxBinding): the device's songs, each added to the music
 * list with its button, and the song playing; next plays the list's next song.
 */
public class AddMusicListActivity extends BaseActivity {

    private MusicBoxBinding binding;
    private LocalMusicAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddMusicListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_music_list);
        binding.setClickListener(this);
        adapter = new LocalMusicAdapter(this);
        binding.playlistView.setLayoutManager(new LinearLayoutManager(this));
        binding.playlistView.setAdapter(adapter);
        onRefreshLocalMusic(player().getLocalMusicInfos());
        onMusicStop();
        player().refreshLocalMusic();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.backImage) {
            finish();
        } else if (v == binding.nextImage) {
            player().playNext();
        }
    }

    private static IPlayerCore player() {
        return CoreManager2.getCore(IPlayerCore.class);
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onRefreshLocalMusic(List<LocalMusicInfo> localMusicInfos) {
        adapter.setMusicList(localMusicInfos);
        adapter.notifyDataSetChanged();
        binding.playerLayout.setVisibility(localMusicInfos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onRefreshPlayerList(List<LocalMusicInfo> playerListMusicInfos) {
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPlaying(LocalMusicInfo musicInfo) {
        binding.titleText.setText(musicInfo.getSongName());
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPause(LocalMusicInfo musicInfo) {
        onMusicPlaying(musicInfo);
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onMusicStop() {
        LocalMusicInfo current = player().getCurrent();
        binding.titleText.setText(current == null ? "暂无播放歌曲" : current.getSongName());
    }
}
