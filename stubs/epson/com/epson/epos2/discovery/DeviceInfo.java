// Stand-in for the printer vendor's SDK: a found device, its connect target ("USB:<device name>") and its name.
package com.epson.epos2.discovery;

public class DeviceInfo {
    private final String target;
    private final String deviceName;

    DeviceInfo(String target, String deviceName) {
        this.target = target;
        this.deviceName = deviceName;
    }

    public String getTarget() { return target; }

    public String getDeviceName() { return deviceName; }
}
