/*
 * Gson serializer that writes a collection as a JSON array, serializing each element through the
 * context so any registered adapters apply to the elements.
 */
package com.mobile.videonews.li.sdk.net.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collection;

class CollectionSerializer implements JsonSerializer<Collection<?>> {
    @Override
    public JsonElement serialize(Collection<?> src, Type typeOfSrc, JsonSerializationContext context) {
        // A null or empty collection yields null, so it is written as JSON null rather than as an
        // empty array.
        if (src == null || src.isEmpty())
            return null;

        JsonArray array = new JsonArray();

        for (Object child : src) {
            JsonElement element = context.serialize(child);
            array.add(element);
        }

        return array;
    }
}
