/*
 * Shares a web link to WeChat, either to a chat or to Moments. Both public methods funnel into
 * share, which builds the webpage message on a new thread. It tries to fetch the image URL
 * synchronously through xUtils and uses it as a 120-by-120 thumbnail. It then sends the request
 * through a WeChat API handle made with the app's ID. The thumbnail is optional: if the fetch or
 * decode fails, the message is still sent, without one.
 */
package wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hf.gsty.football.MainApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.Logger;

public class ShareUtils {

    private final Context context;

    public ShareUtils(Context context) {
        // The application context outlives any activity passed in, so the background thread never
        // holds that activity.
        this.context = context.getApplicationContext();
    }

    public void shareToFriends(String title, String content, String image, String link) {
        share(link, title, content, image, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Takes the link first, unlike shareToFriends, which takes it last.
     */
    public void shareToMoments(String link, String title, String content, String image) {
        share(link, title, content, image, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(String link, String title, String content, String image, int scene) {
        // A new thread, because getSync blocks on the network and Android forbids network calls on
        // the main thread.
        new Thread(() -> {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = link;
            WXMediaMessage message = new WXMediaMessage(page);
            message.title = title;
            message.description = content;
            try {
                byte[] bytes = x.http().getSync(new RequestParams(image), byte[].class);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
            } catch (Throwable e) {
                Logger.log("ShareUtils", "no thumbnail: " + e.getMessage());
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A time-based transaction string tags this request, and WeChat echoes it back in its
            // answer.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = scene;
            WXAPIFactory.createWXAPI(context, MainApplication.WECHAT_APP_ID, false).sendReq(req);
        }).start();
    }
}
