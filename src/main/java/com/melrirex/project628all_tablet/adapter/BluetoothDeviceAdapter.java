/*
 * Backs a ListView of scanned BLE devices in which tapping a row selects it and highlights it in
 * blue. Scan code adds, removes and clears entries through the methods here, and none of them
 * notify, so the caller must call notifyDataSetChanged to redraw. Selection lives in each
 * BleDevice's selected flag and is changed only by the row click handler. That handler clears
 * every other entry, so after any tap at most one entry stays selected.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {

    private static final String TAG = "BluetoothDeviceAdapter";
    private List<BleDevice> bleDeviceList = new ArrayList<>();
    private Context context;
    private BleDevice mSelectDevice;

    public BluetoothDeviceAdapter(Context context) {
        this.context = context;
    }

    public List<BleDevice> getDeviceList() {
        // Returns the live list, so changes the caller makes to it show up here.
        return bleDeviceList;
    }

    public void addDevice(BleDevice bleDevice) {
        bleDeviceList.add(bleDevice);
    }

    public void clearScanDevice() {
        if (bleDeviceList != null) {
            bleDeviceList.clear();
        }
    }

    public void removeDevice(BleDevice bleDevice) {
        if (bleDeviceList != null) {
            for (int i = 0; i < bleDeviceList.size(); i++) {
                BleDevice device = bleDeviceList.get(i);
                // Removes every entry with the same key, not just the first; i-- rechecks the same
                // index after remove shifts the rest left, e.g. removing A from keys [A, A, B]
                // drops both A entries.
                if (bleDevice.getKey().equals(device.getKey())) {
                    bleDeviceList.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return bleDeviceList == null ? 0 : bleDeviceList.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row view stores its holder in the tag and a recycled view reads it back, so
        // findViewById runs once per view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_all_bluetoothdevice_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (bleDeviceList == null) {
            return view;
        }
        if (bleDeviceList.size() <= 0) return view;
        Resources resources = context.getResources();
        final BleDevice bleDevice = bleDeviceList.get(position);
        Log.i(TAG, "getView --- bleDevice = " + bleDevice);
        TextView deviceTextView = viewHolder.device;
        // 这里需要对textView 进行样式的设置
        deviceTextView.setText(bleDevice.getDeviceName());
        // The row colour follows the entry's selected flag: blue when selected, white otherwise.
        deviceTextView.setBackgroundColor(resources.getColor(bleDevice.isSelected() ? R.color.blue : android.R.color.white));
        deviceTextView.setOnClickListener(view1 -> {
            // 同一时间只能选择一个设备，把前一个设备的状态改编回来
            for (int i = 0; i < bleDeviceList.size(); i++) {
                if (i != position) { // 非点击项设置为非选中状态
                    bleDeviceList.get(i).setSelected(false);
                }
            }
            // 对该点击项的状态进行反转
            bleDevice.setSelected(!bleDevice.isSelected());
            notifyDataSetChanged(); // 刷新ListView
        });
        return view;
    }

    private class ViewHolder {
        private TextView device;

        private ViewHolder(View view) {
            device = view.findViewById(R.id.show_every_device);
        }
    }

}
