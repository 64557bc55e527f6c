/*
 * Parses category types. parseData appends one CategoryType, holding typeId and typeName, per
 * element of the "types" array, keeping the array order. It leaves types empty if the key is
 * absent.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonArrayReader;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

import java.util.ArrayList;

public class CategoryListResponse extends ApiResponse {

    public ArrayList<CategoryType> types = new ArrayList<CategoryType>();

    @Override
    public void parseData(JsonReader r) throws ApiException {
        if (r.has("types")) {
            JsonArrayReader array = r.getArray("types");
            for (int i = 0; i < array.length(); ++i) {
                CategoryType info = new CategoryType(array.getObject(i));
                types.add(info);
            }
        }
    }

    public class CategoryType {
        public int typeId;
        public String typeName;

        /**
         * Reads from the single array element passed in, not from the whole response.
         */
        public CategoryType(JsonReader r) {
            typeId = r.getInt("typeId");
            typeName = r.getString("typeName");
        }
    }

}
