/*
 * Binds RoomChoiceBean items and tracks at most one selected item. A selected item whose position
 * is 1 to 9 shows the matching numbered ball; any other item shows the bean's own resource.
 * onItemSelected flips the select flags on the backing data and calls notifyDataSetChanged, and
 * convert re-reads those flags when it rebinds.
 */
package com.talvevex.twxq.room.match;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.room.bean.RoomChoiceBean;

public class RoomChoiceAdapter extends BaseQuickAdapter {
    /**
     * Index into getData() of the selected item, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;

    private int[] ballDrawables = new int[]{
            R.drawable.ic_match_choice_ball_1,
            R.drawable.ic_match_choice_ball_2,
            R.drawable.ic_match_choice_ball_3,
            R.drawable.ic_match_choice_ball_4,
            R.drawable.ic_match_choice_ball_5,
            R.drawable.ic_match_choice_ball_6,
            R.drawable.ic_match_choice_ball_7,
            R.drawable.ic_match_choice_ball_8,
            R.drawable.ic_match_choice_ball_9
    };

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        RoomChoiceBean bean = (RoomChoiceBean)item;
        bindBall(helper,bean);
    }

    public RoomChoiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindBall(BaseViewHolder helper, RoomChoiceBean bean){
        ImageView imageView = helper.getView(R.id.rb_room_choice);
        // Positions are 1-based: position 3 gives index 2, which is ic_match_choice_ball_3, while
        // position 0 or anything above 9 falls back to the bean's resId.
        int resId = bean.getPosition()-1;
        if(bean.isSelect() && resId>=0 && resId<ballDrawables.length){
            imageView.setBackgroundResource(ballDrawables[resId]);
        }else{
            imageView.setBackgroundResource(bean.getResId());
        }
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * A random item selects an index drawn from MatchUtils.randomBetween(1, 9) with remove=true,
     * so the draw can move the selection but never clear it. If the drawn index equals the tapped
     * position, nothing changes.
     */
    public void onItemSelected(int position){
        if (((RoomChoiceBean) getData().get(position)).isRandom()) {
            int randomPosition = MatchUtils.randomBetween(1, 9);
            if (randomPosition!=position) {
                updateSelection(randomPosition,true);
            }
        }else{
            updateSelection(position,false);
        }
    }

    /**
     * Three cases. With nothing selected, it selects position. With another item selected, it
     * moves the selection. With the same item selected, it clears the selection unless remove is
     * true. For example, with 2 selected, position 5 selects 5 and clears 2, and position 5 again
     * resets to -1.
     */
    private void updateSelection(int position,boolean remove){
        if(selectedPosition == -1){
            ((RoomChoiceBean) getData().get(position)).setSelect(true);
            this.notifyDataSetChanged();
            selectedPosition = position;
        }else{
            if(selectedPosition!=position){
                ((RoomChoiceBean) getData().get(position)).setSelect(true);
                ((RoomChoiceBean) getData().get(selectedPosition)).setSelect(false);
                this.notifyDataSetChanged();
                selectedPosition = position;
            }else{
                if(!remove){
                    ((RoomChoiceBean) getData().get(selectedPosition)).setSelect(false);
                    this.notifyDataSetChanged();
                    selectedPosition = -1;
                }
            }
        }
    }
}
