/*
 * Parses dishes. parseData appends one DishItem per element of the "dishes" array, in order, and
 * leaves dishes empty when the key is absent. Every DishItem field, avgPrice, dishTypeId and
 * isSign included, is read as a String, so callers convert numbers themselves.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonArrayReader;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DishListResponse extends ApiResponse implements Serializable {

    public ArrayList<DishItem> dishes = new ArrayList<DishItem>();

    @Override
    public void parseData(JsonReader r) throws ApiException {
        if (r.has("dishes")) {
            JsonArrayReader array = r.getArray("dishes");
            for (int i = 0; i < array.length(); ++i) {
                DishItem info = new DishItem(array.getObject(i));
                dishes.add(info);
            }
        }
    }

    /**
     * Inner and Serializable, so serializing a DishItem also serializes the enclosing
     * DishListResponse it refers to.
     */
    public class DishItem implements Serializable {
        public String dishId;
        public String dishName;
        public String imageUrl;
        public String avgPrice;
        public String tasteDesc;
        public String dishTypeId;
        public String isSign;

        public DishItem(JsonReader r) {
            dishId = r.getString("dishId");
            dishName = r.getString("dishName");
            imageUrl = r.getString("imageUrl");
            avgPrice = r.getString("avgPrice");
            tasteDesc = r.getString("tasteDesc");
            dishTypeId = r.getString("dishTypeId");
            isSign = r.getString("isSign");
        }
    }

}
