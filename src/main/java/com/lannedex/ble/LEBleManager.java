/*
 * Keeps an in-memory map of lights keyed by MAC address, seeded from the database, and runs
 * time-limited BLE scans whose callback connects lights according to two mode flags. In search
 * mode, known lights that are not yet connected are reconnected. In scan mode, new lights are
 * added until the map holds COUNT_MAX entries. Control commands are routed by curMac, which can be
 * empty (all lights), one of the two group keys (color or white), or a single MAC. Each connected
 * light reports its state changes through LightCallback, which reposts them on EventBus. The
 * adapter used by openBle and stop is stored by checkBluetoothValid, which startLeSearch calls
 * first.
 */
package com.lannedex.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannedex.ble.bean.EventScan;
import com.lannedex.ble.bean.EventSearch;
import com.lannedex.ble.bean.LeBleDynamic;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.bean.LeBleLightGroup;
import com.lannedex.ble.bean.LeTiming;
import com.lannedex.ble.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LEBleManager {
    //最多连接5盏灯
    public static final int COUNT_MAX = 5;
    /**
     * Advertised device name a scan result must carry before it is connected.
     */
    private static final String I_LUX_LIGHT = "iLuxLight";
    //颜色类型 彩灯
    public static final String LIGHT_COLOR_FULL = "light_color_full";
    //颜色类型 白灯
    public static final String LIGHT_COLOR_WHITE = "light_color_white";
    //搜索设备时长
    public static final int SEARCH_TIME = 10000;
    /**
     * Used to build lights, show toasts and launch the enable-Bluetooth request.
     */
    private Context context;

    //已配对过的设备集合
    private Map<String, LeBleLight> mLeDevices = null;
    //已保存至数据库的设备
    private AppDbManager dbManager = null;

    private boolean isRelease = false;   //释放资源 置为true 不扫描任何灯
    /**
     * isSearch and isScan decide what canFind admits: startScan selects scan-only, startAutoSearch
     * selects search-only, and stop clears both so late callbacks are rejected.
     */
    private boolean isSearch = true;   //只连接数据库中的灯
    private boolean isScan = false;   //只接收扫描得到的灯
    private BluetoothAdapter bluetoothAdapter;

    //选中的哪一盏灯
    private String curMac;
    /**
     * Runs the delayed stop that ends each scan after SEARCH_TIME.
     */
    private Handler handler = new Handler();
    //搜索到灯后
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            if (canFind(device.getAddress())) {
                if (I_LUX_LIGHT.equals(name)) {
                    if (mLeDevices != null) {
                        //连接该灯
                        LeBleLight cacheTemp = mLeDevices.get(device.getAddress());
                        if (cacheTemp == null) {
                            if (isScan) {
                                LeBleLight temp = new LeBleLight(context, name, device);
                                // The light is cached before connecting, so later advertisements
                                // from the same MAC fail canFind's containsKey check and are not
                                // created twice.
                                mLeDevices.put(device.getAddress(), temp);
                                temp.setLightListener(new LightCallback());
                                temp.connectGatt();
                                EventBus.getDefault().post(EventScan.getFoundScan(temp));
                            }
                        } else {
                            if (isSearch) {
                                cacheTemp.setLightListener(new LightCallback());
                                cacheTemp.setConnectType(LeBleLight.LinkType.STARTCONNECT);
                                // Lights loaded from the database are reused rather than rebuilt,
                                // so they are given the freshly scanned device and the manager's
                                // context before connecting.
                                cacheTemp.setDevice(device);
                                cacheTemp.setContext(context);
                                cacheTemp.connectGatt();
                                EventBus.getDefault().post(EventScan.getFoundScan(cacheTemp));
                            }
                        }
                    }
                }
            }
        }

    };


    /**
     * Starts in search mode with every database light cached by MAC; if two rows share a MAC, the
     * later one replaces the earlier.
     */
    public LEBleManager(Context context, AppDbManager dbManager) {
        this.context = context;
        mLeDevices = new HashMap<>();
        isSearch = true;
        isScan = false;
        this.dbManager = dbManager;
        List<LeBleLight> datas = dbManager.getLights();
        for (LeBleLight light : datas) {
            mLeDevices.put(light.getMac(), light);
        }
    }

    /**
     * Online means a link type of exactly CONNECT; every other type, such as STARTCONNECT or
     * TIMEOUT, counts as offline.
     */
    public List<LeBleLight> getLights(boolean isOnline) {
        List<LeBleLight> datas = new ArrayList<>();
        for (LeBleLight temp : mLeDevices.values()) {
            if ((temp.getConnectType() == LeBleLight.LinkType.CONNECT) == isOnline) {
                datas.add(temp);
            }
        }
        return datas;
    }

    public List<LeBleLight> getDevices() {
        return new ArrayList<LeBleLight>(mLeDevices.values());
    }

    /**
     * The white group is listed before the color group, and empty groups are left out, so a cache
     * holding only RGB lights gives a one-element list.
     */
    public List<LeBleLightGroup> getDevicesByGroup() {
        List<LeBleLightGroup> groups = new ArrayList<>();
        LeBleLightGroup colorGroup = new LeBleLightGroup(LeBleLightGroup.GroupType.COLOR_LIGHT);
        LeBleLightGroup whiteGroup = new LeBleLightGroup(LeBleLightGroup.GroupType.WHITE_LIGHT);

        for (LeBleLight light : mLeDevices.values()) {
            if (light.isRGBLight()) {
                colorGroup.addLight(light);
            } else {
                whiteGroup.addLight(light);
            }
        }

        if (!whiteGroup.getLightList().isEmpty()) {
            groups.add(whiteGroup);
        }
        if (!colorGroup.getLightList().isEmpty()) {
            groups.add(colorGroup);
        }
        return groups;
    }

    /**
     * Returns the live map itself, so changes made by the caller affect the manager directly.
     */
    public Map<String, LeBleLight> getLeDevices() {
        return mLeDevices;
    }

    /**
     * Null input changes nothing. Each cached light whose MAC is absent from newDatas is deleted
     * from the database and disconnected. Each light that is kept is saved to the database if it
     * is missing there. The cache is then replaced by newDatas. A light present only in newDatas
     * enters the cache but is not written to the database by this loop.
     */
    public void setLeDevices(Map<String, LeBleLight> newDatas) {
        if (newDatas != null) {
            for (LeBleLight oldLight : mLeDevices.values()) {
                //遍历搜索结果
                LeBleLight temp = null;
                for (LeBleLight leBleLight : newDatas.values()) {
                    if (oldLight.getMac().equals(leBleLight.getMac())) {
                        temp = leBleLight;
                        break;
                    }
                }
                if (temp == null) {
                    dbManager.deleteLight(oldLight);
                    oldLight.disConnect();
                } else {
                    boolean found = dbManager.hasLight(temp.getMac());
                    if (!found) {
                        //如果数据库不存在该灯 则新添加
                        dbManager.saveLight(temp);
                    }
                }
            }
            //更新设备缓存
            mLeDevices.clear();
            mLeDevices.putAll(newDatas);

            // Logs the database contents after reconciliation.
            List<LeBleLight> datas = dbManager.getLights();
            for (LeBleLight light : datas) {
                LogUtils.i(String.format(Locale.getDefault(), "select after cache mac[%s] name[%s]", light.getMac(), light.getName()));
            }
        }
    }

    /**
     * Does nothing when no adapter is stored or Bluetooth is already on. FLAG_ACTIVITY_NEW_TASK is
     * required when the context is not an Activity.
     */
    public void openBle() {
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(enableBtIntent);
            }
        }
    }

    /**
     * Returns true only when the device reports the BLE feature and an adapter exists. A toast is
     * shown for each failure case, and the adapter is stored as a side effect.
     */
    public boolean checkBluetoothValid() {
        //判断该设备是否支持BLE

        boolean ret = false;
        if (false == context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(context, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 清除未打开的灯设备
     */
    public void clearDisConnect() {
        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException. Lights in the DISCONNECT, TIMEOUT and UNCONNECT states
        // are also deleted from the database, while all other states are kept.
        Iterator<Map.Entry<String, LeBleLight>> it = mLeDevices.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, LeBleLight> entry = it.next();
            LeBleLight.LinkType linkType = entry.getValue().getConnectType();
            if (linkType == LeBleLight.LinkType.DISCONNECT
                    || linkType == LeBleLight.LinkType.TIMEOUT
                    || linkType == LeBleLight.LinkType.UNCONNECT) {
                dbManager.deleteLight(entry.getValue());
                it.remove();
            }
        }
    }

    /**
     * 开启后台自动连接数据库中的设备
     */
    public void startAutoSearch() {
        // Starts a search only when no mode is active, so it does not interrupt a running scan.
        if (!isSearch && !isScan) {
            isSearch = true;
            startLeSearch();
        }
    }

    /**
     * 开启搜索
     */
    public void startLeSearch() {
        // Returns without scanning if BLE is unavailable. Otherwise any pending stop is cleared,
        // so each call restarts the full 10000 ms window.
        if (!checkBluetoothValid()) {
            return;
        }
        bluetoothAdapter.startLeScan(mLeScanCallback);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, SEARCH_TIME);
    }

    /**
     * 停止搜索
     */
    public void stop() {
        // The flags are cleared before scanning stops, so any callback still in flight is refused
        // by canFind.
        isScan = false;
        isSearch = false;
        bluetoothAdapter.stopLeScan(mLeScanCallback);
        bluetoothAdapter.cancelDiscovery();
        System.gc();
        EventBus.getDefault().post(EventScan.getStopScan());
    }

    /**
     * 扫描
     */
    public void startScan() {
        // Scan mode accepts only new lights and ignores cached ones.
        isScan = true;
        isSearch = false;
        startLeSearch();
    }

    /**
     * Search accepts a MAC that is cached, reports unConnect, and exists in the database. Scan
     * accepts an uncached MAC while fewer than 5 lights are cached. Disconnected lights count
     * toward that limit, so with 5 cached entries no new light is admitted.
     */
    private boolean canFind(String mac) {
        boolean cacheConnect = false;
        LeBleLight cacheTemp = mLeDevices.get(mac);
        if (cacheTemp != null) {
            cacheConnect = cacheTemp.unConnect();
        }
        //只接收数据库中的灯 并且还未打开的
        boolean dbCan = isSearch && dbManager.hasLight(mac) && cacheConnect;
        //只接收未选择的 并且最多连接5
        boolean scanCan = isScan && !mLeDevices.containsKey(mac) && mLeDevices.size() < LEBleManager.COUNT_MAX;
        return dbCan || scanCan;
    }

    /**
     * 设置当前选中的灯
     *
     * @param mac
     */
    public void setCurMac(String mac) {
        // Accepts a light MAC, LIGHT_COLOR_FULL, LIGHT_COLOR_WHITE, or empty to target all lights.
        curMac = mac;
    }

    /**
     * 设置灯的亮度
     *
     * @param level
     */
    public void setLightLevel(int level) {
        // For example, with curMac set to LIGHT_COLOR_WHITE, only lights whose isRGBLight is false
        // get the level. An unknown MAC changes nothing.
        if (TextUtils.isEmpty(curMac)) {
            setAllLightLevel(level);
        } else if (LIGHT_COLOR_FULL.equals(curMac)) {
            setLightLevel(level, true);
        } else if (LIGHT_COLOR_WHITE.equals(curMac)) {
            setLightLevel(level, false);
        } else {
            LeBleLight leBleLight = mLeDevices.get(curMac);
            if (leBleLight != null) {
                leBleLight.setLightLevel(level);
            }
        }
    }


    public void setLightState(boolean isOpen) {
        if (TextUtils.isEmpty(curMac)) {
            setAllLightState(isOpen);
        } else if (LIGHT_COLOR_FULL.equals(curMac)) {
            setLightState(isOpen, true);
        } else if (LIGHT_COLOR_WHITE.equals(curMac)) {
            setLightState(isOpen, false);
        } else {
            LeBleLight leBleLight = mLeDevices.get(curMac);
            if (leBleLight != null) {
                leBleLight.setLightState(isOpen);
            }
        }
    }


    public void createTiming(LeTiming leTiming) {
        // The same LeTiming object is reused for each light. Its count is reset from that light's
        // current timer list before the bytes are built, so a light that already has two timers
        // receives a count of 2.
        if (leTiming != null && leTiming.getLightMacs() != null && leTiming.getLightMacs().size() > 0) {
            for (String mac : leTiming.getLightMacs()) {
                LeBleLight leBleLight = getLight(mac);
                leTiming.setCount((byte) leBleLight.getTimers().size());
                leBleLight.addTiming(leTiming.getBytes());
            }
        }

    }

    /**
     * 设置灯的颜色
     *
     * @param color
     */
    public void setLightColor(int color) {
        // Unlike level and state, color does nothing when curMac is empty.
        if (!TextUtils.isEmpty(curMac)) {
            if (LIGHT_COLOR_FULL.equals(curMac)) {
                setLightColor(color, true);
            } else if (LIGHT_COLOR_WHITE.equals(curMac)) {
                setLightColor(color, false);
            } else {
                LeBleLight leBleLight = mLeDevices.get(curMac);
                if (leBleLight != null) {
                    leBleLight.setLightColor(color);
                }
            }
        }
    }

    /**
     * 设置灯的模式
     *
     * @param dynamic
     * @param colorNum
     */
    public void setLightMode(LeBleDynamic dynamic, int colorNum) {
        // Nothing is sent when dynamic is null or curMac is empty. Mode and speed are narrowed to
        // byte, keeping only the low 8 bits.
        if (dynamic != null && !TextUtils.isEmpty(curMac)) {
            if (LIGHT_COLOR_FULL.equals(curMac)) {
                setLightMode(dynamic, colorNum, true);
            } else if (LIGHT_COLOR_WHITE.equals(curMac)) {
                setLightMode(dynamic, colorNum, false);
            } else {
                LeBleLight leBleLight = mLeDevices.get(curMac);
                if (leBleLight != null) {
                    leBleLight.setMode((byte) dynamic.getMode(), (byte) dynamic.getSpeed() ,colorNum);
                }
            }
        }
    }

    /**
     * Passing true targets the RGB lights and false targets the others. The same selection rule is
     * used by the other group overloads below.
     */
    public void setLightMode(LeBleDynamic dynamic, int colorNum, boolean isColorfull) {
        for (LeBleLight light : mLeDevices.values()) {
            if (light.isRGBLight() == isColorfull) {
                light.setMode((byte) dynamic.getMode(), (byte) dynamic.getSpeed(), colorNum);
            }
        }
    }

    public void setLightColor(int color, boolean isColorfull) {
        for (LeBleLight light : mLeDevices.values()) {
            if (light.isRGBLight() == isColorfull) {
                light.setLightColor(color);
            }
        }
    }

    public void setAllLightState(boolean state) {
        if (mLeDevices != null) {
            for (LeBleLight light : mLeDevices.values()) {
                light.setLightState(state);
            }
        }
    }

    public void setLightState(boolean state, boolean isColorfull) {
        for (LeBleLight light : mLeDevices.values()) {
            if (light.isRGBLight() == isColorfull) {
                light.setLightState(state);
            }
        }
    }

    public void setAllLightLevel(int level) {
        for (LeBleLight light : mLeDevices.values()) {
            light.setLightLevel(level);
        }
    }

    public void setLightLevel(int level, boolean isColorfull) {
        for (LeBleLight light : mLeDevices.values()) {
            if (light.isRGBLight() == isColorfull) {
                light.setLightLevel(level);
            }
        }
    }


    /**
     * mode indexes LE_MODES directly, so a value outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setLightMode(int mode) {
        for (LeBleLight light : mLeDevices.values()) {
            light.setLightMode(LeBleLight.LE_MODES[mode]);
        }
    }

    /**
     * 彻底释放资源
     */
    public void onDestroy() {
        // Stops scanning, disconnects every light and drops the map. Methods that read mLeDevices
        // cannot be used on this instance afterwards.
        isRelease = true;
        stop();
        if (mLeDevices != null) {
            for (LeBleLight leBleLight : mLeDevices.values()) {
                leBleLight.disConnect();
            }
            mLeDevices = null;
        }
        System.gc();
    }

    /**
     * 设置爆闪模式
     */
    public void setSpecialMode(int model) {
        for (LeBleLight light : mLeDevices.values()) {
            light.setSpecialMode(model);
        }
    }

    /**
     * 设置爆闪变化时间
     */
    public void setSpecialModeChangeTime(int time) {
        for (LeBleLight light : mLeDevices.values()) {
            light.setSpecialModeChangeTime(time);
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /**
     * Flattens every light's timers into one list, with no merging.
     */
    public List<LeTiming> getTimes() {
        List<LeTiming> times = new ArrayList<>();
        for (LeBleLight light : mLeDevices.values()) {
            times.addAll(light.getTimers());
        }
        return times;
    }

    /**
     * Builds one entry per group of mergeable timers. The first timer seen in a group becomes the
     * entry, and each light that owns a matching timer is added to it. For example, if lights A
     * and B each have a timer that canMerge, the result is one timer holding both lights. The
     * timer objects returned by getTimers are modified in place.
     */
    public List<LeTiming> getTimesAtMerge() {
        List<LeTiming> times = new ArrayList<>();
        for (LeBleLight light : mLeDevices.values()) {
            List<LeTiming> timings = light.getTimers();
            if (timings != null && !timings.isEmpty()) {
                for (LeTiming temp1 : timings) {
                    LeTiming match = null;
                    for (LeTiming temp2 : times) {
                        if (temp1.canMerge(temp2)) {
                            match = temp2;
                            break;
                        }
                    }
                    if (match == null) {
                        temp1.addLight(light);
                        times.add(temp1);
                    } else {
                        match.addLight(light);
                    }
                }
            }
        }
        return times;
    }

    public boolean isColorLight() {
        // Returns false when no light or group is selected.
        if (!TextUtils.isEmpty(curMac) && isColorLight(curMac)) {
            return true;
        }
        return false;
    }

    /**
     * 此灯是否彩灯
     *
     * @param macAddr
     * @return
     */
    public boolean isColorLight(String macAddr) {
        // LIGHT_COLOR_WHITE gives false. LIGHT_COLOR_FULL or an uncached MAC gives true. A cached
        // MAC gives that light's isRGBLight value.
        boolean isAllColor = !LIGHT_COLOR_WHITE.equals(macAddr);
        LeBleLight leBleLight = mLeDevices.get(macAddr);
        return leBleLight != null ? leBleLight.isRGBLight() & isAllColor : isAllColor;
    }

    public LeBleLight getLight(String macAddr) {
        return mLeDevices.get(macAddr);
    }

    /**
     * With no arguments, all cached lights are returned. Otherwise the result has one entry per
     * argument in order, with null for any MAC that is not cached.
     */
    public List<LeBleLight> getLights(String... macArrays) {
        List<LeBleLight> foundArrays;
        if (macArrays == null || macArrays.length == 0) {
            foundArrays = new ArrayList<>(mLeDevices.values());
        } else {
            foundArrays = new ArrayList<>();
            for (String mac : macArrays) {
                foundArrays.add(mLeDevices.get(mac));
            }
        }
        return foundArrays;
    }

    /**
     * Reposts each connection state change of a light as an EventSearch.
     */
    private class LightCallback implements LeBleLight.OnLightListener {

        @Override
        public void connectStart(LeBleLight light) {
            EventBus.getDefault().post(new EventSearch(light));
        }

        @Override
        public void connectDevice(LeBleLight light) {
            EventBus.getDefault().post(new EventSearch(light));
        }

        @Override
        public void refreshDevice(LeBleLight light) {
            // If the stored name differs from the reported name, the database row is renamed.
            LeBleLight dbLight = dbManager.findLight(light.getMac());
            if (dbLight != null && !dbLight.getName().equals(light.getName())) {
                dbManager.alterLightName(light);
            }
            LeBleLight cacheLight = getLight(light.getMac());
            if (cacheLight != null) {
                if (!cacheLight.getName().equals(light.getName())) {

                }
                if (cacheLight.getLevel() != light.getLevel()) {

                }
            }
            EventBus.getDefault().post(new EventSearch(light));
        }

        @Override
        public void connectTimeout(LeBleLight light) {
            EventBus.getDefault().post(new EventSearch(light));
        }

        @Override
        public void connectStop(LeBleLight light) {
            EventBus.getDefault().post(new EventSearch(light));
        }

    }

    public boolean isRelease() {
        return isRelease;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public boolean isScan() {
        return isScan;
    }
}
