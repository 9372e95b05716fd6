// Stand-in for the printer vendor's SDK: tells the vendor's printers by their advertised name.
package com.epson.epsonio;

import java.util.Locale;

public class Finder {
    public static boolean isEpson(String printerName) {
        String name = printerName.toUpperCase(Locale.ROOT);
        return name.startsWith("TM-") || name.startsWith("EPSON");
    }
}
