/*
 * Gson serializer that writes each Date as a JSON number holding its millisecond timestamp.
 */
package com.bm.xiaohuolang.utils.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 将日期序列化为毫秒时间戳
 */
public class DateSerializerUtils implements JsonSerializer<Date>{
    @Override
    public JsonElement serialize(Date date, Type type,
                                 JsonSerializationContext content) {
        // Date.getTime() counts milliseconds from the Unix epoch, so a date one second after it
        // becomes 1000.
        return new JsonPrimitive(date.getTime());
    }
}
