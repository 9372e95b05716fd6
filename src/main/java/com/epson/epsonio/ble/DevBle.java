/*
 * Runs one process-wide BLE discovery session held entirely in static state. start checks its
 * arguments, gets and caches a BluetoothAdapter, may seed the shared device list with bonded LE or
 * dual-mode devices, and starts a filtered LE scan whose callback appends each newly seen
 * advertiser. getResult copies that list, optionally filtered, and stop ends the scan and drops
 * the cached adapter. mIsFinding enforces the call order: start, then any number of getResult
 * calls, then stop. Each method reports its outcome as an int code instead of throwing, and sends
 * failures to an optional reflective logger.
 */
package com.epson.epsonio.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.Finder;
import com.epson.epsonio.bluetooth.AdapterHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * BLE Scan API.<br>
 * Start a scan by calling the start.<br>
 * Scanning stops by calling the stop.<br>
 * You can get the scan results by calling the getResult.<br>
 */
public class DevBle {

    //------------------------------------------------------------
    // Add outputLog functions
    //------------------------------------------------------------

    static
    {
        // NoClassDefFoundError is caught here so that DevBle still loads when the logger's
        // dependencies cannot be linked; logging then stays disabled.
        try {
            initializeOutputLogFunctions();
        } catch (java.lang.NoClassDefFoundError ex) {
        }
    }

