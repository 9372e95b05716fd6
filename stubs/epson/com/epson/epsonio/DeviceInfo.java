// Stand-in for the printer vendor's SDK: a device found by a scan (type, printer name, device name or address, IP, MAC).
package com.epson.epsonio;

public class DeviceInfo {
    private final int deviceType;
    private final String printerName;
    private final String deviceName;
    private final String ipAddress;
    private final String macAddress;

    public DeviceInfo(int deviceType, String printerName, String deviceName, String ipAddress, String macAddress) {
        this.deviceType = deviceType;
        this.printerName = printerName;
        this.deviceName = deviceName;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }

    public int getDeviceType() { return deviceType; }

    public String getPrinterName() { return printerName; }

    public String getDeviceName() { return deviceName; }
}
