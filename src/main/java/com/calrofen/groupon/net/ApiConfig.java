/*
 * Holds the networking constants the request classes share: request type codes, result and error
 * codes, the request timeout, fixed server roots, and mutable URL fields that callers read
 * statically. One of the init overloads must run first. It sets baseUrl, and then refreshUrls
 * recomputes the derived rootUrl and utilUrl, which stay empty strings until then. encodeParams
 * turns a RequestParams object into a form-encoded query string and does not depend on that URL
 * state.
 */
package com.calrofen.groupon.net;

import android.content.Context;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import com.calrofen.groupon.common.xutils.http.RequestParams;

public class ApiConfig {

    public static final int TYPE_GET_A = 0x1201;
    public static final int TYPE_GET_B = 0x1202;
    public static final int TYPE_GET_C = 0x1203;
    public static final int TYPE_GET_D = 0x1204;

    public static final int TYPE_POST_E = 0x1301;
    public static final int TYPE_POST_F = 0x1302;
    public static final int TYPE_POST_G = 0x1303;
    public static final int TYPE_POST_H = 0x1304;

    public static final int TYPE_UPLOAD_I = 0x1401;
    public static final int TYPE_UPLOAD_J = 0x1501;

    // *****************************************************************************
    // Api返回状态码定义
    // *****************************************************************************

    public static final int CODE_OK = 0x000000;//成功返回
    /**
     * Request stores this as the result code whenever the HTTP layer reports a failure, both for
     * parsed results and for raw deliveries made without a parser.
     */
    public static final int CODE_NETWORK_ERROR = 0x100001;
    public static final String BASE_URL = "http://e.shop.example/";
    public static final String TEST_BASE_URL = "http://e.products-test.shop.example/";

    public static final int TIMEOUT_MS = 30 * 1000; // 30秒
    public static final int ERROR_256 = 0x100;
    public static final int ERROR_257 = 0x101;

    public static final int ERROR_258 = 0x102;
    public static final int ERROR_259 = 0x103;
    public static final int ERROR_512 = 0x200;
    public static final int ERROR_513 = 0x201;
    public static final int ERROR_514 = 0x202;
    public static final int ERROR_16 = 0x10;
    public static final int ERROR_17 = 0x11;
    public static final int ERROR_18 = 0x12;
    public static final int ERROR_19 = 0x13;
    public static final int ERROR_20 = 0x14;
    public static final int ERROR_22 = 0x16;
    public static final int ERROR_23 = 0x17;
    public static final int ERROR_24 = 0x18;
    public static final int ERROR_25 = 0x19;
    public static final int ERROR_32 = 0x20;

    public static final int STATE_4097 = 0x1001;
    public static final int STATE_4098 = 0x1002;
    public static final int STATE_4099 = 0x1003;

    public static final int STATE_4100 = 0x1004;
    public static final int STATE_4101 = 0x1005;
    public static final int STATE_4102 = 0x1006;

    public static final int STATE_4103 = 0x1007;
    public static final int STATE_4369 = 0x1101;

    // *****************************************************************************
    // 以下都是静态变量，请使用ApiConfig.init()放法赋值
    // *****************************************************************************

    public static String baseUrl = "";
    public static String merchantUrl = "http://m.shop.example/index.php?_a=merchant&merchantId=";
    public static String shareUrl = "http://m.shop.example/index.php?_a=share&from=singlemessage&isappinstalled=1&shareId=";
    public static String rootUrl = "";
    public static String utilUrl = "";

    /**
     * Uses the fixed BASE_URL; the two-argument overload accepts any root instead.
     */
    public static void init(Context context) {
        baseUrl = BASE_URL;
        refreshUrls();
    }

    /**
     * rootUrl and utilUrl are copies taken at call time, so they go stale unless this runs after
     * every change to baseUrl; both init overloads call it last for that reason.
     */
    public static void refreshUrls() {
        rootUrl = buildUrl("");
        utilUrl = buildUrl("util/");
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment.
     */
    public static void init(Context context, String baseUrl) {
        ApiConfig.baseUrl = baseUrl;
        refreshUrls();
    }

    /**
     * Plain concatenation with no separator handling: a baseUrl ending in a slash plus "util/"
     * gives the root followed by "util/", while a str that starts with a slash would produce a
     * double slash. Before init, baseUrl is "" and the result is just str.
     */
    public static String buildUrl(String str) {
        return baseUrl + str;
    }

    /**
     * 将RequestParams中的参数组装到一起形成UrlEncode类型后的字符串。
     */
    public static String encodeParams(RequestParams params) {
        // A null params object yields an empty string rather than an exception.
        if (params == null) {
            return "";
        }

        StringBuilder paramBuilder = new StringBuilder();
        // isFirst flips only when a pair is actually written, so skipped leading pairs never leave
        // a stray "&" at the front.
        boolean isFirst = true;
        List<NameValuePair> paraList = params.getParams();
        for (int i = 0; i < paraList.size(); i++) {
            // A pair with a null name or value is skipped, separator included.
            if (paraList.get(i).getName() == null || paraList.get(i).getValue() == null) {
                continue;
            }
            if (isFirst) {
                isFirst = false;
            } else {
                paramBuilder.append("&");
            }

            // Names and values go through URLEncoder form encoding, so spaces become "+" and
            // reserved characters are percent-escaped; pairs ("a","1"), ("b",null), ("c","x y")
            // produce "a=1&c=x+y".
            paramBuilder.append(
                        URLEncoder.encode(paraList.get(i).getName()) + "=" +
                                URLEncoder.encode(paraList.get(i).getValue())
                );
        }

        return paramBuilder.toString();
    }
}
