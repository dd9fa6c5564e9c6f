package com.google.gson;

import java.lang.reflect.Type;

/** The shrinker's name for Gson in the first commit: a thin wrapper with the selector its callers use (c = fromJson). */
public class i_2 {
    /** Gson is immutable and thread-safe: one instance serves every wrapper (callers create many). */
    private static final Gson gson = new Gson();

    public <T> T c(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** b = fromJson into a class, with the class first. */
    public <T> T b(Class<T> classOfT, String json) {
        return gson.fromJson(json, classOfT);
    }
}