    /**
     * Looks up OutputLog.outputLogInfo(long, Object[]) by reflection. If the class or method is
     * missing, the exception is printed and mOutputLogInfoMethod stays null, so every later
     * outputLogInfo call does nothing.
     */
    protected static void initializeOutputLogFunctions() {
        try {
            mClassOutputLog = Class.forName("com.epson.epos2.OutputLog");
            mOutputLogInfoMethod =
                    mClassOutputLog.getDeclaredMethod("outputLogInfo", new Class[]{
                             Long.TYPE, Object[].class });

            mOutputLogInfoMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the varargs as the Object[] argument after a leading 0L, so outputLogInfo(e) invokes
     * the target as (0L, {e}). Every failure is swallowed, including the null method left by a
     * failed lookup, so logging can never interrupt scanning.
     */
    protected static void outputLogInfo(Object... args) {
        try {
            // invoke OutputLog.outputLogInfo(0, Object...)
            mOutputLogInfoMethod.invoke(mClassOutputLog, new Object[]{0L, args});
        } catch (Exception e) {
        }
    }

    //----------------------------------------------------------------
    // Constant
    //----------------------------------------------------------------
    /** true */
    public static final int TRUE                        = 1;
    /** false */
    public static final int FALSE                       = 0;

    //----------------------------------------------------------------
    // Variable
    //----------------------------------------------------------------
    private static ArrayList<DeviceInfo> mDeviceInfoList =
            new ArrayList<DeviceInfo>();

    /**
     * Cached across start calls: start reuses a non-null adapter. Every failure path after the
     * adapter is obtained resets it to null, and so does stop, so the next start gets it again.
     */
    private static BluetoothAdapter mAdapter = null;

    /**
     * Set by start and read by stop to end the same scan. It stays null when the adapter has no LE
     * scanner.
     */
    private static BluetoothLeScanner mBluetoothLeScanner = null;

    /**
     * Used only by start to reach the Bluetooth system service.
     */
    private static Context mContext = null;

    /**
     * True from a successful start until the next stop. start refuses a second session while it is
     * true, and getResult and stop refuse to run while it is false.
     */
    private static boolean mIsFinding = false;

    // No initializers here: the static block above has already set these.
    protected static Class<?> mClassOutputLog;
    protected static Method mOutputLogInfoMethod;

    /**
     * The same callback instance is passed to startScan and stopScan, which is how the scanner
     * matches the stop to the running scan.
     */
    private static ScanCallback mScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            if (result == null) {
                return;
            }

            // Results without a scan record are dropped, because the advertised name is read from
            // the record.
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord == null) {
                return;
            }

            BluetoothDevice device = result.getDevice();

            // The list is locked because this callback adds entries while start clears the list
            // and getResult reads it from the caller's thread.
            synchronized (mDeviceInfoList) {

                // Deduplicates by address. If a stored entry's getDeviceName equals this device's
                // address, ignoring case, the device is already known, including one seeded from
                // the bonded list in start, and repeat advertisements add nothing.
                boolean exist = false;
                for (DeviceInfo deviceInfo: mDeviceInfoList) {
                    if (deviceInfo.getDeviceName().equalsIgnoreCase(device.getAddress())) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    String printerName;

                    // A null advertised name becomes an empty string. If reading the name throws,
                    // the result is logged and dropped, so a later advertisement from the same
                    // device can still add it.
                    try {
                        printerName = scanRecord.getDeviceName();
                        if (printerName == null) {
                            printerName = "";
                        }
                    }
                    catch (Exception e) {
                        outputLogInfo(e);
                        return;
                    }

                    // The address goes in the position that getResult copies back through
                    // getDeviceName and that the loop above compares against.
                    DeviceInfo devInfo = new DeviceInfo(
                            260,
                            printerName,
                            device.getAddress(),
                            "",
                            ""
                    );

                    mDeviceInfoList.add(devInfo);
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are only logged; entries are added only through onScanResult.
            outputLogInfo();

            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A scan failure is only logged. mIsFinding stays true, so getResult keeps returning
            // what has been collected, which may be only bonded devices or nothing.
            outputLogInfo();

            super.onScanFailed(errorCode);
        }
    };

    /**
     * Start the BLE scan.<br>
     *<br>
     * @param context Application context.
     * @param deviceType Must be 260.
     * @param target Must be null.
     * @param option 1 also lists paired devices, 0 does not.<br>
     * @return 0 on success, otherwise the fail reason.
     */
    public static final int start(Context context,
                                  int deviceType, String target, int option) {

        // The checks run in this order, so a second start during a session returns 6 even when its
        // arguments are also invalid. Any bad argument returns 1.
        if (mIsFinding) {
            outputLogInfo();
            return 6;
        }

        if (260 != deviceType) {
            outputLogInfo();
            return 1;
        }

        if (target != null) {
            outputLogInfo();
            return  1;
        }

        if (option != 1 && option != 0 ) {
            outputLogInfo();
            return  1;
        }

        if (context == null) {
            outputLogInfo();
            return  1;
        }

        // Clears the previous session's results before anything can fail, so even a failed start
        // leaves an empty list.
        synchronized (mDeviceInfoList) {
            mDeviceInfoList.clear();
        }

        mContext = context;

        // Compares thread ids to choose how to get the adapter. Off the AdapterHandler's looper
        // thread, the handler supplies it and an EpsonIoException's status becomes the return
        // code. On that thread, the adapter is read directly from BluetoothManager, and a missing
        // manager returns 255.
        if (mAdapter == null) {

            AdapterHandler handler = new AdapterHandler();

            if (handler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
                try {
                    mAdapter = handler.getAdapter(mContext);
                }
                catch (EpsonIoException e) {
                    outputLogInfo(e);
                    return e.getStatus();
                }
            }
            else
            {
                BluetoothManager manager =
                        (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                if (manager == null) {
                    outputLogInfo();
                    return 255;
                }

                mAdapter = manager.getAdapter();
            }
        }

        // Covers a null adapter from either branch above.
        if (mAdapter == null) {
            outputLogInfo();
            return 255;
        }

        try {
            // Bluetooth off returns 6 and drops the cached adapter, so the next start checks it
            // again.
            if (!mAdapter.isEnabled()) { // Check the Bluetooth ON/OFF
                outputLogInfo("Bluetooth Setting OFF");
                mAdapter = null;
                return 6;
            }

            // Search a paired device
            if (option == 1) {

                // With option 1, bonded devices seed the list before scanning. If reading them
                // throws, start fails with 6.
                Set<BluetoothDevice> pairedDevices;
                try {
                    pairedDevices = mAdapter.getBondedDevices();
                }
                catch (Exception e) {
                    outputLogInfo(e);
                    mAdapter = null;
                    return 6;
                }

                if (pairedDevices != null && pairedDevices.size() > 0) {
                    for (BluetoothDevice device: pairedDevices) {
                        try {
                            int type = device.getType();
                            // Only LE or dual-mode bonded devices are kept. A device that throws
                            // is logged and skipped without stopping the loop. Example: a bonded
                            // set of one LE device, one classic-only device and one dual-mode
                            // device adds two entries.
                            if (type == BluetoothDevice.DEVICE_TYPE_LE ||
                                    type == BluetoothDevice.DEVICE_TYPE_DUAL) {
                                String printerName = device.getName();
                                if (printerName == null) {
                                    printerName = "";
                                }

                                DeviceInfo devInfo = new DeviceInfo(
                                        260,
                                        printerName,
                                        device.getAddress(),
                                        "",
                                        ""
                                );
                                mDeviceInfoList.add(devInfo);
                            }
                        }
                        catch (Exception e) {
                            outputLogInfo(e);
                        }
                    }
                }
            }

            // Without an LE scanner, option 1 still counts as a successful session holding only
            // the bonded devices, so mIsFinding is set and 0 is returned. Option 0 would have
            // nothing to find, so it fails with 6.
            mBluetoothLeScanner = mAdapter.getBluetoothLeScanner();
            if (mBluetoothLeScanner == null) {
                if (option == 1) {
                    mIsFinding = true;
                    return 0;
                }
                outputLogInfo();
                mAdapter = null;
                return 6;
            }

            // One filter per service UUID in UuidDefinitions.epsonChipUuidList, so only
            // advertisers of those services reach the callback.
            mBluetoothLeScanner.startScan(
                    buildScanFilters(),
                    buildScanSettings(),
                    mScanCallback);

        }
        catch (Exception e) {
            // Any exception during the sequence returns 6 and drops the cached adapter. mIsFinding
            // stays false.
            outputLogInfo(e);
            mAdapter = null;
            return 6;
        }

        // Set only after startScan returns normally, so a failed start leaves the class ready for
        // another start.
        mIsFinding = true;

        return 0;
    }

    /**
     * Acquire the information of the BLE devices found so far.<br>
     *<br>
     * @param status Receives 0 on success, otherwise the fail reason.<br>
     * @param filter -2 or 1 keeps only Epson devices, other values keep all.<br>
     * @return Acquired device information.<br>
     */
    public static final DeviceInfo[] getResult(int[] status, int filter) {
        DeviceInfo[] devList = null;

        // With no slot to report status into, this returns null and writes nothing.
        if (status == null || status.length == 0) {
            outputLogInfo();
            return null;
        }
        status[0] = 255;

        // Without an active session, status is 6 and the result is null.
        if (!mIsFinding) {
            status[0] = 6;
            outputLogInfo();
            return null;
        }

        try {
            synchronized (mDeviceInfoList) {
                // An empty list leaves devList null with status 0, but entries that all fail the
                // filter give a zero-length array. Example: with 3 stored entries, filter 1 and
                // one name accepted by Finder.isEpson, the result has length 1; with filter 0 it
                // has all 3.
                if (mDeviceInfoList.size() > 0) {
                    ArrayList<DeviceInfo> filteredList = new ArrayList<DeviceInfo>();
                    for (int i = 0; i < mDeviceInfoList.size(); i++) {
                        DeviceInfo deviceInfo = mDeviceInfoList.get(i);
                        if ((filter == -2
                                || filter == 1) && !Finder.isEpson(deviceInfo.getPrinterName())) {
                            continue;
                        }
                        // Each element is a new DeviceInfo with the type, printer name and device
                        // name, and the last two fields left blank. Callers never receive the
                        // instances the scan callback stores.
                        filteredList.add(new DeviceInfo(deviceInfo.getDeviceType(),
                                                        deviceInfo.getPrinterName(),
                                                        deviceInfo.getDeviceName(),
                                                        "",
                                                        ""));
                    }
                    devList = filteredList.toArray(new DeviceInfo[filteredList.size()]);
                }
            }
            status[0] = 0;
        }
        catch (Exception e) {
            // An exception while filtering or copying gives status 5. The return value is whatever
            // devList holds at that point, which is null if the throw came before toArray.
            outputLogInfo(e);
            status[0] = 5;
        }
        return devList;
    }

    /**
     * End the BLE scan.<br>
     *<br>
     * @return 0 on success, otherwise the fail reason.
     */
    public static final int stop() {

        // Without a session, this returns 6. Otherwise mIsFinding is cleared first, so the session
        // ends even if stopping the scan throws.
        if (!mIsFinding) {
            outputLogInfo();
            return 6;
        }
        else {
            mIsFinding = false;
        }

        try {
            // The scanner is null when start succeeded without an LE scanner under option 1; there
            // is then no scan to stop.
            BluetoothLeScanner scanner = mBluetoothLeScanner;
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }
        catch (Exception e) {
            // A failing stopScan returns 255. The adapter is dropped in both outcomes, so the next
            // start gets it again.
            outputLogInfo(e);
            mAdapter = null;
            return 255;
        }

        mAdapter = null;

        return 0;
    }

    /**
     * Builds one ScanFilter per UUID in UuidDefinitions.epsonChipUuidList. The scanner reports a
     * device that matches any one of these filters.
     */
    private static List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<ScanFilter>();

        for(UUID chipUUID : UuidDefinitions.epsonChipUuidList) {
            ScanFilter.Builder builder = new ScanFilter.Builder();
            builder.setServiceUuid(new ParcelUuid(chipUUID));
            ScanFilter scanFilter = builder.build();
            scanFilters.add(scanFilter);
        }

        return scanFilters;
    }

    /**
     * Balanced mode sits between the low-power and low-latency scan modes, trading latency against
     * power use.
     */
    private static ScanSettings buildScanSettings() {

        ScanSettings.Builder builder = new ScanSettings.Builder();

        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        return builder.build();
    }
}
