/*
 * Callbacks that MainPresenter uses to hand results back to its screen: the splash list, a bundle
 * download request, errors and version data.
 */
package contract;

import com.hf.gsty.football.bean.SplashDataBean;
import com.hf.gsty.football.lib_common.entity.VersionBean;

import java.util.List;

public interface MainView {

    void onAdvertisementLoaded(List<SplashDataBean> splashList, boolean isCache);

    void downloadApk(String url, Integer versionCode);

    void onLoadError(String msg);

    void onVersionChecked(VersionBean bean);
}
