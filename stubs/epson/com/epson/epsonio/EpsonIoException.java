// Stand-in for the printer vendor's SDK: an I/O failure carrying the status code the scan API returns.
package com.epson.epsonio;

public class EpsonIoException extends Exception {
    private final int status;

    public EpsonIoException(int status) {
        super("I/O status " + status);
        this.status = status;
    }

    public int getStatus() { return status; }
}
