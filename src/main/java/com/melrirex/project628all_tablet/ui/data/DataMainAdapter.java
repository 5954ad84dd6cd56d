/*
 * Binds each DataMainAdapterBean to the card layout, setting its title text and image resource. It
 * starts with an empty list, and the cards arrive later through setNewInstance.
 */
package com.melrirex.project628all_tablet.ui.data;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;

import java.util.ArrayList;

public class DataMainAdapter extends BaseQuickAdapter<DataMainAdapterBean, BaseViewHolder> {

    public DataMainAdapter() {
        super(R.layout.item_data_main_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, DataMainAdapterBean item) {
        // printNoNull guards the title passed to setText against null.
        helper.setText(R.id.home_item_name, StringPrintUtilsKt.printNoNull(item.getTitle()))
                .setImageResource(R.id.home_itme_image, item.getImgId());
    }
}
