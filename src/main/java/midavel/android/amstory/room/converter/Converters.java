/*
 * Room type converters that store integer lists and TagRelation lists as Gson JSON text in one
 * column; a null list is written as an empty string, and an empty string reads back as null.
 */
package midavel.android.amstory.room.converter;

import midavel.android.amstory.net.story.bean.TagRelation;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type Converter.
 */
public class Converters {

    @TypeConverter
    public static List<Integer> fromString(String value) {
        // The value must be non-null; an empty column maps back to the null that listToString
        // wrote as "".
        return value.isEmpty() ? null : new Gson().fromJson(value, new TypeToken<List<Integer>>() {}.getType());
    }

    @TypeConverter
    public static String listToString(List<Integer> list){
        return list == null ? "" : new Gson().toJson(list);
    }

    @TypeConverter
    public static List<TagRelation> stringToTagList(String value) {
        return value.isEmpty() ? null : new Gson().fromJson(value, new TypeToken<List<TagRelation>>() {}.getType());
    }

    @TypeConverter
    public static String tagListToString(List<TagRelation> list){
        return list == null ? "" : new Gson().toJson(list);
    }
}
