// Stands in for the reader app (the host): the key/value record of a tracking event.
package com.selmero.reader.data.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public JsonObject put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    /** The record as JSON, keys in the order put, null values kept. */
    @Override
    public String toString() {
        return JSON.toJSONString(values, SerializerFeature.WriteMapNullValue);
    }
}
