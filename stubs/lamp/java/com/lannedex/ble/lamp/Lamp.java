/*
 * Stand-in for an "iLuxLight" Bluetooth LE lamp (a device we cannot have here). It plays the lamp over
 * Robolectric's Bluetooth shadows: it advertises to the app's LE scan, serves the fae0 service when the
 * app connects, answers reads with its own values and applies the app's writes to them.
 */
package com.lannedex.ble.lamp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class Lamp {
    public static final String ADVERTISED_NAME = "iLuxLight";
    public static final int NAME_LENGTH = 18;
    // LeBleLight.LightType
    public static final byte RGBW = 1;
    public static final byte BRIGHTNESS = 3;
    // LeTiming.TimingOperator
    private static final byte NORMAL = 0, ADD = 1, MODIFY = 2, DELETE = 3;

    private static final List<Lamp> IN_RANGE = new ArrayList<>();

    public final String mac;
    public String name;
    public final byte type;
    public final byte version;
    public byte state = 0;
    public int level = 128;
    public byte hue;
    public byte sat;
    public byte[] mode = new byte[1];
    public byte[] time = new byte[3];
    public byte[] addedMode = new byte[3];
    /** timer records (LeTiming bytes) by index */
    public final TreeMap<Integer, byte[]> timers = new TreeMap<>();
    /** every write of the app: characteristic uuid short name ("fae3") and bytes */
    public final List<String> writes = new ArrayList<>();

    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;

    public Lamp(String mac, String name, byte type, int version) {
        this.mac = mac;
        this.name = name;
        this.type = type;
        this.version = (byte) version;
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(ADVERTISED_NAME);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                connect(newGatt);
            }
        });
        service = new BluetoothGattService(uuid("fae0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String id : new String[]{"fae1", "fae2", "fae3", "fae4", "fae5", "fae6", "fae7", "fae8", "faea"}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(id),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
    }

    public static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** puts lamps in range: they answer every LE scan that {@link #advertiseAll()} reaches */
    public static void putInRange(Lamp... lamps) {
        IN_RANGE.addAll(Arrays.asList(lamps));
    }

    public static void clearRange() {
        IN_RANGE.clear();
    }

    /** every lamp in range advertises once to the LE scans the app has running */
    public static void advertiseAll() {
        for (Lamp lamp : new ArrayList<>(IN_RANGE)) {
            lamp.advertise();
        }
    }

    public void advertise() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }

    /** the lamp goes off the air: the app's connection drops */
    public void offAir() {
        IN_RANGE.remove(this);
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(mac);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    private void connect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new LampCallback());
        shadowGatt.addDiscoverableService(service);
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(characteristic);
        }
        refreshValues();
        shadowGatt.notifyConnection(mac);
    }

    /** the characteristics hold the lamp's current values, which is what a read answers */
    private void refreshValues() {
        value("fae1").setValue(nameBytes());
        value("fae2").setValue(new byte[]{state});
        value("fae3").setValue(new byte[]{(byte) level});
        value("fae4").setValue(new byte[]{hue, sat});
        value("fae5").setValue(new byte[]{type, version});
        value("fae6").setValue(new byte[12]);
        value("fae7").setValue(mode);
        value("fae8").setValue(time);
        value("faea").setValue(addedMode);
    }

    private BluetoothGattCharacteristic value(String shortId) {
        return service.getCharacteristic(uuid(shortId));
    }

    private byte[] nameBytes() {
        byte[] bytes = new byte[NAME_LENGTH];
        byte[] utf8 = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(utf8, 0, bytes, 0, Math.min(utf8.length, NAME_LENGTH));
        return bytes;
    }

    private static String shortId(BluetoothGattCharacteristic characteristic) {
        return characteristic.getUuid().toString().substring(4, 8);
    }

    /** the lamp notifies the app of a characteristic's value */
    public void notifyApp(String shortId, byte[] data) {
        BluetoothGattCharacteristic characteristic = value(shortId);
        characteristic.setValue(data);
        appCallback.onCharacteristicChanged(gatt, characteristic);
    }

    /** what the lamp does with a write of the app */
    private void onWrite(String shortId, byte[] data) {
        writes.add(shortId + " " + Arrays.toString(data));
        switch (shortId) {
            case "fae1":
                name = new String(data, StandardCharsets.UTF_8).replace("\0", "").trim();
                notifyApp("fae1", nameBytes());
                break;
            case "fae2":
                state = data[0];
                break;
            case "fae3":
                level = data[0] & 0xff;
                break;
            case "fae4":
                hue = data[0];
                sat = data[1];
                break;
            case "fae6":
                onTimerWrite(data.clone());
                break;
            case "fae7":
                mode = data.clone();
                break;
            case "fae8":
                time = data.clone();
                break;
            case "faea":
                addedMode = data.clone();
                break;
            default:
                break;
        }
    }

    private void onTimerWrite(byte[] record) {
        switch (record[6]) {
            case ADD:
                int index = 1;
                while (timers.containsKey(index)) {
                    index++;
                }
                record[0] = (byte) index;
                record[6] = NORMAL;
                timers.put(index, record);
                notifyApp("fae6", record.clone());
                break;
            case MODIFY:
                record[6] = NORMAL;
                timers.put((int) record[0], record);
                notifyApp("fae6", record.clone());
                break;
            case DELETE:
                timers.remove((int) record[0]);
                notifyApp("fae6", record.clone());
                break;
            default:
                break;
        }
    }

    /** passes everything to the app's callback; writes reach the lamp first, a timer read notifies each timer */
    private class LampCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] data, int status) {
            if ("fae6".equals(shortId(characteristic))) {
                for (byte[] record : new ArrayList<>(timers.values())) {
                    notifyApp("fae6", record.clone());
                }
                characteristic.setValue(new byte[12]);
            }
            appCallback.onCharacteristicRead(g, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onWrite(shortId(characteristic), characteristic.getValue());
            appCallback.onCharacteristicWrite(g, characteristic, status);
        }
    }
}
