/*
 * A floating room control whose pair button fans out match and choice buttons and opens match or
 * choice dialogs. Tapping pair while collapsed calls requestMatch, and the server status decides
 * what happens. Status -1 hides the whole view. Otherwise, for the room owner or a user on the
 * mic, the view is shown: status 0 expands the buttons, 1 opens the match dialog and 2 opens the
 * choice dialog. pairSelected is the shared expanded flag, and togglePairMode, the dialog openers
 * and setShowState keep the pair icon and animations in step with it.
 */
package com.talvevex.twxq.room.match;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.Map;

public class RoomMatchView extends RelativeLayout implements View.OnClickListener {
    /**
     * True while the match and choice buttons are expanded. Change it only through togglePairMode
     * or setShowState so that the icon and the animations stay consistent.
     */
    private boolean pairSelected = false;
    private Context context;
    private ImageView pairButton,matchButton,choiceButton;

    public RoomMatchView(Context context) {
        this(context, null);
    }

    public RoomMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context){
        pairSelected = false;
        inflate(context, R.layout.layout_pair_container, this);
        pairButton = (ImageView)findViewById(R.id.iv_room_pair);
        matchButton = (ImageView)findViewById(R.id.iv_room_match);
        choiceButton = (ImageView)findViewById(R.id.iv_room_choice);
        pairButton.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        choiceButton.setOnClickListener(this);
    }

    /**
     * With play=true the target scales from 1 to 60 and slides 300 px left over 300 ms. With
     * play=false it runs the same path in reverse, back to scale 1 and no offset.
     */
    private void animateMatchView(final View target, boolean play) {
        if(target==null)
            return;
        target.clearAnimation();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", play?1.0f:60.0f, play?60.0f:1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", play?1.0f:60.0f, play?60.0f:1.0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationX",play?0f:-300f,play?-300f:0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translationY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target != null) {
                    target.clearAnimation();
                }
            }
        });
    }

    /**
     * Same motion as animateMatchView but with a 210 px slide, so the choice button stops short of
     * where the match button ends at 300 px.
     */
    private void animateChoiceView(final View target, boolean play) {
        if(target==null)
            return;
        target.clearAnimation();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", play?1.0f:60.0f, play?60.0f:1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", play?1.0f:60.0f, play?60.0f:1.0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationX",play?0f:-210f,play?-210f:0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translationY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target != null) {
                    target.clearAnimation();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_room_pair:
                // When expanded, a tap collapses the buttons; when collapsed, it asks the server,
                // and the buttons expand only if it answers status 0.
                if(pairSelected){
                    togglePairMode();
                }else{
                    requestMatch(false);
                }
                break;
            case R.id.iv_room_match:
                // Direct taps open the dialogs with an empty string; the server path passes its
                // result string instead.
                showMatchDialog("");
                break;
            case R.id.iv_room_choice:
                showChoiceDialog("");
                break;
        }
    }

    /**
     * onUpdateTips=true refreshes visibility only: handleMatchState still shows the view but skips
     * toggling and dialogs.
     */
    public void requestMatch(final boolean onUpdateTips){
        Map params = RequestParams.newParams();
        params.put("uid", ""+CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        params.put("ticket",String.valueOf(CoreManager2.getCore(IAuthCore.class).getTicket()));
        // roomId is sent as an empty string when there is no current room info.
        params.put("roomId",AvRoomDataManager.get().mCurrentRoomInfo!=null?(""+AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()):"");
        HttpClient.getInstance().request(UriProvider.getRoomMatch(), params, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                 handleResponse((JsonMap) data);
            }

            public void handleResponse(JsonMap response){
                // Any code other than 200 shows the server message as a toast; a null response
                // shows nothing.
                if (response != null && response.getInt("code") == 200) {
                    JsonMap jsonMap = response.getJsonMap("data");
                    if(jsonMap!=null){
                        int status = jsonMap.getInt("status");
                        String data = jsonMap.getString("result");
                        // Status -1 hides the view whatever the user's role.
                        if(status==-1){
                            if(RoomMatchView.this.getVisibility()==VISIBLE)
                                RoomMatchView.this.setVisibility(GONE);
                        }else{
                            // Users who are neither the owner nor on the mic see no change at all.
                            if(AvRoomDataManager.get().isRoomOwner()){//房主拥有权限
                                handleMatchState(status, onUpdateTips, data);
                            }else if(AvRoomDataManager.get().isOnMic(CoreManager2.getCore(IAuthCore.class).getCurrentUid())){
                                handleMatchState(status, onUpdateTips, data);
                            }
                        }
                    }
                } else {
                    if(getContext()!=null && response!=null)
                        Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            // Network errors are ignored, and the view keeps its current state.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Status values other than 0, 1 and 2 only make the view visible.
     */
    private void handleMatchState(int status,boolean onUpdateTips,String data){
        if(RoomMatchView.this.getVisibility()==GONE)
            RoomMatchView.this.setVisibility(VISIBLE);
        if(!onUpdateTips){
            if(status==0){
                togglePairMode();
            }else if(status==1){
                showMatchDialog(data);
            }else if(status==2){
                showChoiceDialog(data);
            }
        }
    }

    private void showMatchDialog(String data){
        MatchDialog dialog = MatchDialog.newInstance(data);
        // The dialog is shown only when the view is hosted in a BaseMvpActivity, but expanded
        // buttons collapse either way.
        if(context instanceof BaseMvpActivity)
            dialog.show(((BaseMvpActivity)context).getSupportFragmentManager(),"match");
        if(pairSelected)
            togglePairMode();
    }

    private void showChoiceDialog(String data){
        ChoiceDialog dialog = ChoiceDialog.newInstance(data);
        if(context instanceof BaseMvpActivity)
            dialog.show(((BaseMvpActivity)context).getSupportFragmentManager(),"choice");
        if(pairSelected)
            togglePairMode();
    }

    private void togglePairMode(){
        if(pairSelected){
            pairSelected = false;
            pairButton.setImageResource(R.drawable.ic_room_pair_unselected);
            animateMatchView(matchButton, false);
            animateChoiceView(choiceButton, false);
        }else{
            pairButton.setImageResource(R.drawable.ic_room_pair_selected);
            pairSelected = true;
            animateMatchView(matchButton, true);
            animateChoiceView(choiceButton, true);
        }
    }

    /**
     * hide=true collapses expanded buttons and then hides the view; hide=false only makes it
     * visible and leaves it collapsed.
     */
    public void setShowState(boolean hide){
        if(hide){
            if(pairSelected) {
                pairButton.setImageResource(R.drawable.ic_room_pair_unselected);
                animateMatchView(matchButton, false);
                animateChoiceView(choiceButton, false);
                pairSelected = false;
            }
            if(RoomMatchView.this.getVisibility()==VISIBLE)
                RoomMatchView.this.setVisibility(GONE);
        }else{
            if(RoomMatchView.this.getVisibility()==GONE)
                RoomMatchView.this.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clears leftover view animations on both buttons once the view leaves the window.
        if (matchButton != null) {
            matchButton.clearAnimation();
        }
        if (choiceButton != null) {
            choiceButton.clearAnimation();
        }
    }
}
