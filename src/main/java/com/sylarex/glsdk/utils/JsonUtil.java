/*
 * Thin Gson wrappers that serialize any object, parse JSON into one class, or parse a JSON array
 * into a typed list; each call makes a new default Gson.
 */
package com.sylarex.glsdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtil {

    /**
     * 对象转换成json 字符串
     */
    public static String toJsonString(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * json 字符串转换成指定类型的对象
     */
    public static <T> T transToObject(String msg, Class<T> cls) {
        return new Gson().fromJson(msg, cls);
    }


    /**
     * JsonArray 转换成 List
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        // The parameterized type ArrayList<cls> lets Gson build elements of cls instead of generic
        // maps.
        Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
        ArrayList<T> jsonObjList = new Gson().fromJson(json, type);
        return jsonObjList;
    }
}
