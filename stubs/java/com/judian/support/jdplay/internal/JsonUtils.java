// Stand-in for the JD Play SDK's JsonUtils: a JSON array to a list of the given class (Gson).
package com.judian.support.jdplay.internal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonUtils {
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
