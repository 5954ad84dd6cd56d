package com.melrirex.project628all_tablet.widget.alertview;

/**
 * position：-1 取消，-2 刷新，其余为按钮下标（先 destructive，后 others）
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
