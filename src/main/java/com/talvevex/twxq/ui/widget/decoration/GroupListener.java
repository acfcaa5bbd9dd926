package com.talvevex.twxq.ui.widget.decoration;

import android.view.View;

/**
 * Tells a SectionDecoration which group an item belongs to and gives the header view for it.
 * Items with the same name form one group; null means no group.
 */
public interface GroupListener {

    String getGroupName(int position);

    View getGroupView(int position);
}
