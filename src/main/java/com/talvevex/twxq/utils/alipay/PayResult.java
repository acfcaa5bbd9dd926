/*
 * Wraps the Alipay payV2 result map in three string fields read once in the constructor, with
 * getters and a toString for logging.
 */
package com.talvevex.twxq.utils.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：the map the Alipay SDK's payV2 returns, read by its keys resultStatus (9000 paid,
 * 8000 being processed, 4000 failed, 6001 cancelled, 6002 network error), result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, as does a map without the matching keys.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys other than the three are ignored, and a key that is present with a null value
        // leaves its field null.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Prints every field, including null ones, as "null" inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
