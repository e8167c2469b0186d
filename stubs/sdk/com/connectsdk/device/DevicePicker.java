/* Stand-in for Connect SDK's DevicePicker: its dialog lists the devices found, which are none. */
package com.connectsdk.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class DevicePicker {

    private final Activity activity;

    public DevicePicker(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog getPickerDialog(String title, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(activity);
        // The adapter is always empty, whereas Connect SDK's picker lists the devices found.
        list.setAdapter(new ArrayAdapter<ConnectableDevice>(activity, android.R.layout.simple_list_item_1));
        list.setOnItemClickListener(listener);
        return new AlertDialog.Builder(activity).setTitle(title).setView(list).create();
    }

    public void pickDevice(ConnectableDevice device) {
    }

    public void cancelPicker() {
    }
}
