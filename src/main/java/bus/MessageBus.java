/*
 * Process-wide publish/subscribe hub: any thread may post a MessageEvent, and delivery always
 * happens later on the main looper. Every registered consumer receives every event, in
 * registration order, and filters by event name itself.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import com.hf.gsty.football.lib_common.entity.MessageEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a consumer may register or unregister while a delivery is in progress;
     * each delivery loop walks the snapshot taken when it starts. Duplicates are kept, so a
     * consumer added twice gets each event twice.
     */
    private final List<Consumer<MessageEvent>> subscribers = new CopyOnWriteArrayList<>();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void register(Consumer<MessageEvent> subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Consumer<MessageEvent> subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(MessageEvent event) {
        // Delivery is deferred even when post is called on the main thread, so post returns before
        // any subscriber runs.
        mainHandler.post(() -> {
            for (Consumer<MessageEvent> subscriber : subscribers) {
                subscriber.accept(event);
            }
        });
    }
}
