/*
 * Stand-in for the camera maker's cloud SDK: the body of one request to the cloud's web API (the
 * command it names and its fields), as the request helpers make it and UpChannelManager sends it.
 */
package com.taltalia.qvweb.publico.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class ReqBody {

    private final String command;
    private final JsonObject fields = new JsonObject();

    public ReqBody(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    /** The fields as sent (a copy). */
    public JsonObject getFields() {
        return fields.deepCopy();
    }

    public ReqBody put(String key, String value) {
        fields.addProperty(key, value);
        return this;
    }

    public ReqBody put(String key, Number value) {
        fields.addProperty(key, value);
        return this;
    }

    public ReqBody put(String key, JsonElement value) {
        fields.add(key, value);
        return this;
    }

    public ReqBody putList(String key, List<?> values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (Object v : values) {
                if (v == null) {
                    continue;
                }
                if (v instanceof Number) {
                    array.add((Number) v);
                } else {
                    array.add(String.valueOf(v));
                }
            }
        }
        fields.add(key, array);
        return this;
    }

    @Override
    public String toString() {
        return command + " " + fields;
    }
}
