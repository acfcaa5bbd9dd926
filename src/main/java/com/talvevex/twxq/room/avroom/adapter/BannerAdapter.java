/*
 * Supplies the pages of a rolling view pager from a list of action dialog entries. Each page is an
 * ImageView showing the entry's alert picture with rounded corners and a default avatar
 * placeholder. The page count follows the list size.
 */
package com.talvevex.twxq.room.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;

import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {

    private List<ActionDialogInfo> items;
    private Context context;
    private LayoutInflater inflater;

    public BannerAdapter(List<ActionDialogInfo> items, Context context) {
        super();

        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // The position must lie within items; the pager asks only for indexes below getCount().
        final ActionDialogInfo bannerInfo = items.get(position);
        // Inflated with attachToRoot false because the pager adds the returned view to the
        // container itself.
        ImageView colorPointView = (ImageView) inflater.inflate(R.layout.banner_page_item, container, false);
        ImageLoader2.loadRoundImage(this.context, bannerInfo.getAlertWinPic(), colorPointView, R.dimen
                .common_cover_round_size, R.drawable.ic_default_avatar);
      colorPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RapidClickChecker.isRapidClick()) {
                    return;
                }
            }
        });

        return colorPointView;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return items == null ? 0 : items.size();
    }
}
