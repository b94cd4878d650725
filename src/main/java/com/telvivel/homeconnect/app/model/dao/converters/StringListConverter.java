/*
 * Stores a list of strings in one database column as Gson JSON text and parses it back. Parsing
 * with the raw List type yields whatever element types Gson picks, which are strings when the
 * stored JSON holds strings.
 */
package com.telvivel.homeconnect.app.model.dao.converters;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public String convertToDatabaseValue(List<String> list) {

        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;

    }

    @Override
    public List<String> convertToEntityProperty(String s) {

        Gson gson = new Gson();
        List<String> list = gson.fromJson(s, List.class);
        return list;

    }
}
