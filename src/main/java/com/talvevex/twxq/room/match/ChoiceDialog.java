/*
 * Builds a dialog in code around a five-column grid of ten entries (the random entry, then balls 1
 * to 9) and three buttons, and runs a two-step exchange with the server. While choiceResult is
 * empty, grid taps select an entry and only the choose button shows. A successful choose request
 * stores the ball the server returns in choiceResult, and showState then swaps in the confirm and
 * abandon buttons with that ball marked. Confirm and abandon post the same form to different URLs
 * and close the dialog on code 200. Every request form comes from params, and every failure ends
 * in a toast.
 */
package com.talvevex.twxq.room.match;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomChoiceBean;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The choice-ball game: the user picks one of nine balls (or lets the random entry pick one; with
 * none picked the server draws one) and chooses it; the ball given is then kept (confirmed) or
 * given up. A non-empty "result" argument opens the dialog on a ball already given.
 */
public class ChoiceDialog extends BaseDialogFragment {

    /**
     * NUMBER_DRAWABLES must hold at least this many entries, since balls() reads
     * NUMBER_DRAWABLES[i - 1] for each i from 1 up to this count.
     */
    private static final int BALL_COUNT = 9;
    private static final int[] NUMBER_DRAWABLES = {
            R.drawable.ic_match_num_1, R.drawable.ic_match_num_2, R.drawable.ic_match_num_3,
            R.drawable.ic_match_num_4, R.drawable.ic_match_num_5, R.drawable.ic_match_num_6,
            R.drawable.ic_match_num_7, R.drawable.ic_match_num_8, R.drawable.ic_match_num_9
    };

    /**
     * The ball the server gave, as text; empty means none yet. It decides which buttons show and
     * whether grid taps change the selection, and it is the result sent by confirm and abandon.
     */
    private String choiceResult = "";
    private RoomChoiceAdapter adapter;
    private TextView resultText;
    private Button chooseButton;
    private Button confirmButton;
    private Button abandonButton;

    /** result: the ball already given ("1" to "9"), or empty to choose one. */
    public static ChoiceDialog newInstance(String result) {
        // The result is kept in the fragment's arguments, so onCreate reads it back from there,
        // also when the fragment is recreated.
        ChoiceDialog dialog = new ChoiceDialog();
        Bundle args = new Bundle();
        args.putString("result", result);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        // Only a non-null value replaces the empty default, so choiceResult is never null and
        // newInstance(null) opens the dialog in the choosing state.
        if (args != null && args.getString("result") != null) {
            choiceResult = args.getString("result");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent window background lets the white root's rounded corners show.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);

        TextView title = new TextView(getContext());
        title.setText("选球");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title);

        RecyclerView recyclerView = new RecyclerView(getContext());
        // Five columns for ten entries give two rows: the random entry with balls 1 to 4, then
        // balls 5 to 9.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Each item is a square ImageView with the rb_room_choice id, built here rather than from
        // layoutResId. Its margin is an eighth of its side, e.g. at density 2.0 the side is 88px
        // and each margin 11px.
        adapter = new RoomChoiceAdapter(0) {
            @Override
            protected View getItemView(int layoutResId, ViewGroup parent) {
                ImageView ball = new ImageView(parent.getContext());
                ball.setId(R.id.rb_room_choice);
                int size = (int) (44 * parent.getResources().getDisplayMetrics().density);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
                params.setMargins(size / 8, size / 8, size / 8, size / 8);
                ball.setLayoutParams(params);
                return ball;
            }
        };
        adapter.setNewData(balls());
        adapter.setOnItemClickListener((a, view, position) -> {
            // Once a ball is given the grid only displays it, and taps no longer change the
            // selection.
            if (StringUtils2.isEmpty(choiceResult)) {
                adapter.onItemSelected(position);
            }
        });
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        resultText = new TextView(getContext());
        resultText.setTextColor(Color.BLACK);
        resultText.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(resultText);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        chooseButton = new Button(getContext());
        chooseButton.setText("选择");
        chooseButton.setOnClickListener(v -> choose());
        buttons.addView(chooseButton);
        confirmButton = new Button(getContext());
        confirmButton.setText("确认");
        confirmButton.setOnClickListener(v -> confirm());
        buttons.addView(confirmButton);
        abandonButton = new Button(getContext());
        abandonButton.setText("放弃");
        abandonButton.setOnClickListener(v -> abandon());
        buttons.addView(abandonButton);
        root.addView(buttons);

        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        setCancelable(true);
        // Sets the buttons and text for the state read in onCreate before the view is returned.
        showState();
        return root;
    }

