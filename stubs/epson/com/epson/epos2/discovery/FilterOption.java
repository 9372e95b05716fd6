// Stand-in for the printer vendor's SDK: the filter a discovery runs with (port 3 = USB, 0 = all ports).
package com.epson.epos2.discovery;

public class FilterOption {
    private int portType;
    private int deviceType;
    private int deviceModel;
    private int epsonFilter;

    public int getPortType() { return portType; }

    public void setPortType(int portType) { this.portType = portType; }

    public int getDeviceType() { return deviceType; }

    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }

    public int getDeviceModel() { return deviceModel; }

    public void setDeviceModel(int deviceModel) { this.deviceModel = deviceModel; }

    public int getEpsonFilter() { return epsonFilter; }

    public void setEpsonFilter(int epsonFilter) { this.epsonFilter = epsonFilter; }
}
