// Stand-in for the OneAPM agent's Gson wrapper: hands straight on to the real Gson.
package com.blueware.agent.android.instrumentation;

import com.google.gson.Gson;

public final class GsonInstrumentation {

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
