// Stand-in for the printer vendor's SDK: BLE service UUIDs a printer scan filters on (common BLE serial/UART chips).
package com.epson.epsonio.ble;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class UuidDefinitions {
    public static final List<UUID> epsonChipUuidList = Arrays.asList(
            UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"),
            UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
}
