/*
 * Shows the user's saved BLE devices as rows followed by an add tile, and forwards row taps, name
 * edits, long presses, deletes and add taps to one listener. The last list entry is always drawn
 * as the add tile, so a list of n entries gives n-1 device rows. While binding, each row's
 * connected state is worked out from BleHelper and DataManager and written back into its
 * BleDevice. A long press puts an entry into delete mode, which swaps its edit icon for a delete
 * area.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.manager.DataManager;

import java.util.List;

public class AddDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AddDeviceAdapter";
    /**
     * 设备item
     */
    private static final int TYPE_DEVICE = 1;
    /**
     * 添加设备item
     */
    private static final int TYPE_DEVICE_ADD = 2;
    private OnItemClickListener listener;
    private Context mContext;
    /**
     * The caller's list, held by reference; its last entry is the slot bound to the add tile, and
     * its connected and showDelete flags are changed in place while binding and on clicks.
     */
    private List<BleDevice> bleDeviceList;

    public AddDeviceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<BleDevice> bleDeviceList) {
        this.bleDeviceList = bleDeviceList;
        notifyDataSetChanged();
    }

    public void disconnectAllDevice() {
        // Walks the stored list, so setData must have been called first; the trailing add entry is
        // reset too.
        for (BleDevice bleDevice : bleDeviceList) {
            bleDevice.setConnected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 entries, positions 0 to 2 are device rows and position 3 is the add
        // tile.
        return position == bleDeviceList.size() - 1 ? TYPE_DEVICE_ADD : TYPE_DEVICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_DEVICE:
                return new DeviceViewHolder(inflater.inflate(R.layout.item_device, parent, false));
            case TYPE_DEVICE_ADD:
                return new AddDeviceViewHolder(inflater.inflate(R.layout.item_device_add, parent, false));
            default:
                // getItemViewType only returns the two types above, so this branch is reached only
                // if that mapping changes.
                throw new IllegalArgumentException("不支持类型为" + viewType + "的布局类型");
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (bleDeviceList == null) return;
        if (bleDeviceList.size() <= 0) return;
        final BleDevice bleDevice = bleDeviceList.get(position);
        if (bleDevice == null) return;
        if (holder instanceof DeviceViewHolder) {
            final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

            Log.i(TAG, "onBindViewHolder --- position = " + position);
            Log.i(TAG, "onBindViewHolder --- bleDevice = " + bleDevice);
            Log.i(TAG, "onBindViewHolder --- bleDevice.getName() = " + bleDevice.getName());
            deviceViewHolder.tvDeviceName.setText(bleDevice.getName());
            try {
                // Disk caching is off, so the icon is fetched again on each load; a failure is
                // printed and the rest of the row still binds.
                Glide.with(mContext).load(bleDevice.getImage_src()).diskCacheStrategy(DiskCacheStrategy.NONE).into(deviceViewHolder.ivDeviceIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataManager dataManager = DataManager.getInstance();
            Log.i(TAG, "onBindViewHolder --- dataManager.getDeviceId() = " + dataManager.getDeviceId());
            // With no current device in BleHelper, or no stored uuid on the entry, the row shows
            // as disconnected.
            if (BleHelper.getBleDevice() == null || TextUtils.isEmpty(bleDevice.getAndroid_uuid())) {
                bleDevice.setConnected(false);
            } else {
                if (dataManager.getBleDevice() != null && dataManager.getBleDevice().getDevice() != null) {
                    // Only the entry whose id equals DataManager's device id is rechecked; every
                    // other entry keeps whatever connected flag it already had.
                    if (bleDevice.getId() == dataManager.getDeviceId()) {
                        Log.i(TAG, "onBindViewHolder --- dataManager.getBleDevice() = " + dataManager.getBleDevice());
                        //用设备Uuid比对，判断是否已连接
                        String bleDeviceUuid = dataManager.getBleDevice().getDevice().getAddress();
                        String bleUuid = bleDevice.getAndroid_uuid();
                        // Connected only when the stored uuid equals the Bluetooth address of
                        // DataManager's device, the same string on both sides.
                        bleDevice.setConnected(bleUuid.equals(bleDeviceUuid));
                    }
                }
            }
            deviceViewHolder.ivDeviceLink.setImageResource(bleDevice.isConnected() ? R.mipmap.ic_mine_device_on : R.mipmap.ic_mine_device_off);
            ImageView ivEdit = deviceViewHolder.ivDeviceEditName;
            ImageView ivDelete = deviceViewHolder.ivDeviceDelete;
            ConstraintLayout layoutItem = deviceViewHolder.layoutItem;
            ConstraintLayout layoutDelete = deviceViewHolder.layoutDelete;
            // Delete mode hides the edit icon and shows the delete area; otherwise the reverse.
            ivEdit.setVisibility(bleDevice.isShowDelete() ? View.GONE : View.VISIBLE);
            layoutDelete.setVisibility(bleDevice.isShowDelete() ? View.VISIBLE : View.GONE);

            ivEdit.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onDeviceEditNameClick(position, bleDevice);
                }
            });
            layoutItem.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onDeviceItemClick(position, bleDevice);
                }
            });
            layoutItem.setOnLongClickListener(view -> {
                // Only flags this entry and does not redraw, so the delete area appears once the
                // row is bound again, for example after the listener refreshes the list.
                bleDevice.setShowDelete(true);
                if (listener != null) {
                    listener.onDeviceItemLongClick();
                }
                Log.i(TAG, "onBindViewHolder --- onLongClick ");
                // Returning true consumes the long press, so a plain click is not also fired.
                return true;
            });
            ivDelete.setOnClickListener(view -> {
                // Changes these views directly, without a rebind, before the listener is told.
                ivEdit.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onDeviceDeleteClick(position, bleDevice);
                }
            });
            // Turns off the row's click handling; the next bind turns it back on, because setting
            // the click listener makes the view clickable again.
            layoutDelete.setOnClickListener(view -> layoutItem.setClickable(false));
        } else if (holder instanceof AddDeviceViewHolder) {
            ConstraintLayout layoutAdd = ((AddDeviceViewHolder) holder).layoutAdd;
            // Reads the trailing entry's showDelete flag, not the long-pressed one's, so the tile
            // hides only when that last entry is flagged.
            layoutAdd.setVisibility(bleDevice.isShowDelete() ? View.GONE : View.VISIBLE);
            layoutAdd.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onAddItemClick();
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the trailing add slot; a null or empty list gives zero
        // rows.
        if (bleDeviceList == null)
            return 0;
        if (bleDeviceList.size() > 0) {
            return bleDeviceList.size();
        }
        return 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName;
        private ImageView ivDeviceLink, ivDeviceEditName, ivDeviceIcon, ivDeviceDelete;
        private ConstraintLayout layoutItem, layoutDelete;

        private DeviceViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivDeviceLink = itemView.findViewById(R.id.iv_device_link);
            ivDeviceEditName = itemView.findViewById(R.id.iv_device_edit_name);
            ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            ivDeviceDelete = itemView.findViewById(R.id.iv_device_delete);
            layoutItem = itemView.findViewById(R.id.constraint_layout_device_item);
            layoutDelete = itemView.findViewById(R.id.constraint_layout_device_delete);
        }
    }

    private class AddDeviceViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout layoutAdd;

        private AddDeviceViewHolder(View itemView) {
            super(itemView);
            layoutAdd = itemView.findViewById(R.id.constraint_layout_device_add);
        }
    }

    //点击事件监听
    public interface OnItemClickListener {
        /**
         * 点击Device
         *
         * @param position
         * @param bleDevice
         */
        void onDeviceItemClick(int position, BleDevice bleDevice);

        /**
         * 点击Device编辑名字
         *
         * @param position
         * @param bleDevice
         */
        void onDeviceEditNameClick(int position, BleDevice bleDevice);

        /**
         * 长按item
         */
        void onDeviceItemLongClick();

        /**
         * 点击Device删除
         *
         * @param position
         * @param bleDevice
         */
        void onDeviceDeleteClick(int position, BleDevice bleDevice);

        /**
         * 点击添加按钮
         */
        void onAddItemClick();
    }


}
