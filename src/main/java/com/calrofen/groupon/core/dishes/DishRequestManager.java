/*
 * Builds and queues the dish API requests: the category list, a page of dishes, adding a dish with
 * its image and deleting a dish. Each request carries a numeric id and this object as its
 * RequestCallback. The dispatcher later hands the raw response to parse, which uses that id to
 * choose the response model and delivers the parsed result to the caller's ResponseListener. The
 * class is used through one lazily created shared instance, and release drops that instance.
 */
package com.calrofen.groupon.core.dishes;

import com.calrofen.groupon.common.json.ApiException;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest;
import com.calrofen.groupon.core.model.CategoryListResponse;
import com.calrofen.groupon.core.model.DishListResponse;
import com.calrofen.groupon.core.model.EmptyStateResponse;
import com.calrofen.groupon.core.model.EmptyStatusResponse;
import com.calrofen.groupon.net.ApiConfig;
import com.calrofen.groupon.net.Request;
import com.calrofen.groupon.net.RequestCallback;
import com.calrofen.groupon.net.RequestDispatcher;
import com.calrofen.groupon.net.ResponseListener;

import java.io.File;

/**
 * 菜品接口
 */
public class DishRequestManager implements RequestCallback {
    private static DishRequestManager instance;

    /**
     * The second null check inside the lock stops a thread that waited on the lock from making a
     * second instance.
     */
    public static DishRequestManager getInstance() {
        if (instance == null) {
            synchronized (DishRequestManager.class) {
                if (instance == null) {
                    instance = new DishRequestManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void parse(String content, Request request) {
        // Each id is the one set by a builder below: 4609 from fetchDishTypes, 4610 from
        // fetchDishes, 4611 from addDish and 4612 from deleteDish. A result is delivered only if
        // parsing succeeds; on an ApiException the trace is printed and the listener gets nothing,
        // and an unknown id is ignored.
        switch (request.requestId) {
            case 4609: {
                CategoryListResponse response = new CategoryListResponse();
                try {
                    response.parse(content);
                    request.deliverResult(response);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 4610: {
                DishListResponse response = new DishListResponse();
                try {
                    response.parse(content);
                    request.deliverResult(response);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 4611: {
                EmptyStatusResponse response = new EmptyStatusResponse();
                try {
                    response.parse(content);
                    request.deliverResult(response);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 4612: {
                EmptyStateResponse response = new EmptyStateResponse();
                try {
                    response.parse(content);
                    request.deliverResult(response);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * isMerchant is sent as its decimal text, for example 1 becomes "1"; the request is a GET with
     * the action in the _c and _a parameters.
     */
    public void fetchDishTypes(ResponseListener responseListener, int isMerchant) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "dishTypes");
        params.addBodyParameter("isMerchant", "" + isMerchant);

        Request request = new Request(4609, ApiConfig.BASE_URL, params, responseListener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * This is called with page 1 by a category tap or a refresh, and with the incremented page by
     * load-more; typeId comes from the selected category.
     */
    public void fetchDishes(ResponseListener responseListener, int page, int typeId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "dishes");
        params.addBodyParameter("typeId", "" + typeId);
        params.addBodyParameter("page", "" + page);

        Request request = new Request(4610, ApiConfig.BASE_URL, params, responseListener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * Unlike the other builders, this one puts the action in the URL query and sends a POST, with
     * every field and the image File in the body. Numbers are sent as text through String.valueOf,
     * while the price is passed on as the caller's string.
     */
    public void addDish(ResponseListener responseListener, int dishId, String dishName, String price, String desc, int dishTypeId, File image, int isSign) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("dishId", String.valueOf(dishId));
        params.addBodyParameter("dishName", dishName);
        params.addBodyParameter("avgPrice", price);
        params.addBodyParameter("tasteDesc", desc);
        params.addBodyParameter("isSign", String.valueOf(isSign));
        params.addBodyParameter("dishTypeId", String.valueOf(dishTypeId));
        params.addBodyParameter("dishImg", image);

        Request request = new Request(4611, ApiConfig.BASE_URL + "/?_c=api&_a=addDish", HttpRequest.HttpMethod.POST, params, responseListener, this);
        request.useCache = true;
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * dishId is taken as a String here, while addDish takes an int.
     */
    public void deleteDish(ResponseListener responseListener, String dishId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "api");
        params.addBodyParameter("_a", "deleteDish");
        params.addBodyParameter("dishId", dishId);

        Request request = new Request(4612, ApiConfig.BASE_URL, params, responseListener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * This clears the shared instance, so the next getInstance call builds a new manager. Requests
     * already queued keep the old one as their callback.
     */
    public void release() {
        if (instance != null) {
            instance = null;
            System.gc();
        }
    }
}
