/*
 * Gson deserializer for Boolean that reads the element with getAsBoolean and falls back to false
 * when that throws.
 */
package com.ad.saferwatch.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The default stays false when getAsBoolean throws; the stack trace is printed and the
        // exception is not rethrown.
        boolean val = false;
        try {
            val = json.getAsBoolean();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return val;
    }
}
