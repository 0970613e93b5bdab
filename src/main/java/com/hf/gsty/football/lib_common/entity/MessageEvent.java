/*
 * Named event with a loose string-keyed payload; put returns this, so a sender can chain keys, as
 * WXEntryActivity does.
 */
package com.hf.gsty.football.lib_common.entity;

import java.util.HashMap;
import java.util.Map;

public class MessageEvent {

    private final String event;
    /**
     * Values are untyped, so receivers must cast them, and get returns null for a missing key.
     */
    private final Map<String, Object> data = new HashMap<>();

    public MessageEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public MessageEvent put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public Object get(String key) {
        return data.get(key);
    }
}
