/*
 * Persistable scene with a name and an image resource id in table LeScene, plus an in-memory list
 * of LeSceneInfo entries. The list is @Transient, so it is not saved with the scene. Each
 * LeSceneInfo has its own sceneId column that links it to a scene by id.
 */
package com.lannedex.ble.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "LeScene")
public class LeScene implements Serializable {

    public static final String COLUMN_SCENE_IMG_ID = "scene_img_id";
    public static final String COLUMN_SCENE_NAME = "scene_name";


    @Id
    private int id;
    @Column(column = COLUMN_SCENE_NAME)
    private String sceneName;
    /**
     * Kept out of the table. The constructors start it empty, but setSceneInfos can replace it
     * with null.
     */
    @Transient
    private List<LeSceneInfo> sceneInfos;
    @Column(column = COLUMN_SCENE_IMG_ID)
    private int sceneImgResId;

    /**
     * Gives a null name, id and image id of 0, and an empty info list.
     */
    public LeScene() {
        this(null);
    }

    public LeScene(String sceneName) {
        this.sceneName = sceneName;
        this.sceneInfos = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public List<LeSceneInfo> getSceneInfos() {
        return sceneInfos;
    }

    public void setSceneInfos(List<LeSceneInfo> sceneInfos) {
        this.sceneInfos = sceneInfos;
    }

    public int getSceneImgResId() {
        return sceneImgResId;
    }

    public void setSceneImgResId(int sceneImgResId) {
        this.sceneImgResId = sceneImgResId;
    }
}
