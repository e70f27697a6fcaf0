package com.driver.jyxtrip.utils;

import com.driver.jyxtrip.utils.Cache.CacheKey;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request: the parameters other than "sign" whose value is not null, sorted by name,
 * joined as "k1=v1&k2=v2...", then "&key=" and the session token (CacheKey "token", empty before
 * login) are appended; the sign is the upper-case hex MD5 of that text in UTF-8. The server finds
 * the token by the request's appid and checks the same way.
 */
public class DES {

    public static String getSign(Map<String, Object> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(CacheKey.getKeyStr("token"));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
