package com.lannedex.ble;

import android.content.Context;

import com.lannedex.ble.bean.LeBleDynamic;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.bean.LeEnvironment;
import com.lannedex.ble.bean.LeScene;
import com.lannedex.ble.bean.LeSceneInfo;
import com.lannedex.ble.utils.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class AppDbManager {
    private static final String DB_NAME = "iLuxLight.db";

    private DbUtils db;

    public AppDbManager(Context context) {
        db = DbUtils.create(context, DB_NAME);
        try {
            //内置的动态模式和环境只写入一次
            if (db.findAll(LeBleDynamic.class).isEmpty()) {
                for (LeBleDynamic dynamic : LeBleDynamic.getDefauls()) {
                    db.saveBindingId(dynamic);
                }
            }
            if (db.findAll(LeEnvironment.class).isEmpty()) {
                for (LeEnvironment environment : LeEnvironment.getDefauls(context)) {
                    db.saveBindingId(environment);
                }
            }
        } catch (DbException e) {
            LogUtils.e(e.toString());
        }
    }

    /* ---------------- 灯 ---------------- */

    public List<LeBleLight> getLights() {
        try {
            return db.findAll(LeBleLight.class);
        } catch (DbException e) {
            LogUtils.e(e.toString());
            return new ArrayList<>();
        }
    }

    public LeBleLight findLight(String mac) {
        try {
            return db.findFirst(Selector.from(LeBleLight.class).where(LeBleLight.COLUMN_BLE_MAC, "=", mac));
        } catch (DbException e) {
            LogUtils.e(e.toString());
            return null;
        }
    }

    public boolean hasLight(String mac) {
        return findLight(mac) != null;
    }

    public void saveLight(LeBleLight light) {
        try {
            db.saveBindingId(light);
        } catch (DbException e) {
            LogUtils.e(e.toString());
        }
    }

    public void deleteLight(LeBleLight light) {
        try {
            db.delete(LeBleLight.class, WhereBuilder.b(LeBleLight.COLUMN_BLE_MAC, "=", light.getMac()));
        } catch (DbException e) {
            LogUtils.e(e.toString());
        }
    }

    public void alterLightName(LeBleLight light) {
        LeBleLight dbLight = findLight(light.getMac());
        if (dbLight != null) {
            dbLight.setName(light.getName());
            try {
                db.update(dbLight);
            } catch (DbException e) {
                LogUtils.e(e.toString());
            }
        }
    }

    /* ---------------- 动态模式 ---------------- */

    public List<LeBleDynamic> findDynamics() {
        try {
            return db.findAll(LeBleDynamic.class);
        } catch (DbException e) {
            LogUtils.e(e.toString());
            return new ArrayList<>();
        }
    }

    public List<LeBleDynamic> findSingleColorDynamics() {
        try {
            return db.findAll(Selector.from(LeBleDynamic.class)
                    .where(LeBleDynamic.COLUMN_DYNAMIC_TYPE, "=", LeBleDynamic.TYPE_COLOR_SINGLE));
        } catch (DbException e) {
            LogUtils.e(e.toString());
            return new ArrayList<>();
        }
    }

    /* ---------------- 环境 ---------------- */

    public List<LeEnvironment> getLEEnvironments() {
        try {
            return db.findAll(LeEnvironment.class);
        } catch (DbException e) {
            LogUtils.e(e.toString());
            return new ArrayList<>();
        }
    }

    public void saveEnvironment(LeEnvironment environment) {
        try {
            if (environment.getId() == 0) {
                db.saveBindingId(environment);
            } else {
                db.update(environment);
            }
        } catch (DbException e) {
            LogUtils.e(e.toString());
        }
    }

    public void deleteEnvironment(LeEnvironment environment) {
        try {
            db.delete(environment);
        } catch (DbException e) {
            LogUtils.e(e.toString());
        }
    }

    /* ---------------- 场景 ---------------- */

    public List<LeScene> getLeScenes() {
        try {
            List<LeScene> scenes = db.findAll(LeScene.class);
            for (LeScene scene : scenes) {
                List<LeSceneInfo> infos = db.findAll(Selector.from(LeSceneInfo.class)
                        .where(LeSceneInfo.COLUMN_SCENE_INFO_SCENE_ID, "=", scene.getId()));
                for (LeSceneInfo info : infos) {
                    if (info.getEnvironmentId() != -1) {
                        info.setLeEnvironment(db.findById(LeEnvironment.class, info.getEnvironmentId()));
                    }
                    if (info.getDynamicId() != -1) {
                        info.setLeDynamic(db.findById(LeBleDynamic.class, info.getDynamicId()));
                    }
                }
                scene.setSceneInfos(infos);
            }
            return scenes;
        } catch (DbException e) {
            LogUtils.e(e.toString());
            return new ArrayList<>();
        }
    }

    public void saveScene(LeScene scene) {
        try {
            db.saveBindingId(scene);
            for (LeSceneInfo info : scene.getSceneInfos()) {
                info.setSceneId(scene.getId());
                db.saveBindingId(info);
            }
        } catch (DbException e) {
            LogUtils.e(e.toString());
        }
    }

    public void alterScene(LeScene scene) {
        try {
            db.update(scene);
            for (LeSceneInfo info : scene.getSceneInfos()) {
                db.update(info);
            }
        } catch (DbException e) {
            LogUtils.e(e.toString());
        }
    }

    public void deleteScene(LeScene scene) {
        try {
            db.delete(scene);
            db.delete(LeSceneInfo.class, WhereBuilder.b(LeSceneInfo.COLUMN_SCENE_INFO_SCENE_ID, "=", scene.getId()));
        } catch (DbException e) {
            LogUtils.e(e.toString());
        }
    }
}
