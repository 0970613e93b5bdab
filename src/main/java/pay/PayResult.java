/*
 * Wraps a raw result map. parse copies resultStatus out of it, and getResultStatus returns null
 * before parse has run or when the key is absent.
 */
package pay;

import java.util.Map;

public class PayResult {

    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
