/*
 * Parses an article list. parseData walks the "articles" array in order and appends an ArticleItem
 * built from each element's imgUrl, subTitle, title, articleId and articleUrl. A missing key
 * leaves the list empty, and calling parseData again appends rather than replaces.
 */
package com.calrofen.groupon.core.model;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.json.JsonArrayReader;
import com.calrofen.groupon.common.json.JsonReader;
import com.calrofen.groupon.net.ApiResponse;

import java.util.ArrayList;

public class ArticleListResponse extends ApiResponse {

    public ArrayList<ArticleItem> articles = new ArrayList<ArticleItem>();

    @Override
    public void parseData(JsonReader r) throws ApiException {
        if (r.has("articles")) {
            JsonArrayReader array = r.getArray("articles");
            for (int i = 0; i < array.length(); ++i) {
                ArticleItem info = new ArticleItem(array.getObject(i));
                articles.add(info);
            }
        }
    }

    /**
     * Inner class, so each item can only be created through an ArticleListResponse instance.
     */
    public class ArticleItem {
        public String imgUrl;
        public String subTitle;
        public String title;
        public int articleId;
        public String articleUrl;

        public ArticleItem(JsonReader r) {
            imgUrl = r.getString("imgUrl");
            subTitle = r.getString("subTitle");
            title = r.getString("title");
            articleId = r.getInt("articleId");
            articleUrl = r.getString("articleUrl");
        }
    }
}
