/*
 * Collects GLMoJingData items for a package and can snapshot them as JSON text. setEntity appends
 * to the list and logs the item. saveEntity sets flag and stores the serialized list in Entity,
 * which later additions do not change until saveEntity runs again.
 */
package com.sylarex.glsdk;

import android.util.Log;

import com.sylarex.glsdk.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GLEntity {
    private static final String TAG = "GLEntity";

    public String Entity;
    public String packName;

    public boolean flag = false;

    public List<GLMoJingData> list = new ArrayList();

    public GLEntity() {
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setEntity(GLMoJingData entity) {
        this.list.add(entity);
        Log.e(TAG, "setEntity: " + JsonUtil.toJsonString(entity));
    }

    public void saveEntity() {
        flag = true;
        this.Entity = JsonUtil.toJsonString(list);

    }

    public List<GLMoJingData> getList() {
        return list;
    }

    public void setList(List<GLMoJingData> list) {
        this.list = list;
    }
}
