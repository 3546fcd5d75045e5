/*
 * Serializes any object to JSON with field names in upper camel case, so a field userName is
 * written as UserName.
 */
package com.pelribex.system.boss.util;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class GsonUtils {

    /**
     * 转化为json字符串
     */
    public static String toJson(Object object) {
        // Only static fields are excluded, which replaces Gson's default exclusions, so transient
        // fields are serialized too.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC)
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        if(gson instanceof  Gson){
            return GsonInstrumentation.toJson(gson,object);
        }
        return gson.toJson(object);
    }
}
