/*
 * Each postMessage call forwards the raw JSON string, unparsed, under the H5_JSON key, and
 * subscribers decode it.
 */
package helper;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.hf.gsty.football.lib_common.entity.MessageEvent;
import com.just.agentweb.AgentWeb;

import bus.MessageBus;

/** The page's bridge object: JSBridge.postMessage(json) hands the call to the app as EVENT_FROM_H5. */
public class JsBridge {

    public JsBridge(AgentWeb agentWeb, Context context) {
    }

    @JavascriptInterface
    public void postMessage(String json) {
        // WebView calls JavascriptInterface methods on a background thread, and posting through
        // the bus moves the handling onto the main looper.
        MessageBus.getInstance().post(new MessageEvent("EVENT_FROM_H5").put("H5_JSON", json));
    }
}
