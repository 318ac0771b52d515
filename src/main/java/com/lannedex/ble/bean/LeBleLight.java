/*
 * Models one Bluetooth LE light: it is kept as a database row through xUtils annotations and, at
 * runtime, drives the GATT connection to the lamp. connectGatt hands gattCallback to the platform.
 * On link-up the callback discovers services, and onServicesDiscovered files each known
 * characteristic in gattCharacteristics under its short id. A Timer task built by startLink then
 * polls every 250 ms, reading type, state, name, level and timings until the first four are known
 * or six polls fail. Reads and notifications flow into parseCharacteristic, which updates the
 * fields and tells the OnLightListener, and most write methods only send while contected, which
 * only that poll sets true.
 */
package com.lannedex.ble.bean;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Time;

import com.lannedex.ble.utils.ColorUtils;
import com.lannedex.ble.utils.LeUtils;
import com.lannedex.ble.utils.LogUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fields tagged Column become columns of the BleLight table and Id is its key. Every Transient
 * field is runtime-only connection state that starts from the constructor's defaults.
 */
@Table(name = "BleLight")
public class LeBleLight implements Serializable {

    /**
     * Column names passed to the Column annotations below, public so that database queries can
     * name the same columns.
     */
    public static final String COLUMN_BLE_MAC = "ble_max";
    public static final String COLUMN_BLE_HUE = "ble_hue";
    public static final String COLUMN_BLE_LEVEL = "ble_level";
    public static final String COLUMN_BLE_MODE = "ble_mode";
    public static final String COLUMN_BLE_NAME = "ble_name";
    public static final String COLUMN_BLE_SAT = "ble_sat";
    public static final String COLUMN_BLE_TYPE = "ble_type";

    /**
     * Fixed byte length of the name payload; alterName pads shorter UTF-8 names with zero bytes
     * and cuts longer ones to this size.
     */
    public static final int NAME_MAX_LENGTH = 18;

    /**
     * Poll schedule used by onServicesDiscovered: first check 300 ms after discovery, then every
     * 250 ms.
     */
    private static final int DELAY_TIMER = 300;
    private static final int DELAY_TIMER_PERIOD = 250;
    private static final int DELAY_TIMER_ITEM = 10;
    /**
     * Failed poll ticks before the link is declared TIMEOUT. With the delays above, the sixth
     * failing tick falls at 300 + 5 × 250 = 1550 ms after discovery.
     */
    private static final int MAX_LINK_COUNT = 6;

    private final static int MSG_LEVEL = 0;
    private final static int MSG_COLOR = 1;
    private final static int MSG_NAME = 2;
    private final static int MSG_TIMER = 3;
    private final static int MSG_TYPE = 4;
    private final static int MSG_STATE = 5;

    /**
     * Mode codes for the add-mode characteristic, 0x81 to 0x84 as unsigned bytes. setMode accepts
     * only these four, and setSpecialMode picks one of them from an index.
     */
    public static final byte MODE1 = -127;
    public static final byte MODE2 = -126;
    public static final byte MODE3 = -125;
    public static final byte MODE4 = -124;

    /**
     * The only speed bytes setMode accepts: 0 and -1, which is 0xFF on the wire.
     */
    public static final byte SPEED0 = 0;
    public static final byte SPEED255 = -1;

    public static final byte[] LE_MODES = {1, 2, 3, 4};

    /**
     * Short ids of the lamp's service and characteristics. They are matched with contains()
     * against the full UUID string and also serve as keys into gattCharacteristics.
     */
    public static final String UUID_LIGHT_SERVER = "fae0";
    private static final String UUID_LIGHT_NAME = "fae1";
    private static final String UUID_LIGHT_STATE = "fae2";
    private static final String UUID_LIGHT_LEVEL = "fae3";
    private static final String UUID_LIGHT_COLOR = "fae4";
    private static final String UUID_LIGHT_TYPE = "fae5";
    private static final String UUID_LIGHT_TIMER = "fae6";
    private static final String UUID_LIGHT_MODE = "fae7";
    private static final String UUID_LIGHT_TIME = "fae8";
    private static final String UUID_LIGHT_ADD_MODE = "faea";
    /**
     * Lowest firmware version, taken from the second byte of the type characteristic, for which
     * enableVersion returns true.
     */
    public static final int MIN_VER = 5;

