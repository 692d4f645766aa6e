/*
 * Builds a request signature. The map's keys are sorted and joined with their values as key=value
 * pairs separated by ampersands. A fixed suffix string is then appended, and the MD5 of that text
 * is returned as lower-case hex.
 */
package com.lorlavik.oil.exception;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignatureUtil {
    public SignatureUtil(){

    }

    public static String sign(HashMap signParams){
        String query = buildQuery(signParams);
        String md5sig =  "";
        try {
            // If MD5 is unavailable, the exception is swallowed and the empty string is returned
            // as the signature.
            md5sig = md5(query).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
        }

        return md5sig;
    }

    private static String buildQuery(HashMap signParams){
        List<String> keys = new ArrayList<String>();
        Iterator iter = signParams.entrySet().iterator(); // 获得HashMap的entrySet的Iterator
        while(iter.hasNext()){  // 循环取出HashMap的键添加到集合里
            Map.Entry entry = (Map.Entry)iter.next();
            // Keys, and later values, are cast to String, so a non-string entry throws
            // ClassCastException.
            String key = (String)entry.getKey();
            keys.add(key);
        }

        String[] sortedKeys = new String[keys.size()];
        for (int i=0;i<keys.size();i++){
            sortedKeys[i] = keys.get(i);
        }
        // Natural String order makes the text independent of HashMap iteration order; for b=2 and
        // a=1 it starts a=1&b=2.
        Arrays.sort(sortedKeys);// 排序后
        StringBuilder param = new StringBuilder();
        for(int i=0;i<sortedKeys.length;++i){
            if(i!=0) param.append('&');
            param.append(sortedKeys[i]);
            param.append('=');
            param.append((String)signParams.get(sortedKeys[i]));
        }

        // 拼接key
        return param.append("YOUR_SIGN_KEY").toString();
    }

    public final static String md5(String s) throws NoSuchAlgorithmException {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        byte[] btInput = s.getBytes();
        // 获得MD5摘要算法的 MessageDigest 对象
        MessageDigest mdInst = MessageDigest.getInstance("MD5");
        // 使用指定的字节更新摘要
        mdInst.update(btInput);
        // 获得密文
        byte[] md = mdInst.digest();
        // 把密文转换成十六进制的字符串形式
        int j = md.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (int i = 0; i < j; i++) {
            byte byte0 = md[i];
            // Each byte gives two hex digits, high nibble first, and the 0xf mask drops sign
            // extension, so byte 0xAB becomes A then B.
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }

}
