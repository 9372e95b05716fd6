// Stand-in for the printer vendor's SDK: discovery that reports the USB devices Android's UsbManager lists.
package com.epson.epos2.discovery;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class Discovery {
    private static final int PORT_ALL = 0;
    private static final int PORT_USB = 3;

    private static boolean running = false;

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener listener) {
        if (running) throw new IllegalStateException("Discovery already running");
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) throw new IllegalStateException("USB not available");
        running = true;
        // Only USB devices can be found here, so any other port type finds nothing.
        if (filter.getPortType() != PORT_USB && filter.getPortType() != PORT_ALL) return;
        // Here the listener runs on the caller's thread before start returns; the SDK searches in
        // the background and calls it later.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            String name = device.getProductName();
            listener.onDiscovery(new DeviceInfo("USB:" + device.getDeviceName(), name == null ? "" : name));
        }
    }

    public static synchronized void stop() {
        if (!running) throw new IllegalStateException("Discovery not running");
        running = false;
    }
}
