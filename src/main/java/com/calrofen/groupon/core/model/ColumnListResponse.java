/*
 * Parses columns. parseData reads the "categories" array, not a "columns" one, and appends a
 * ColumnItem with icon, name and id for each element, in order. With no such key the list stays
 * empty, and each call adds to what is already there.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonArrayReader;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

import java.util.ArrayList;

public class ColumnListResponse extends ApiResponse {
    public ArrayList<ColumnItem> categories=new ArrayList<ColumnItem>();

    @Override
    public void parseData(JsonReader r) throws ApiException {
        if(r.has("categories")){
            JsonArrayReader array = r.getArray("categories");
            for (int i = 0; i < array.length(); ++i) {
                ColumnItem info = new ColumnItem(array.getObject(i));
                categories.add(info);
            }
        }
    }

    public class ColumnItem{

        public String columnIcon;
        public String columnName;
        public int columnId;

        public ColumnItem(JsonReader r){
            columnIcon=r.getString("columnIcon");
            columnName=r.getString("columnName");
            columnId=r.getInt("columnId");
        }
    }
}
