/*
 * Builds OkHttp Request objects for JSON, form, multipart file and image uploads, and keeps one
 * lazily created, shared OkHttpClient. None of the request builders uses that client, so callers
 * pass the returned Request to a client themselves. The two map-based builders share one filter
 * that drops blank values. The signed JSON request depends on stringMD5 and byteArrayToHex to
 * produce its sign header.
 */
package com.sylarex.newthinker.utils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp请求统一封装
 */
public class OkHttpUtil {
    /**
     * Created on first use by getOkHttpClient and then reused for the life of the process.
     */
    private static OkHttpClient mOkHttpClient;
    private static String cacheFilePath;

    // 设置【参数】的类型
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    // 上传图片
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");

    /**
     * Synchronized so that concurrent first calls cannot each build a client; later calls return
     * the same instance with 20-second connect, read and write timeouts.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //OkHttp3默认时间是10s
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            //连接失败时不重试
            builder.retryOnConnectionFailure(false);
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }


    /**
     * 构建JSON格式的POST请求
     */
    public Request getPostJsonRequest(String url, String content) {
        RequestBody requestBody = RequestBody.create(JSON, content);
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * Reads the clock once, as whole seconds, and uses that value both in the time query parameter
     * and as the suffix of the signing string. At 1000 seconds, for example, the URL carries
     * time=1000 and the sign is the uppercase MD5 hex of the constant followed by "1000".
     */
    public static Request getPostJsonRequest3(String json) {
        int a = (int) (System.currentTimeMillis()/1000);
        String url = "https://www.vendor.example/thinker/AppInf/interface.php?time="+a+"&random=21344";
        String imei = "SIGN_SECRET_PLACEHOLDER21344";
        RequestBody requestBody = RequestBody.create(JSON, json);
        return new Request.Builder()
                .url(url)
                .addHeader("sign", stringMD5(imei + a).toUpperCase())
                .post(requestBody)
                .build();
    }


    public static Request requestByGet(String url) {
        return new Request.Builder()
                .url(url)
                .addHeader("Connection", "close") // 关闭HTTP链接
                .build();
    }

    /**
     * Sends the given string unchanged as the body, labelled as URL-encoded form data, so the
     * caller must already have encoded it as key=value pairs.
     */
    public Request getKeyMapRequest(String url, String json) {
        RequestBody requestBody = RequestBody.create(FORM, json);

        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Connection", "close") // 关闭HTTP链接
                .build();
    }

    // 传递json String
    public static Request getTextRequest(String url, String json) {

        RequestBody requestBody = RequestBody.create(FORM, json);

        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Connection", "close") // 关闭HTTP链接
                .build();

    }

    /**
     * Keys and values are cast to String, so a non-String entry throws ClassCastException. Only
     * values that are non-null, non-empty and not the literal text "null" are added. For example,
     * {a:"1", b:"", c:"null"} yields the body a=1.
     */
    public static Request getKeyMapRequest2(String url, Map requestMap) {

        requestMap.toString();
        Set set = requestMap.entrySet();

        Iterator it = set.iterator();
        FormBody.Builder builder = new FormBody.Builder();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = entry.getKey() == null ? null : (String) entry.getKey();
            String value = entry.getValue() == null ? null : (String) entry.getValue();

            if ((value != null) && (!value.equals(null)) && (!value.equals("")) && (!value.equals("null"))) {
                builder.add(key, value);
            }
        }
        RequestBody requestBody = builder.build();

        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Connection", "close") // 关闭HTTP链接
                .build();
    }

    /**
     * Sends a POST with an empty body and no content type, for endpoints that take no parameters.
     */
    public static Request getPostNullParameter(String url) {

        return new Request.Builder()
                .post(RequestBody.create(null, ""))
                .url(url)
                .addHeader("Connection", "close") // 关闭HTTP链接
                .build();
    }

    /**
     * Streams the file at path as octet-stream in a part named "file"; fileName is only the
     * filename reported in that part.
     */
    public static Request getFileRequest(String url, String fileName, String path) {
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody)
                .build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Connection", "close") // 关闭HTTP链接
                .build();
    }

    /**
     * Unlike the three-argument overload, the caller chooses the form part name through para.
     */
    public static Request getFileRequest(String url, String para, String fileName, String filePath) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), filePath);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(para, fileName, fileBody)
                .build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Connection", "close") // 关闭HTTP链接
                .build();
    }

    /**
     * Uses the same value filter as getKeyMapRequest2, then adds the image, if any, as a "file"
     * part under its own file name. This request does not set the Connection: close header that
     * the other builders add.
     */
    public static Request getImgRequest(String url, HashMap object, File img) {
        object.toString();

        Set set = object.entrySet();

        Iterator it = set.iterator();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = entry.getKey() == null ? null : (String) entry.getKey();
            String value = entry.getValue() == null ? null : (String) entry.getValue();

            if ((value != null) && (!value.equals(null)) && (!value.equals("")) && (!value.equals("null"))) {
                builder.addFormDataPart(key, value);
            }
        }
        if (img != null) {
            RequestBody imagbody = RequestBody.create(MediaType.parse("image/jpg"), img);
            builder.addFormDataPart("file", img.getName(), imagbody);
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * Hashes the input's bytes in the platform default charset; null is returned only if the
     * runtime has no MD5 provider.
     */
    public static String stringMD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = input.getBytes();
            md.update(bytes, 0, bytes.length);

            byte[] digest = md.digest();

            return byteArrayToHex(digest); // byte[]转为16进制字符串
        } catch (NoSuchAlgorithmException e) {
            return (null);
        }
    }

    /**
     * Writes two uppercase hex characters per byte, high nibble first, so a 16-byte digest becomes
     * 32 characters.
     */
    public static String byteArrayToHex(byte[] array) {
        char xdigit[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        char[] arr = new char[array.length * 2];
        int i = 0;
        for (byte a : array) {
            // The byte is sign-extended to an int, so the mask is required. For 0xAB (-85), the
            // shift gives 0x0FFFFFFA, which the mask reduces to 0xA ('A'); the low nibble gives
            // 'B'.
            arr[i++] = xdigit[(a >>> 4) & 0xf];
            arr[i++] = xdigit[a & 0xf];
        }
        return new String(arr);
    }

}
