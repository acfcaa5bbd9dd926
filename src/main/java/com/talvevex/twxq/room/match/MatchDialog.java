/*
 * Runs a three-number room match in a dialog: spinning digit animations, a server draw, then
 * confirm or abandon. Pressing OK starts the animations and, one second later, requestMatch asks
 * the server for three numbers. On success showResultImages stores them in resultNumbers and shows
 * them, and a match face is sent. The show button then posts those same numbers through
 * confirmMatch, and the abandon image posts them through cancelMatch; each dismisses the dialog
 * once the server answers with code 200. isMatching and setCancelable(false) keep a draw from
 * being restarted or dismissed while it is pending.
 */
package com.talvevex.twxq.room.match;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.Map;

public class MatchDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Preset draw as comma-separated numbers; when non-empty the dialog opens showing it, with
     * confirm enabled instead of OK.
     */
    private String matchResult = "";
    private ImageView auto1Image;
    private ImageView auto2Image;
    private ImageView auto3Image;
    private Button okButton;
    private Button showButton;
    private ImageView abandonImage;
    private AnimationDrawable animation1;
    private AnimationDrawable animation2;
    private AnimationDrawable animation3;
    /**
     * The three drawn numbers, filled only by showResultImages; they stay 0 until a draw is shown,
     * which cancelMatch treats as no draw.
     */
    private int[] resultNumbers = new int[3];
    /**
     * True from startAnimation until requestMatch's callback finishes, so repeated OK taps during
     * a draw are ignored.
     */
    private boolean isMatching = false;

    /**
     * The result string travels in the arguments Bundle under "result", so onCreate can read it
     * back when the fragment is recreated.
     */
    public static MatchDialog newInstance(String result) {
        MatchDialog dialog = new MatchDialog();
        Bundle args = new Bundle();
        args.putString("result", result);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Adds the dialog to the back stack and commits with state loss allowed, so showing it after
     * the host has saved its state does not throw.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            matchResult = args.getString("result");
            // A missing key yields null; normalising to "" lets onViewCreated test emptiness
            // without a null check.
            matchResult = matchResult == null ? "" : matchResult;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates against the window's content view for layout params but does not attach; the
        // transparent background and WRAP_CONTENT layout let the layout's own shape show, centred.
        Window window = getDialog().getWindow();
        ViewGroup viewGroup = window.findViewById(android.R.id.content);
        View view = inflater.inflate(R.layout.dialog_room_match, viewGroup, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners();

        // A preset result skips the draw: for "4,7,2" the digits 4, 7 and 2 are shown and only the
        // confirm button is enabled.
        if (StringUtils2.isNotEmpty(matchResult)) {
            okButton.setEnabled(false);
            showButton.setEnabled(true);
            String[] results = matchResult.split(",");
            // Fewer than three parts leaves the default images while the buttons still say a
            // result exists.
            if (results != null && results.length >= 3) {
                showResultImages(results);
            }
        } else {
            okButton.setEnabled(true);
            showButton.setEnabled(false);
        }
    }

    private void initViews(View view) {
        auto1Image = view.findViewById(R.id.iv_match_auto1);
        auto2Image = view.findViewById(R.id.iv_match_auto2);
        auto3Image = view.findViewById(R.id.iv_match_auto3);
        okButton = view.findViewById(R.id.btn_match_ok);
        showButton = view.findViewById(R.id.btn_match_show);
        abandonImage = view.findViewById(R.id.iv_match_abandon);
    }

    private void setListeners() {
        okButton.setOnClickListener(this);
        showButton.setOnClickListener(this);
        abandonImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_match_ok:
                startAnimation();
                break;
            case R.id.btn_match_show:
                // Both buttons are disabled before the request so a second tap cannot post twice;
                // the callbacks re-enable confirm on failure.
                okButton.setEnabled(false);
                showButton.setEnabled(false);
                confirmMatch();
                break;
            case R.id.iv_match_abandon:
                okButton.setEnabled(false);
                showButton.setEnabled(false);
                cancelMatch();
                break;
            default:
                break;
        }
    }

    /**
     * 请求比赛
     */
    public void requestMatch() {
        // Posts an empty result so the server picks the numbers; roomId is "" when no room is
        // current.
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", "" + CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        params.put("roomId",
                AvRoomDataManager.get().mCurrentRoomInfo != null
                ? "" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() : "");
        params.put("type", "1");
        params.put("result", "");
        params.put("ticket", String.valueOf(CoreManager2.getCore(IAuthCore.class).getTicket()));

        HttpClient.getInstance().postRequest(UriProvider.postRoomMatchChoose(), params, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JsonMap) response);
            }

            @Override
            public void onError(Exception e) {
                // On a network error the digits go back to question marks and OK is re-enabled, so
                // the user can draw again.
                resetImages();
                isMatching = false;
                setCancelable(true);
            }

            // Only code 200 with data holding at least three comma-separated parts counts as a
            // draw; every other case resets the images, and a non-200 reply with a body also shows
            // its message as a toast.
            private void handleResponse(JsonMap json) {
                if (json != null && json.getInt("code") == 200) {
                    String result = json.getString("data");
                    if (StringUtils2.isNotEmpty(result)) {
                        String[] results = result.split(",");
                        if (results != null && results.length >= 3) {
                            stopAnimation();
                            showResultImages(results);
                            // Sends the unconfirmed draw with false; confirmMatch later sends the
                            // same numbers with true.
                            CoreManager2.getCore(IFaceCore.class).sendRoomMatchFace(false, resultNumbers, 23);
                            okButton.setEnabled(false);
                            showButton.setEnabled(true);
                            abandonImage.setVisibility(View.VISIBLE);
                        } else {
                            resetImages();
                        }
                    } else {
                        resetImages();
                    }
                } else {
                    resetImages();
                    if (getContext() != null && json != null) {
                        Toast.makeText(getContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every response path, releasing the draw lock and allowing the dialog to
                // be dismissed again.
                isMatching = false;
                setCancelable(true);
            }
        });
    }

    /**
     * 显示比赛结果（3个数字）
     */
    private void showResultImages(String[] results) {
        for (int i = 0; i < 3; i++) {
            resultNumbers[i] = Integer.valueOf(results[i]);
            if (i == 0) {
                auto1Image.setImageResource(MatchUtils.getNumberImageRes(resultNumbers[i]));
            } else if (i == 1) {
                auto2Image.setImageResource(MatchUtils.getNumberImageRes(resultNumbers[i]));
            } else {
                auto3Image.setImageResource(MatchUtils.getNumberImageRes(resultNumbers[i]));
            }
        }
    }

    /**
     * 重置数字图片(显示问号表示随机)
     */
    private void resetImages() {
        // Stops the animations first, then shows question marks and enables only OK, the state
        // before any draw.
        stopAnimation();
        auto1Image.setImageResource(R.drawable.ic_match_question_mark);
        auto2Image.setImageResource(R.drawable.ic_match_question_mark);
        auto3Image.setImageResource(R.drawable.ic_match_question_mark);
        okButton.setEnabled(true);
        showButton.setEnabled(false);
    }

    /**
     * 确认比赛3个数字
     */
    public void confirmMatch() {
        if (resultNumbers == null || resultNumbers.length < 3) {
            return;
        }
        // Rebuilds the draw in the same comma-separated form the server returned, e.g. {4,7,2}
        // becomes "4,7,2".
        String result = resultNumbers[0] + "," + resultNumbers[1] + "," + resultNumbers[2];
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", "" + CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        params.put("roomId",
                AvRoomDataManager.get().mCurrentRoomInfo != null
                ? "" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() : "");
        params.put("type", "1");
        params.put("result", result);
        params.put("ticket", String.valueOf(CoreManager2.getCore(IAuthCore.class).getTicket()));

        HttpClient.getInstance().postRequest(UriProvider.postRoomMatchConfirm(), params, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JsonMap) response);
            }

            @Override
            public void onError(Exception e) {
                // A failed confirm keeps the drawn numbers and re-enables only the confirm button
                // so it can be retried.
                okButton.setEnabled(false);
                showButton.setEnabled(true);
            }

            private void handleResponse(JsonMap json) {
                if (json != null && json.getInt("code") == 200) {
                    abandonImage.setVisibility(View.GONE);
                    CoreManager2.getCore(IFaceCore.class).sendRoomMatchFace(true, resultNumbers, 23);
                    // Sends the confirmed face with true before closing; on failure the dialog
                    // stays open with confirm re-enabled.
                    dismiss();
                } else {
                    if (getContext() != null && json != null) {
                        Toast.makeText(getContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    okButton.setEnabled(false);
                    showButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 取消比赛
     */
    public void cancelMatch() {
        // Any zero means no draw has been shown, so nothing is posted and the dialog returns to
        // its OK-only state.
        if (resultNumbers == null || resultNumbers.length < 3 || resultNumbers[0] == 0
                || resultNumbers[1] == 0 || resultNumbers[2] == 0) {
            okButton.setEnabled(true);
            showButton.setEnabled(false);
            return;
        }
        String result = resultNumbers[0] + "," + resultNumbers[1] + "," + resultNumbers[2];
        Map<String, String> params = RequestParams.newParams();
        // Unlike the other requests, the ticket is put in without String.valueOf conversion.
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("uid", "" + CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        params.put("roomId",
                AvRoomDataManager.get().mCurrentRoomInfo != null
                ? "" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() : "");
        params.put("type", "1");
        params.put("result", result);

        HttpClient.getInstance().postRequest(UriProvider.cancelRoomMatchConfirm(), params, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JsonMap) response);
            }

            @Override
            public void onError(Exception e) {
                okButton.setEnabled(false);
                showButton.setEnabled(true);
            }

            private void handleResponse(JsonMap json) {
                if (json != null && json.getInt("code") == 200) {
                    CoreManager2.getCore(IFaceCore.class).sendRoomMatchAbandon(25);
                    dismiss();
                } else {
                    if (getContext() != null && json != null) {
                        Toast.makeText(getContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    okButton.setEnabled(false);
                    showButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * The flag and non-cancelable state set here are cleared only in requestMatch's callbacks.
     */
    private void startAnimation() {
        if (isMatching) return;
        isMatching = true;
        setCancelable(false);

        // Each animation is loaded once and reused on later draws; three separate instances let
        // each image run its own.
        if (animation1 == null) {
            animation1 = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_match_random);
        }
        if (animation2 == null) {
            animation2 = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_match_random);
        }
        if (animation3 == null) {
            animation3 = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_match_random);
        }
        auto1Image.setImageDrawable(animation1);
        auto2Image.setImageDrawable(animation2);
        auto3Image.setImageDrawable(animation3);
        animation1.start();
        animation2.start();
        animation3.start();

        // The request fires one second after the animations start, so they are visible for at
        // least that long before a reply can replace them.
        new Handler().postDelayed(() -> requestMatch(), 1000);
    }

    /**
     * Only running animations are stopped; a null check covers calls made before any draw started.
     */
    private void stopAnimation() {
        if (animation1 != null && animation1.isRunning()) {
            animation1.stop();
        }
        if (animation2 != null && animation2.isRunning()) {
            animation2.stop();
        }
        if (animation3 != null && animation3.isRunning()) {
            animation3.stop();
        }
    }

    /**
     * Clears any view animation left on the three digit images when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (auto1Image != null) {
            auto1Image.clearAnimation();
        }
        if (auto2Image != null) {
            auto2Image.clearAnimation();
        }
        if (auto3Image != null) {
            auto3Image.clearAnimation();
        }
    }
}
