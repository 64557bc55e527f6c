/*
 * Parses a list of activities. parseData reads the "articles" array and appends one ActivityItem
 * per element to articles, in order. A missing key leaves articles empty, and each further call
 * adds to what is already there.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonArrayReader;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityListResponse extends ApiResponse implements Serializable {
    public ArrayList<ActivityItem> articles=new ArrayList<ActivityItem>();

    @Override
    public void parseData(JsonReader r) throws ApiException {
        if (r.has("articles")) {
            JsonArrayReader array = r.getArray("articles");
            for (int i = 0; i < array.length(); ++i) {
                ActivityItem info = new ActivityItem(array.getObject(i));
                articles.add(info);
            }
        }
    }

    /**
     * Non-static, so each item keeps a reference to its ActivityListResponse. Serializing an item
     * also writes that enclosing list, which both classes being Serializable permits.
     */
    public  class ActivityItem implements Serializable{
        public  String activityId;
        public  String title;
        public  String content;
        public  int status;
        public  String startDate;
        public  String endDate;

        public ActivityItem(JsonReader r){
             activityId=r.getString("activityId");
            title=r.getString("title");
            content=r.getString("content");
            status=r.getInt("status");
            startDate=r.getString("startDate");
            endDate=r.getString("endDate");
        }
        /**
         * Leaves every String field null and status at 0.
         */
        public ActivityItem(){

        }
    }
}