    @Id
    private int id;
    @Column(column = COLUMN_BLE_MAC)
    private String mac = "";
    @Column(column = COLUMN_BLE_HUE)
    private byte hue;
    @Column(column = COLUMN_BLE_SAT)
    private byte sat;
    @Column(column = COLUMN_BLE_MODE)
    private byte mode;
    @Column(column = COLUMN_BLE_TYPE)
    private byte type;
    /**
     * -1 means not yet read from the lamp; the connection poll keeps reading until it holds 0 to
     * 255.
     */
    @Column(column = COLUMN_BLE_LEVEL)
    private int level = -1;
    @Transient
    private int preLevel = -1;
    @Column(column = COLUMN_BLE_NAME)
    private String name = null;
    @Transient
    private Context context;
    @Transient
    private byte[] modeBytes;
    @Transient
    private byte version;
    @Transient
    private BluetoothDevice device;
    @Transient
    private BluetoothGatt bluetoothGatt;
    @Transient
    private OnLightListener listener;
    @Transient
    private String lightName = null;
    /**
     * Power state from the state characteristic; -1 until read, and 1 is what isOpen and isSwitch
     * treat as on.
     */
    @Transient
    private byte state;
    /**
     * Becomes true only when the connection poll has read type, state, name and level; most write
     * methods do nothing while it is false.
     */
    @Transient
    private boolean contected = false;
    /**
     * Characteristics found by onServicesDiscovered, keyed by the short UUID constants and cleared
     * on every discovery.
     */
    @Transient
    private Map<String, BluetoothGattCharacteristic> gattCharacteristics;
    /**
     * Timing entries reported by the lamp. The list is copy-on-write, so the poll thread, GATT
     * callbacks and callers of getTimers can iterate it while entries are replaced.
     */
    @Transient
    private List<LeTiming> timers = null;
    /**
     * Timer and task of the connection poll; startLink creates both and clearTimeTask sets them
     * back to null, so the next discovery builds fresh ones.
     */
    @Transient
    private Timer typeTimer = null;
    @Transient
    private TimerTask typeTimerTask = null;
    /**
     * Failed poll ticks counted since startLink.
     */
    @Transient
    private int linkCount = 0;
    @Transient
    private LinkType connectType = LinkType.UNCONNECT;

