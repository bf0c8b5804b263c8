/*
 * Lets greenDAO store a list of strings as one comma-joined column and split it back on read.
 */
package com.pd.mainweiyue.page.greendao.bean;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Arrays;
import java.util.List;

/**
 * List<String> 与逗号分隔字符串之间的转换.
 */
public class StringConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // split drops trailing empty strings, so "a,," gives [a]; the returned list is fixed-size.
        return Arrays.asList(databaseValue.split(","));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return TextUtils.join(",", entityProperty);
    }
}