    /** Index 0 is the random entry, indexes 1 to 9 the balls 1 to 9 (what the adapter's random pick expects). */
    private static List<RoomChoiceBean> balls() {
        List<RoomChoiceBean> balls = new ArrayList<>();
        balls.add(new RoomChoiceBean(0, R.drawable.ic_match_question_mark, true));
        for (int i = 1; i <= BALL_COUNT; i++) {
            balls.add(new RoomChoiceBean(i, NUMBER_DRAWABLES[i - 1], false));
        }
        return balls;
    }

    /** Choosing while no ball is given; confirming or giving up once one is. */
    private void showState() {
        boolean given = StringUtils2.isNotEmpty(choiceResult);
        chooseButton.setVisibility(given ? View.GONE : View.VISIBLE);
        confirmButton.setVisibility(given ? View.VISIBLE : View.GONE);
        abandonButton.setVisibility(given ? View.VISIBLE : View.GONE);
        if (given) {
            resultText.setText("选中了" + choiceResult + "号球");
            // parseBall gives 0 for text that is not a number, and the random entry at position 0
            // is excluded, so then no entry is marked. E.g. "7" marks only the entry whose
            // position is 7, which is the eighth in the list.
            int ball = parseBall(choiceResult);
            List<RoomChoiceBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(data.get(i).getPosition() == ball && !data.get(i).isRandom());
            }
            adapter.notifyDataSetChanged();
        } else {
            resultText.setText("选一个球，不选则随机");
        }
    }

    /**
     * Surrounding spaces are trimmed first, so " 3 " gives 3; anything unparseable, such as "",
     * gives 0.
     */
    private static int parseBall(String result) {
        try {
            return Integer.parseInt(result.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds the form shared by all three requests: the current uid, the current room's id (or an
     * empty string when no room info is held), a fixed type "2", the ball as result, and the
     * ticket value from IAuthCore.
     */
    private Map<String, String> params(String result) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", "" + CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        params.put("roomId", AvRoomDataManager.get().mCurrentRoomInfo != null
                ? "" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() : "");
        params.put("type", "2");
        params.put("result", result);
        params.put("ticket", String.valueOf(CoreManager2.getCore(IAuthCore.class).getTicket()));
        return params;
    }

    /** Asks for the picked ball, or with none picked for a random one. */
    private void choose() {
        // Index 0 is the random entry, so only an index of 1 or more sends a ball number, and
        // anything lower sends an empty result. E.g. index 4 sends "4", while the random entry
        // sends "".
        int selected = adapter.getSelectedPosition();
        String ball = selected >= 1 ? String.valueOf(((RoomChoiceBean) adapter.getData().get(selected)).getPosition()) : "";
        // The button stays disabled until the reply or error arrives, so a second tap cannot send
        // another request meanwhile.
        chooseButton.setEnabled(false);
        HttpClient.getInstance().postRequest(UriProvider.postRoomMatchChoose(), params(ball), new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                chooseButton.setEnabled(true);
                JsonMap json = (JsonMap) response;
                // The reply counts as a success only with code 200 and a non-empty data field. Its
                // data becomes the given ball, and showState switches to confirm and abandon.
                if (json != null && json.getInt("code") == 200 && StringUtils2.isNotEmpty(json.getString("data"))) {
                    choiceResult = json.getString("data");
                    showState();
                } else {
                    // With no parsed reply a fixed text is shown; otherwise the server's message
                    // is shown.
                    toast(json == null ? "选择失败" : json.getString("message"));
                }
            }

            @Override
            public void onError(Exception e) {
                chooseButton.setEnabled(true);
                toast("网络异常，请重试");
            }
        });
    }

    /** Keeps the ball given; the game is over. */
    private void confirm() {
        end(UriProvider.postRoomMatchConfirm(), confirmButton, "确认失败");
    }

    /** Gives the ball up; the game is over. */
    private void abandon() {
        end(UriProvider.cancelRoomMatchConfirm(), abandonButton, "放弃失败");
    }

    /** Sends the ball given to url; the dialog closes when the server agrees. */
    private void end(String url, Button button, String failText) {
        // Shared by confirm and abandon. Only the tapped button is disabled while its request
        // runs, and it is enabled again on every outcome.
        button.setEnabled(false);
        HttpClient.getInstance().postRequest(url, params(choiceResult), new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                button.setEnabled(true);
                JsonMap json = (JsonMap) response;
                if (json != null && json.getInt("code") == 200) {
                    // dismissAllowingStateLoss closes the dialog even when the reply arrives after
                    // the host has saved its state.
                    dismissAllowingStateLoss();
                } else {
                    toast(json == null ? failText : json.getString("message"));
                }
            }

            @Override
            public void onError(Exception e) {
                button.setEnabled(true);
                toast("网络异常，请重试");
            }
        });
    }

    /**
     * A reply can arrive after the fragment is detached, when getContext() returns null; in that
     * case no toast is shown.
     */
    private void toast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