    /**
     * Builds an instance with no context or device, so mac keeps its empty default until setMac
     * and connectGatt needs setDevice first.
     */
    public LeBleLight() {
        this(null, null, null);
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setLightListener(OnLightListener listener) {
        this.listener = listener;
    }

    /**
     * Resets every runtime sentinel: state and level to -1, lightName to null so the poll will
     * read it, and connectType to UNCONNECT. mac is taken from the device when one is given.
     */
    public LeBleLight(Context context, String name, BluetoothDevice device) {
        this.context = context;
        gattCharacteristics = new HashMap<>();
        connectType = LinkType.UNCONNECT;
        timers = new CopyOnWriteArrayList<>();
        state = -1;
        linkCount = 0;
        this.name = name;
        this.lightName = null;
        this.level = -1;
        this.device = device;
        if(device != null){
            this.mac = device.getAddress();
        }
    }

    /**
     * Builds, but does not schedule, the poll task; onServicesDiscovered schedules it. Each tick
     * checks whether type, state, lightName and level are all known. If so, it marks the link
     * CONNECT, sets contected, stops the timer and reports connectDevice. Otherwise it counts the
     * miss and reports connectTimeout on the sixth. Before that, it re-reads only the fields still
     * missing, so a read the stack drops is simply retried on the next tick.
     */
    private void startLink() {
        linkCount = 0;
        typeTimer = new Timer();
        typeTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtils.v(linkCount + "--->" + System.currentTimeMillis() + " type=" + type + " state=" + state + " name=" + lightName);
                // UNKNOWN's ordinal is 0, the default of a byte field that has not been assigned.
                boolean isCheck = type != LightType.UNKNOWN.ordinal() && state != -1 && !TextUtils.isEmpty(lightName) && level != -1;
                if (isCheck) {
                    linkCount = 0;
                    LogUtils.v("connect");
                    connectType = LinkType.CONNECT;
                    contected = true;
                    // cancel() stops this task; clearTimeTask also cancels the Timer itself and
                    // drops both references.
                    cancel();
                    clearTimeTask();
                    if (listener != null) listener.connectDevice(LeBleLight.this);
                } else {
                    linkCount++;
                    // Example: ticks 1 to 5 each miss, re-read and raise linkCount to 5; tick 6
                    // raises it to 6 and reports the timeout without reading again.
                    if (linkCount >= LeBleLight.MAX_LINK_COUNT && (type == LightType.UNKNOWN.ordinal() || state == -1 || TextUtils.isEmpty(lightName) || level == -1)) {
                        connectType = LinkType.TIMEOUT;
                        cancel();
                        LogUtils.v("connect timeout");
                        clearTimeTask();
                        if (listener != null) listener.connectTimeout(LeBleLight.this);
                        return;
                    } else {
                        // Reads are issued back to back. Each result arrives later through
                        // onCharacteristicRead and fills its field for a later tick to see.
                        if (state == -1) {
                            readDeviceState();
                        }
                        if (type == LightType.UNKNOWN.ordinal()) {
                            readDeviceType();
                        }
                        if (TextUtils.isEmpty(lightName)) {
                            readDeviceName();
                        }
                        if (level == -1) {
                            readDeviceLevel();
                        }
                        // Timings are not part of the connect condition; they are re-read only
                        // while none have arrived.
                        if (timers.isEmpty()) {
                            readDeviceTime();
                        }
                    }
                }
            }
        };
    }

    /**
     * Platform callbacks arrive on a Bluetooth stack thread, so the listener methods invoked here
     * run on that thread too.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Keeps the gatt passed in, so later reads and writes use the current connection
            // object.
            bluetoothGatt = gatt;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectType = LinkType.CONNECTING;
                // Stale timings are dropped so the poll re-reads them for this session.
                timers.clear();
                // The result arrives in onServicesDiscovered, which starts the poll; the state
                // stays CONNECTING until the poll succeeds or times out.
                gatt.discoverServices();
                LogUtils.v(String.format(Locale.getDefault(), "mac[%s] is %s", mac, "connecting"));
                if (listener != null) listener.connectStart(LeBleLight.this);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Any running poll is cancelled and contected is cleared, so write methods stop
                // until the next full connect.
                connectType = LinkType.DISCONNECT;
                contected = false;
                timers.clear();
                clearTimeTask();
                LogUtils.v(String.format(Locale.getDefault(), "mac[%s] is %s", mac, "disconnect"));
                if (listener != null) listener.connectStop(LeBleLight.this);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The map is rebuilt from scratch on each discovery. The local list below shadows this
            // field, so the field is reached through LeBleLight.this.
            gattCharacteristics.clear();
            List<BluetoothGattService> services = gatt.getServices();
            for (BluetoothGattService s : services) {
                LogUtils.v(String.format(Locale.getDefault(), "service[%s]", s.getUuid().toString()));
                List<BluetoothGattCharacteristic> gattCharacteristics = s.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    LogUtils.v(String.format(Locale.getDefault(), "mac=%s, uuid[%s]", mac, gattCharacteristic.getUuid().toString()));
                    // Each characteristic is filed under the first short id, in this order, that
                    // its UUID string contains.
                    if (gattCharacteristic.getUuid().toString().contains(LeBleLight.UUID_LIGHT_NAME)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_NAME, gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().toString().contains(LeBleLight.UUID_LIGHT_STATE)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_STATE, gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().toString().contains(LeBleLight.UUID_LIGHT_LEVEL)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_LEVEL, gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().toString().contains(LeBleLight.UUID_LIGHT_COLOR)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_COLOR, gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().toString().contains(LeBleLight.UUID_LIGHT_TYPE)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_TYPE, gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().toString().contains(LeBleLight.UUID_LIGHT_TIMER)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_TIMER, gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().toString().contains(LeBleLight.UUID_LIGHT_MODE)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_MODE, gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().toString().contains(UUID_LIGHT_TIME)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_TIME, gattCharacteristic);
                        // The clock characteristic is written as soon as it is found; setTime sets
                        // the new Time to now before sending it.
                        setTime(new Time());
                    } else if (gattCharacteristic.getUuid().toString().contains(UUID_LIGHT_ADD_MODE)) {
                        LeBleLight.this.gattCharacteristics.put(UUID_LIGHT_ADD_MODE, gattCharacteristic);
                    }
                }
            }
            // Polling starts only when at least one known characteristic was found. startLink runs
            // when either timer reference is null, which holds after construction and after
            // clearTimeTask.
            if (!LeBleLight.this.gattCharacteristics.isEmpty()) {
                if (typeTimer == null || typeTimerTask == null) {
                    startLink();
                }
                typeTimer.schedule(typeTimerTask, DELAY_TIMER, DELAY_TIMER_PERIOD);
                LogUtils.v("--->" + System.currentTimeMillis());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are ignored; the poll sees the field still unset and reads it again.
            if (status == BluetoothGatt.GATT_SUCCESS) parseCharacteristic(characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications, switched on for the timer and name characteristics, are parsed
            // without a status check.
            parseCharacteristic(characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }
    };

    /**
     * Opens a new connection with autoConnect set, so the platform keeps trying while the lamp is
     * out of range. Any previous gatt is closed first. device must be non-null.
     */
    public void connectGatt() {
        LogUtils.v(String.format(Locale.getDefault(), "mac[%s] connect gatt", mac));
        connectType = LinkType.STARTCONNECT;
        if (bluetoothGatt != null) bluetoothGatt.close();
        bluetoothGatt = device.connectGatt(context, true, gattCallback);
    }

    // BluetoothGatt.refresh() is hidden, so it is called through reflection
    public boolean refreshDeviceCache(){
        // Returns false when there is no gatt or the call throws; otherwise it returns what
        // refresh returns.
        if(bluetoothGatt != null){
            try {
                Method refresh = bluetoothGatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    return (Boolean) refresh.invoke(bluetoothGatt);
                }
            }
            catch (Exception e) {
                LogUtils.e("An exception occured while refreshing device");
            }
        }
        return false;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each read helper does nothing if its characteristic was not discovered; the value comes back
     * through onCharacteristicRead.
     */
    private void readDeviceName() {
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_NAME);
        if (characteristic != null) {
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Unlike the other reads, this also turns on Android-side notifications for the timer
     * characteristic, so onCharacteristicChanged can deliver later timing updates.
     */
    private void readDeviceTime() {
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_TIMER);
        if (characteristic != null) {
            LogUtils.v(String.format(Locale.getDefault(), "mac=[%s] read timing", mac));
            bluetoothGatt.setCharacteristicNotification(characteristic, true);
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    private void readDeviceLevel() {
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_LEVEL);
        if (characteristic != null) {
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    private void readDeviceType() {
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_TYPE);
        if (characteristic != null) {
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    private void readDeviceState() {
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_STATE);
        if (characteristic != null) {
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Decodes one read or notified value by its short id and stores it. Every path ends in
     * refreshDevice except an invalid timing, which returns early.
     */
    private void parseCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().toString().contains(UUID_LIGHT_NAME)) {
            try {
                // trim() drops the zero padding that alterName writes after short names, as well
                // as spaces. The result also becomes the persisted name.
                lightName = new String(characteristic.getValue(), "utf-8").trim();
                LogUtils.v(String.format(Locale.getDefault(), "mac[%s] found name[%s]", mac, lightName));
                name = lightName;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (characteristic.getUuid().toString().contains(UUID_LIGHT_TIMER)) {
            byte[] data = characteristic.getValue();
            // Entries shorter than 7 bytes, with first byte 0, or with byte 6 equal to 5 are
            // ignored. Byte 6 equal to 3 removes the entry with the same index; any other value
            // adds it or replaces the existing one.
            if (data == null || data.length < 7 || data[0] == 0 || data[6] == 5) {
                LogUtils.w(String.format(Locale.getDefault(), "mac[%s] found invalid time ", mac));
                return;
            }
            if (data[6] != 3) {
                LogUtils.v(String.format(Locale.getDefault(), "mac[%s] found time data[%s]", mac, LeUtils.byte2Hex2Print(data)));
                LeTiming le = new LeTiming(data);
                // Scans backwards so that removing by position leaves the unvisited indices
                // intact. Only the first match is removed, then the new entry is appended at the
                // end.
                for (int i = timers.size() - 1; i >= 0; i--) {
                    LeTiming temp = timers.get(i);
                    if (temp.getIndex() == le.getIndex()) {
                        timers.remove(i);
                        break;
                    }
                }
                timers.add(le);
            } else {
                removetiming(new LeTiming(data));
            }
        } else if (characteristic.getUuid().toString().contains(UUID_LIGHT_TYPE)) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                // First byte is the LightType ordinal; an optional second byte is the firmware
                // version used by isUpdate and enableVersion.
                type = data[0];
                if (data.length > 1) {
                    version = data[1];
                }
                LogUtils.v(String.format(Locale.getDefault(), "mac[%s] found type[%d]", mac, type));
            }
        } else if (characteristic.getUuid().toString().contains(UUID_LIGHT_STATE)) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                state = data[0];
                LogUtils.v(String.format(Locale.getDefault(), "mac[%s] found state[%d]", mac, state));
            }
        } else if (characteristic.getUuid().toString().contains(UUID_LIGHT_LEVEL)) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                level = data[0];
                // Level arrives as a signed byte, and adding 256 restores the 0 to 255 range: -56
                // becomes 200. This also moves it off the -1 sentinel.
                if (level < 0) level += 256;
                LogUtils.v(String.format(Locale.getDefault(), "mac[%s] found level[%d]", mac, level));
            }
        }
        if(listener != null) listener.refreshDevice(LeBleLight.this);
    }

    /**
     * Removes the first entry, searching from the end, whose index matches; does nothing for null
     * or no match.
     */
    private void removetiming(LeTiming leTiming) {
        if (leTiming != null) {
            for (int i = timers.size() - 1; i >= 0; i--) {
                if (timers.get(i).getIndex() == leTiming.getIndex()) {
                    timers.remove(i);
                    return;
                }
            }
            return;
        }
    }

    /**
     * The local state changes even when nothing is written, so isOpen reflects the request while
     * disconnected. The write needs contected and a discovered state characteristic.
     */
    public void setLightState(boolean isOpen) {
        byte data = (byte) (isOpen ? 1 : 0);
        state = data;
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_STATE);
        if (contected && characteristic != null) {
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set state data[%s]", mac, LeUtils.byte2Hex2Print(data)));
            characteristic.setValue(new byte[]{data});
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    public void setLightLevel(int level) {
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_LEVEL);
        // A value equal to the cached level is skipped, and the cache changes only when a write is
        // sent. Values over 127 go out as negative bytes, for example 200 as -56, which
        // parseCharacteristic maps back to 200.
        if (contected && level != this.level && characteristic != null) {
            this.level = level;
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set level data[%s]", mac, LeUtils.byte2Hex2Print((byte) this.level)));
            characteristic.setValue(new byte[]{(byte) this.level});
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Does not check contected; only the characteristic's presence gates the write.
     */
    public void setLightMode(byte mode) {
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_MODE);
        if (characteristic != null) {
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set mode data[%s]", mac, LeUtils.byte2Hex2Print(mode)));
            characteristic.setValue(new byte[]{mode});
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Sends the first two components that ColorUtils fills in as hue and saturation bytes,
     * dropping the third. The stored hue and sat fields are not changed, so recoverState still
     * sends the saved colour.
     */
    public void setLightColor(int color) {
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_COLOR);
        if (contected && characteristic != null) {
            int[] hsl = new int[3];
            ColorUtils.RGB2HSL(Color.red(color), Color.green(color), Color.blue(color), hsl);
            byte hue = (byte) hsl[0];
            byte sat = (byte) hsl[1];
            byte data[] = {hue, sat};
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set color data[%s]", mac, LeUtils.byte2Hex2Print(data)));
            characteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Writes the persisted hue and sat back to the colour characteristic, only once connected.
     */
    public void recoverState() {
        if (contected) {
            BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_COLOR);
            if (characteristic != null) {
                characteristic.setValue(new byte[]{hue, sat});
                bluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    public void setTimingState(boolean state, boolean isOpen) {
        if (contected) {
            for (LeTiming le : timers) {
                if (le.getMode() == 1 && le.getData1() == (isOpen ? 1 : 0)) {
                }
            }
        }
    }

    /**
     * Sends the entry's bytes as they are. The local timers list is not touched here; it changes
     * only in parseCharacteristic.
     */
    public void setTimingState(LeTiming le) {
        if (contected) {
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set timing state data[%s]", mac, LeUtils.byte2Hex2Print(le.getBytes())));
            BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_TIMER);
            if (characteristic != null) {
                characteristic.setValue(le.getBytes());
                bluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Same write as setTimingState, but with notifications switched on first, so
     * onCharacteristicChanged can deliver the lamp's answer.
     */
    public void deleteTiming(LeTiming le) {
        if (contected) {
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] delete timing data[%s]", mac, LeUtils.byte2Hex2Print(le.getBytes())));
            BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_TIMER);
            if (characteristic != null) {
                characteristic.setValue(le.getBytes());
                bluetoothGatt.setCharacteristicNotification(characteristic, true);
                bluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Identical to deleteTiming apart from the log text; the bytes of le decide what the lamp
     * does.
     */
    public void alterTiming(LeTiming le) {
        if (contected) {
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] alter timing data[%s]", mac, LeUtils.byte2Hex2Print(le.getBytes())));
            final BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_TIMER);
            if (characteristic != null) {
                characteristic.setValue(le.getBytes());
                bluetoothGatt.setCharacteristicNotification(characteristic, true);
                bluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Writes raw timing bytes built by the caller, without switching on notifications.
     */
    public void addTiming(byte[] data) {
        if (contected) {
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set timing data[%s]", mac, LeUtils.byte2Hex2Print(data)));
            BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_TIMER);
            if (characteristic != null) {
                characteristic.setValue(data);
                bluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Silently ignores any mode other than MODE1 to MODE4 and any speed other than SPEED0 or
     * SPEED255. speedSet is sent as 256 - speedSet: 100 becomes 156, which is -100 as a byte. When
     * connected, the bytes are kept in modeBytes so setSpecialModeChangeTime can rewrite byte 1
     * later.
     */
    public void setMode(byte mode, byte speed, int speedSet) {
        if (mode == MODE1 || mode == MODE2 || mode == MODE3 || mode == MODE4) {
            if (speed == SPEED0 || speed == SPEED255) {
                if (contected) {
                    modeBytes = new byte[]{mode, (byte) (256 - speedSet), speed};
                    LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set mode data[%s]", mac, LeUtils.byte2Hex2Print(modeBytes)));
                    BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_ADD_MODE);
                    if (characteristic != null) {
                        characteristic.setValue(modeBytes);
                        bluetoothGatt.writeCharacteristic(characteristic);
                    }
                }
            }
        }
    }

    /**
     * Maps an index to a mode: 6 or 10 to MODE1, 5 or 9 to MODE2, 4 or 8 to MODE3, 7 or 11 to
     * MODE4; any other index leaves the first byte 0. Indices 4 to 7 keep bytes 1 and 2 at -1
     * (0xFF), while 8 to 11 send 5 and 0, so index 9 gives {MODE2, 5, 0}.
     */
    public void setSpecialMode(int index) {
        if (contected) {
            modeBytes = new byte[3];
            modeBytes[1] = -1;
            modeBytes[2] = -1;
            if (index == 6 || index == 10) {
                modeBytes[0] = MODE1;
            } else if (index == 5 || index == 9) {
                modeBytes[0] = MODE2;
            } else if (index == 4 || index == 8) {
                modeBytes[0] = MODE3;
            } else if (index == 11 || index == 7) {
                modeBytes[0] = MODE4;
            }
            if (index == 8 || index == 9 || index == 10 || index == 11) {
                modeBytes[1] = 5;
                modeBytes[2] = 0;
            }
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set mode data[%s]", mac, LeUtils.byte2Hex2Print(modeBytes)));
            BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_ADD_MODE);
            if (characteristic != null) {
                characteristic.setValue(modeBytes);
                bluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Clamps time to 254, then stores (256 - time) >> 2 as byte 1 of the last mode bytes: 100
     * gives 156 >> 2 = 39, 254 gives 0, and 0 gives 64. modeBytes is updated even while
     * disconnected, but it is written only when connected and after setMode or setSpecialMode has
     * created it.
     */
    public void setSpecialModeChangeTime(int time) {
        LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set mode changeTime[%s]", mac, time));
        if (time > 254) {
            time = 254;
        }
        time = 256 - time;
        time >>= 2;
        if (modeBytes != null) {
            modeBytes[1] = (byte) time;
        }
        BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_ADD_MODE);
        if (contected && modeBytes != null && characteristic != null) {
            characteristic.setValue(modeBytes);
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    public boolean isContected() {
        return contected;
    }

    /**
     * Overrides the flag that gates most writes without touching connectType.
     */
    public void setContected(boolean contected) {
        this.contected = contected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /**
     * The passed Time is reset to now, so its prior value is ignored, and only hour, minute and
     * second are sent. Unlike most writes this does not check contected, so onServicesDiscovered
     * can call it before the poll finishes.
     */
    public void setTime(Time time) {
        if (time != null) {
            time.setToNow();
            BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_TIME);
            if (characteristic != null) {
                byte[] dt = new byte[]{(byte) time.hour, (byte) time.minute, (byte) time.second};
                LogUtils.v(String.format(Locale.getDefault(), "mac[%s] set time[%s]", mac, LeUtils.byte2Hex2Print(dt)));
                characteristic.setValue(dt);
                bluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Reconnects the existing gatt; does nothing before connectGatt has created one.
     */
    public void connect() {
        LogUtils.v(String.format(Locale.getDefault(), "mac[%s] connect", mac));
        if (bluetoothGatt != null) bluetoothGatt.connect();
    }

    public void disConnect() {
        LogUtils.v(String.format(Locale.getDefault(), "mac[%s] disConnect", mac));
        if (bluetoothGatt != null) bluetoothGatt.disconnect();
    }

    /**
     * Skips empty names and the current name. The UTF-8 bytes are copied into an 18-byte
     * zero-filled buffer, so "Desk" goes out as 4 bytes then 14 zeros, and longer names are cut.
     * The local name is not changed here; it updates when the name characteristic is read or
     * notified.
     */
    public void alterName(String newName) {
        if (contected && !TextUtils.isEmpty(newName) && !newName.equals(name)) {
            BluetoothGattCharacteristic characteristic = gattCharacteristics.get(UUID_LIGHT_NAME);
            LogUtils.v(String.format(Locale.getDefault(), "mac[%s] alter name[%s]", mac, LeUtils.byte2Hex2Print(newName.getBytes())));
            if (characteristic != null) {
                try {
                    byte[] na = newName.getBytes("utf-8");
                    byte[] nameBytes = new byte[NAME_MAX_LENGTH];
                    System.arraycopy(na, 0, nameBytes, 0, Math.min(nameBytes.length, na.length));
                    characteristic.setValue(nameBytes);
                    bluetoothGatt.setCharacteristicNotification(characteristic, true);
                    bluetoothGatt.writeCharacteristic(characteristic);
                } catch (UnsupportedEncodingException e) {
                    LogUtils.e(e.toString());
                }
            }
        }
    }

    public void changeConnect(boolean connect) {
        LogUtils.v(String.format(Locale.getDefault(), "mac[%s] change connect %b", mac, connect));
        if (connect) connect();
        else disConnect();
    }

    /**
     * References that are already null are left alone. Nulling them makes the next
     * onServicesDiscovered call startLink again.
     */
    private void clearTimeTask() {
        LogUtils.v(String.format(Locale.getDefault(), "mac[%s] clear time task", mac));
        if (typeTimer != null) {
            typeTimer.cancel();
            typeTimer.purge();
            typeTimer = null;
        }
        if (typeTimerTask != null) {
            typeTimerTask.cancel();
            typeTimerTask = null;
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the live list, not a copy, so it changes as timings are parsed.
     */
    public List<LeTiming> getTimers() {
        return timers;
    }

    /**
     * Compares the raw type byte with LightType ordinals 1, 2 and 6, so the enum's order must
     * match the lamp's type codes.
     */
    public boolean isRGBLight() {
        return type == LightType.RGBW.ordinal() || type == LightType.RGB.ordinal() || type == LightType.MUSIC_RGBW.ordinal();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * True only after the poll has read all four values; CONNECTING covers the time in between.
     */
    public boolean isConnect() {
        return connectType == LinkType.CONNECT;
    }

    /**
     * True when no link is up or being set up; STARTCONNECT, CONNECTING and CONNECT give false.
     */
    public boolean unConnect() {
        return connectType == LinkType.UNCONNECT || connectType == LinkType.DISCONNECT || connectType == LinkType.TIMEOUT;
    }

    public LinkType getConnectType() {
        return connectType;
    }

    public void setConnectType(LinkType connectType) {
        this.connectType = connectType;
    }

    public boolean isSwitch() {
        return state == 1;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    /**
     * Compares against the version byte read from the type characteristic: val 6 with version 5
     * gives true.
     */
    public boolean isUpdate(int val) {
        return val > this.version;
    }

    /**
     * Same test as isSwitch; the unread sentinel -1 counts as off.
     */
    public boolean isOpen() {
        return state == 1;
    }

    public byte getHue() {
        return hue;
    }

    public void setHue(byte hue) {
        this.hue = hue;
    }

    public byte getSat() {
        return sat;
    }

    public void setSat(byte sat) {
        this.sat = sat;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Order matters: ordinals are compared with the type byte read from the lamp and stored in the
     * database.
     */
    public enum LightType {
        UNKNOWN,
        RGBW,
        RGB,
        BRIGHTNESS,
        SWITCH,
        COLOR_TEMPERATURE,
        MUSIC_RGBW
    }

    /**
     * connectGatt sets STARTCONNECT and link-up sets CONNECTING. The poll then sets CONNECT or
     * TIMEOUT, and link loss sets DISCONNECT.
     */
    public enum LinkType {
        UNCONNECT,
        STARTCONNECT,
        CONNECTING,
        CONNECT,
        DISCONNECT,
        TIMEOUT;
    }

    /**
     * Callbacks run on the Bluetooth or poll Timer thread that raised them. refreshDevice fires
     * after each parsed value, including values that change nothing.
     */
    public interface OnLightListener {

        void connectStart(LeBleLight device);

        void connectStop(LeBleLight device);

        void connectDevice(LeBleLight device);

        void connectTimeout(LeBleLight device);

        void refreshDevice(LeBleLight device);
    }

    /**
     * Uses the same version byte as isUpdate; true from MIN_VER, 5, upward.
     */
    public boolean enableVersion() {
        return version >= LeBleLight.MIN_VER;
    }

}
