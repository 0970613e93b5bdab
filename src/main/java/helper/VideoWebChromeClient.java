/*
 * Fullscreen video support for a web view. When the page enters fullscreen, the supplied video
 * view replaces the normal content inside videoLayout, and leaving fullscreen reverses this;
 * isFullScreen tells a caller which state is active.
 */
package helper;

import android.view.View;
import android.view.ViewGroup;

import com.just.agentweb.WebChromeClient;

public class VideoWebChromeClient extends WebChromeClient {

    private final View normalView;
    private final ViewGroup videoLayout;
    private View customView;
    /**
     * Saved in onShowCustomView; onHideCustomView uses it and assumes that show ran first.
     */
    private CustomViewCallback customViewCallback;

    public VideoWebChromeClient(View normalView, ViewGroup videoLayout) {
        this.normalView = normalView;
        this.videoLayout = videoLayout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        normalView.setVisibility(View.GONE);
        videoLayout.addView(view);
        videoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // Steps run in the reverse order of onShowCustomView. customView is cleared before the
        // callback, so isFullScreen is already false when the page is told.
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.GONE);
        normalView.setVisibility(View.VISIBLE);
        customView = null;
        customViewCallback.onCustomViewHidden();
    }

    public boolean isFullScreen() {
        return customView != null;
    }
}
