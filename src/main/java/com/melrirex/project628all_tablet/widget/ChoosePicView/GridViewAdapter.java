/*
 * Feeds a picture-picker grid from a list of LocalMedia, showing each picture with a delete icon
 * and, while room remains, one trailing add tile. getCount caps the tile count at mNumber, and
 * getView decides per position whether to draw a picture or the add tile. Delete taps are handed
 * to OnPicDelListener along with the tapped item. refreshAdapter rewrites the same list the
 * adapter was built with, so the caller and the adapter share it. Two static helpers resize an
 * ImageView in dp and measure a view's natural width.
 */
package com.melrirex.project628all_tablet.widget.ChoosePicView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.DensityUtil;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<LocalMedia> mList;
    private OnPicDelListener mListener;
    /**
     * Maximum number of tiles, with the add tile counted.
     */
    private int mNumber;

    public GridViewAdapter(Context context, List<LocalMedia> list, int number, OnPicDelListener listener){
        this.mContext = context;
        this.mList = list;
        this.mNumber = number;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // One extra slot is reserved for the add tile, which is dropped when it would push the
        // count past mNumber. With mNumber 9, three pictures give 4 tiles and nine pictures give
        // 9.
        int count = 1;
        if (mList != null) {
            count = mList.size() + 1;
        }
        if (count > mNumber) {
            return mList.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refreshAdapter(List<LocalMedia> list){
        // Copies into the list given to the constructor rather than replacing it, so the caller's
        // list changes too.
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        ImageView picIv = convertView.findViewById(R.id.pic_iv);
        ImageView picDel = convertView.findViewById(R.id.pic_del);
        // Positions inside the list are pictures, and the position just past the end is the add
        // tile.
        if (position < mList.size()) {
            picDel.setVisibility(View.VISIBLE);
            LocalMedia media = mList.get(position);
            String path;
            // The compressed file wins whenever it exists. The crop path is used only for a crop
            // without compression, and the original path otherwise.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            Glide.with(mContext).load(path).into(picIv);
        } else {
            // The delete icon is hidden on the add tile, so only picture tiles can report a
            // delete.
            picDel.setVisibility(View.GONE);
            picIv.setImageResource(R.drawable.ic_add_pic);
        }

        picDel.setOnClickListener(v -> mListener.onPicDel(mList.get(position)));

        return convertView;
    }

    public static void setImageviewHW(ImageView imageView, int hightDP, int widthDP, Context context){
        //修改imageview的大小宽、高
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Only MarginLayoutParams are resized; other types or missing params leave the view as it
        // is.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            int px = DensityUtil.dip2px(context, hightDP);
            lp.height = px;
            px = DensityUtil.dip2px(context, widthDP);
            lp.width = px;
            imageView.setLayoutParams(lp);
        }
    }

    //获取view的宽
    public static int getWidth(View view) {
        // UNSPECIFIED lets the view report the width it wants without a parent limit; this runs a
        // measure pass on the view.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return (view.getMeasuredWidth());
    }

    public interface OnPicDelListener {
        void onPicDel(LocalMedia localMedia);
    }
}
