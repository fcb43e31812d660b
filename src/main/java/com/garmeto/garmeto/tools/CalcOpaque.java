/*
 * Computes a request signature. The caller sets a path and parameters, then getOpaque adds token,
 * rand and timestamp to those parameters. It sorts them by name, joins them as name=value pairs
 * after "path?", appends "&key=" plus KEY, and returns the lowercase hex MD5 of the result. The
 * rand and timestamp are fixed when the instance is created, and the getters return the same
 * values that go into the signature.
 */
package com.garmeto.garmeto.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalcOpaque {
    // 全局参数
    private final String TOKEN = "test";                // 用户身份标识
    /**
     * Decimal string of a random int, chosen once per instance.
     */
    private final String RAND = String.format("%d", Math.abs(new SecureRandom().nextInt())); // 客户端的随机数
    /**
     * Milliseconds at construction, so an instance kept for later still signs with that earlier
     * time.
     */
    private final String TIMESTAMP = String.format("%d", System.currentTimeMillis());

    private final String KEY = "YOUR_API_SIGN_KEY";

    // 客户端传来的参数
    private String path;

    /**
     * Setting the same name twice keeps the last value. Entries named token, rand or timestamp are
     * overwritten when the signature is computed.
     */
    private HashMap<String, String> hashMap = new HashMap<>();          // 接口请求的参数

    public CalcOpaque(){

    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setParam(String key, String value) {
        hashMap.put(key, value);
    }

    public String getOpaque(){
        String result = "";

        // Only an exactly empty path skips the signing and returns an empty string.
        if ("".equals(path)){
            return result;
        }

        // 填充token/rand/timestamp到参数表里
        fillCommonParam();

        // 合并path和参数体
        String param = path + "?";
        // Example: path "/a" with param b=2 gives "/a?b=2&rand=R&timestamp=T&token=test&key="
        // followed by KEY, which is then hashed.
        String params = getRequestParams();
        param = param.concat(params);
        param = param.concat("&key=");
        param = param.concat(KEY);

        // An MD5 failure inside md5 also comes back as an empty string.
        result = md5(param);


        return result;
    }

    /**
     * 添加token/rand/timestamp到hashMap
     */
    private void fillCommonParam(){
        hashMap.put("token", TOKEN);
        hashMap.put("rand", RAND);
        hashMap.put("timestamp", TIMESTAMP);
    }

    /**
     * 获取参数
     */
    private String getRequestParams() {
        List<Map.Entry<String, String>> infoIds = new ArrayList<>(hashMap.entrySet());

        // 按照参数名排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // String.compareTo orders by UTF-16 code units, so the order is case-sensitive:
                // "Zeta" sorts before "alpha".
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });

        // 构造URL 键值对的形式
        String ids = "";
        for (int i = 0; i < infoIds.size(); i++) {
            Map.Entry<String, String> item = infoIds.get(i);
            // Values are joined as they are, with no URL encoding, so the signed text holds them
            // raw.
            ids = ids + item.getKey().toString() + "=" + item.getValue() + "&";
        }

        // Drops the trailing "&". The string is never empty here, because the three common
        // parameters are always added first.
        return ids.substring(0, ids.length()-1);
    }

    /**
     * 获取STRING的MD5值
     */
    private String md5(String src) {
        byte[] messageDigest;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Text is hashed as UTF-8 bytes. Any failure yields an empty signature instead of an
            // exception.
            messageDigest = digest.digest(src.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (Exception e) {
            return "";
        }

        StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
        for (byte aMessageDigest : messageDigest) {
            // Masking turns a signed byte into 0 to 255, and the padding keeps two hex digits per
            // byte. 0x0a becomes "0a", so the result is always 32 characters.
            int byteVal = aMessageDigest & 0xff;
            if (byteVal < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(byteVal));
        }
        return hexString.toString();
    }

    public String getToken() {
        return TOKEN;
    }

    public String getRand() {
        return RAND;
    }
    public String getTimestamp(){
        return TIMESTAMP;
    }
}
