/*
 * Byte helpers for BLE data: splitting and joining 16-bit values, formatting bytes as hex text,
 * and reading a device name from raw advertisement data. getDeviceName walks the length-type-data
 * records and uses byte2Hex to compare advertised service UUIDs with LeBleLight.UUID_LIGHT_SERVER.
 */
package com.lannedex.ble.utils;

import com.lannedex.ble.bean.LeBleLight;

@SuppressWarnings("unused")
public class LeUtils {

    public static byte lo2int16(short value) {
        return (byte) (value & 0xFF);
    }

    public static byte hi2int16(short value) {
        // The byte cast keeps only bits 8-15 after the shift, so 0x1234 gives 0x12.
        return (byte) (value >> 8);
    }

    public static short merge2int16(byte hi, byte lo) {
        // lo is masked to stop sign extension, while hi supplies the top byte and its sign. For
        // example, hi 0x12 and lo 0xFF give 0x12FF.
        return (short) ((hi << 8) + (lo & 0xff));
    }

    public static String byte2Hex2Print(byte... bytes) {
        final StringBuilder buf = new StringBuilder();
        int i = 0;
        while (bytes != null && i < bytes.length) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Each byte prints as 0X plus two digits, so {0x0A, 0xFF} gives "0X0A 0XFF". Null or
            // empty input gives "".
            buf.append((hex.length() < 2) ? "0X0" : "0X").append(hex).append(" ");
            i++;
        }
        return buf.toString().toUpperCase().trim();
    }

    public static String byte2Hex(boolean reverse, byte... bytes) {
        final StringBuilder buf = new StringBuilder();
        if (reverse) {
            for (int i = bytes.length - 1; i >= 0; i--) {
                // OR-ing with 0x100 forces three hex digits, so substring(1) always leaves two:
                // 0x05 becomes "105" and then "05". Reversing turns the little-endian UUID bytes
                // of an advertisement into the usual most-significant-first text.
                String hex = Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1);
                buf.append(new StringBuilder(hex));
            }
        } else {
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1);
                buf.append(new StringBuilder(hex));
            }
        }
        return buf.toString().trim();
    }

    public static String getDeviceName(byte[] adv_data) {
        String name = null;
        int index = 0;
        boolean microMilkSeries = false;
        // Each record is one length byte covering type plus data, then one type byte, then the
        // data. The loop stops on a zero length, on a record that runs past the array, or when
        // index is set to -1.
        while (adv_data != null && index >= 0 && index < adv_data.length && adv_data.length > 2) {
            int length = adv_data[index] & 0xFF;
            if (length == 0) break;
            // A record's end must fit in the array. For example, length 3 at index 0 needs bytes 1
            // to 3, so the array needs at least 4 bytes.
            if (length > adv_data.length - 1 - index) break;
            byte type = adv_data[index + 1];
            byte[] datas = new byte[length - 1];
            System.arraycopy(adv_data, index + 2, datas, 0, length - 1);
            index += length + 1;
            // Types 0x02 and 0x03 are incomplete and complete 16-bit service UUID lists, 0x14 is
            // the 16-bit solicitation list, and 0x08 and 0x09 are the shortened and complete local
            // name.
            switch (type) {
                case 0x02:
                case 0x03:
                case 0x14:
                    String uuids = LeUtils.byte2Hex(true, datas);
                    if (LeBleLight.UUID_LIGHT_SERVER.equals(uuids)) {
                        microMilkSeries = true;
                    } else {
                        // A UUID record that does not match ends parsing. So a name is returned
                        // only when a matching UUID record comes before the name record; otherwise
                        // the result is null.
                        index = -1;
                    }
                    break;
                case 0x08:
                case 0x09:
                    // The name bytes are decoded with the platform default charset.
                    if (microMilkSeries) name = new String(datas);
                    break;
            }
        }
        return name;
    }
}
