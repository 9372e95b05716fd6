// Stand-in for the printer vendor's SDK: a main-looper handler that hands out the default Bluetooth adapter.
package com.epson.epsonio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epsonio.EpsonIoException;

public class AdapterHandler extends Handler {
    public AdapterHandler() {
        super(Looper.getMainLooper());
    }

    public BluetoothAdapter getAdapter(Context context) throws EpsonIoException {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) throw new EpsonIoException(255);
        return manager.getAdapter();
    }
}
