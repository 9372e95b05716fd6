// Stand-in for the printer vendor's SDK: builds a print job as ESC/POS bytes and sends it to a USB printer through UsbManager.
package com.epson.epos2.printer;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Printer {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_FEED = 1;

    private static final String USB_PREFIX = "USB:";
    private static final int DEFAULT_TIMEOUT_MS = 10000;
    private static final int MAX_TRANSFER = 16384;

    private final Context context;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // Device name of the connected printer (the target without "USB:"), null while not connected.
    private String deviceName;

    /**
     * This stub ignores series and lang; the SDK uses them to choose the printer model and the
     * language of its text.
     */
    public Printer(int series, int lang, Context context) {
        this.context = context;
    }

    public void connect(String target, int timeout) throws IOException {
        if (deviceName != null) throw new IllegalStateException("Already connected");
        // Only "USB:" targets connect here and failures come as standard exceptions, while the SDK
        // also connects to "TCP:" and "BT:" targets and throws Epos2Exception.
        if (target == null || !target.startsWith(USB_PREFIX)) throw new IllegalArgumentException("Not a USB target: " + target);
        String name = target.substring(USB_PREFIX.length());
        findDevice(name);
        deviceName = name;
    }

    public void disconnect() {
        if (deviceName == null) throw new IllegalStateException("Not connected");
        deviceName = null;
    }

    public void clearCommandBuffer() {
        buffer.reset();
    }

    public void beginTransaction() {
        if (deviceName == null) throw new IllegalStateException("Not connected");
    }

    public void endTransaction() {
        if (deviceName == null) throw new IllegalStateException("Not connected");
    }

    public void addFeedLine(int line) {
        add(0x1B, 'd', line);
    }

    public void addTextAlign(int align) {
        add(0x1B, 'a', align);
    }

    public void addTextSize(int width, int height) {
        add(0x1D, '!', ((width - 1) << 4) | (height - 1));
    }

    // PARAM_DEFAULT leaves a setting as it is; color has one setting only.
    public void addTextStyle(int reverse, int ul, int em, int color) {
        if (reverse != PARAM_DEFAULT) add(0x1D, 'B', reverse);
        if (ul != PARAM_DEFAULT) add(0x1B, '-', ul);
        if (em != PARAM_DEFAULT) add(0x1B, 'E', em);
    }

    public void addText(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
        buffer.write(bytes, 0, bytes.length);
    }

    /**
     * QR code only: type 2 = model 1, 3 = model 2; level 9..12 = error correction L, M, Q, H;
     * width = module size 1..16. height and size do not apply to QR codes.
     */
    public void addSymbol(String data, int type, int level, int width, int height, int size) {
        // Only QR codes are built here, unlike the SDK, which also prints symbols such as PDF417
        // and MaxiCode.
        if (type != 2 && type != 3) throw new IllegalArgumentException("Unsupported symbol type " + type);
        if (level < 9 || level > 12) throw new IllegalArgumentException("Unsupported level " + level);
        if (width < 1 || width > 16) throw new IllegalArgumentException("Unsupported module size " + width);
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 0 || bytes.length > 7089) throw new IllegalArgumentException("Bad QR data length " + bytes.length);
        add(0x1D, '(', 'k', 4, 0, '1', 'A', type == 2 ? '1' : '2', 0);
        add(0x1D, '(', 'k', 3, 0, '1', 'C', width);
        add(0x1D, '(', 'k', 3, 0, '1', 'E', '0' + level - 9);
        int len = bytes.length + 3;
        add(0x1D, '(', 'k', len & 0xFF, len >> 8, '1', 'P', '0');
        buffer.write(bytes, 0, bytes.length);
        add(0x1D, '(', 'k', 3, 0, '1', 'Q', '0');
    }

    public void addCommand(byte[] data) {
        buffer.write(data, 0, data.length);
    }

    // CUT_FEED feeds to the cutter and cuts; any other type cuts where the paper is.
    public void addCut(int type) {
        if (type == CUT_FEED) add(0x1D, 'V', 66, 0);
        else add(0x1D, 'V', 1);
    }

    /** Writes the job to the printer's bulk OUT endpoint and returns once the device has taken it all. */
    public void sendData(int timeout) throws IOException {
        // This call blocks until the bytes are written and reports failure by exception; the SDK's
        // sendData returns at once and passes the print result to a receive listener.
        if (deviceName == null) throw new IllegalStateException("Not connected");
        UsbDevice device = findDevice(deviceName);
        // Both stay null when the device lists no bulk OUT endpoint; the transfer then fails on hardware.
        UsbInterface usbInterface = null;
        UsbEndpoint out = null;
        for (int i = 0; i < device.getInterfaceCount() && out == null; i++) {
            UsbInterface candidate = device.getInterface(i);
            for (int e = 0; e < candidate.getEndpointCount() && out == null; e++) {
                UsbEndpoint endpoint = candidate.getEndpoint(e);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbInterface = candidate;
                    out = endpoint;
                }
            }
        }
        UsbDeviceConnection connection = usbManager().openDevice(device);
        if (connection == null) throw new IOException("Cannot open " + deviceName);
        try {
            if (!connection.claimInterface(usbInterface, true)) throw new IOException("Cannot claim " + deviceName);
            byte[] job = buffer.toByteArray();
            int wait = timeout == PARAM_DEFAULT ? DEFAULT_TIMEOUT_MS : timeout;
            for (int offset = 0; offset < job.length; offset += MAX_TRANSFER) {
                byte[] chunk = Arrays.copyOfRange(job, offset, Math.min(job.length, offset + MAX_TRANSFER));
                if (connection.bulkTransfer(out, chunk, chunk.length, wait) != chunk.length) {
                    throw new IOException("Transfer to " + deviceName + " failed");
                }
            }
        } finally {
            connection.close();
        }
    }

    private UsbDevice findDevice(String name) throws IOException {
        UsbDevice device = usbManager().getDeviceList().get(name);
        if (device == null) throw new IOException("USB device not attached: " + name);
        return device;
    }

    private UsbManager usbManager() throws IOException {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) throw new IOException("USB not available");
        return usbManager;
    }

    private void add(int... bytes) {
        for (int b : bytes) buffer.write(b);
    }
}
