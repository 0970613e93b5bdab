/*
 * Presenter for the main screen. It fetches version info and the splash list from the app API,
 * hands the results to MainView, and sets the pending H5 route on MainApplication. All requests go
 * through one helper that prefixes the API base URL and turns failures into message strings.
 */
package presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hf.gsty.football.MainApplication;
import com.hf.gsty.football.bean.SplashDataBean;
import com.hf.gsty.football.lib_common.entity.VersionBean;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;
import java.util.function.Consumer;

import config.AppConfig;
import contract.MainView;
import utils.Logger;

public class MainPresenter {

    private static final String LOGIN_PATH = "/login";
    private static final String HOME_PATH = "/news/circles";

    private final MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    public void checkVersion(int firstInstall, boolean showLoading) {
        get("/app/version?firstInstall=" + firstInstall, json -> {
            // The reply must parse into VersionBean, or Gson throws inside this success callback.
            VersionBean bean = new Gson().fromJson(json, VersionBean.class);
            view.onVersionChecked(bean);
            // Only the H5 section leads to a download here, passing its URL and code to
            // downloadApk; the Android section is left to onVersionChecked.
            if (bean.getH5() != null) {
                view.downloadApk(bean.getH5().getUrl(), bean.getH5().getCode());
            }
        }, view::onLoadError);
    }

    public void loadFirstPage() {
        get("/app/splash", json -> view.onAdvertisementLoaded(
                new Gson().fromJson(json, new TypeToken<List<SplashDataBean>>() {
                }.getType()), false), msg -> Logger.log("loadFirstPage", msg));
    }

    public void routeToLogin() {
        // Overwrites any pending route, so login replaces a route set earlier.
        MainApplication.getInstance().jumpPath = LOGIN_PATH;
    }

    public void routeToHome() {
        // Sets the home route only when no route is pending, so a route set earlier, such as
        // login, is kept.
        if (TextUtils.isEmpty(MainApplication.getInstance().jumpPath)) {
            MainApplication.getInstance().jumpPath = HOME_PATH;
        }
    }

    private void get(String path, Consumer<String> onSuccess, Consumer<String> onError) {
        x.http().get(new RequestParams(AppConfig.getApiUrl() + path), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onSuccess.accept(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Concatenating with a string turns a null message into the text null rather than
                // passing null on.
                onError.accept("" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
