/*
 * Hosts the app's single-page web UI in an AgentWeb WebView and connects it to native features. On
 * start it picks a page source in a fixed order: an unpacked index.html, then a downloaded zip
 * that is unpacked on a background thread, then the bundled asset page. The presenter checks
 * versions and may call downloadApk to fetch a newer zip. Requests from the page arrive as
 * EVENT_FROM_H5 message events carrying JSON. Results of payment, third-party login, sharing,
 * location and network changes go back by calling named JavaScript functions, and fields such as
 * bindType, canBackPressedFlag and currentUrl carry state from a request to its later callback.
 */
package com.hf.gsty.football.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hf.gsty.football.MainApplication;
import com.hf.gsty.football.R;
import com.hf.gsty.football.bean.H5JsBean;
import com.hf.gsty.football.bean.LocationAddress;
import com.hf.gsty.football.bean.LocationErrorInfo;
import com.hf.gsty.football.bean.QQInfoBean;
import com.hf.gsty.football.bean.SplashDataBean;
import com.hf.gsty.football.lib_common.entity.MessageEvent;
import com.hf.gsty.football.lib_common.entity.VersionBean;
import com.hf.gsty.football.lib_common.utils.xutils.DownloadHelper;
import com.hf.gsty.football.lib_common.utils.xutils.DownloadState;
import com.hf.gsty.football.ui.activity.base.BaseMVPActivity;
import com.hf.gsty.football.ui.dialog.AssignmentDialog;
import com.hf.gsty.football.ui.dialog.PermissionTipDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import contract.MainView;

import io.reactivex.rxjava3.functions.Consumer;

import presenter.MainPresenter;

import bus.MessageBus;
import callback.DownloadCallback;
import config.AppConfig;
import config.FilePaths;
import download.DownloadInfo;
import downloader.Downloader;
import helper.AppInitializer;
import helper.GpsUtils;
import helper.JsBridge;
import helper.LocationHelper;
import helper.VideoWebChromeClient;
import pay.PayResult;
import session.Permissions;
import session.UserSession;
import share.ShareHelper;
import utils.EmptyUtils;
import utils.FileHelper;
import utils.Logger;
import utils.ToastHelper;
import utils.VersionUtils;
import wechat.ShareUtils;
import wechat.WxPay;
import widget.LoadingDialog;
import x3.b_2;
import x3.c_2;
import x3.d_2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Also serves as the presenter's MainView: onAdvertisementLoaded, downloadApk, onVersionChecked
 * and onLoadError are called back by the presenter and feed the same page-loading and routing
 * logic used at startup.
 */
public class MainActivity extends BaseMVPActivity<MainPresenter> implements MainView {

    /**
     * Refreshed on every progress callback and compared in onBackPressed against fixed root-page
     * URLs. It starts empty so the comparisons there have a value before the first progress
     * callback.
     */
    private String currentUrl = "";
    /**
     * Parent view that AgentWeb fills with its WebView; it is also handed to the video chrome
     * client along with videoLayout.
     */
    @BindView(R.id.backgroundLayout)
    LinearLayout backgroundLayout;
    private AgentWeb agentWeb;

    /**
     * Bundled asset page. It is the URL passed to go() when AgentWeb is built, and the last
     * fallback when neither an unpacked index.html nor a zip exists.
     */
    private String indexUrl = "file:///android_asset/index.html";
    @BindView(R.id.loadingLayout)
    RelativeLayout loadingLayout;
    /**
     * Set from isFullScreen() after each show or hide of a custom view in the video chrome client.
     */
    private boolean customViewShowing;
    /**
     * Holds only the most recent unzip thread; each unzipAssets call replaces it, and stopUnzip
     * interrupts and clears it.
     */
    private Thread unzipThread;
    /**
     * Created in initPageLoad, so it must exist before a "toThirdLogin" request with a qq type and
     * before the 11101 result reaches onActivityResult.
     */
    private c_2 tencentAuth;
    private QqLoginListener qqLoginListener;
    private ShareHelper shareHelper;

    /**
     * Replaced by each successfully parsed EVENT_FROM_H5 payload. The initial instance keeps the
     * field non-null before the first message.
     */
    private H5JsBean h5JsBean = new H5JsBean();
    /**
     * Written by "toThirdLogin" before the login starts and read when the login result event
     * arrives. A value of 0 selects thirdLoginCallBack; any other value selects
     * thirdLoginBindCallBack and is passed along as a string.
     */
    private int bindType;
    /**
     * Makes presenter.loadFirstPage run only on the first time progress reaches 100, not on later
     * page loads.
     */
    private boolean firstProgress = true;

    private LocationHelper locationHelper;
    private LocationAddress locationAddress;
    /**
     * "1" lets back on a root page exit the activity; the page can change this through the
     * "canBackPressed" method.
     */
    private String canBackPressedFlag = "1";

    @BindView(R.id.statusBarV)
    View statusBarV;
    @BindView(R.id.videoLayout)
    RelativeLayout videoLayout;

    /**
     * The first onNetChange call is dropped; every later one is forwarded to the page.
     */
    private boolean ignoreFirstNetChange = true;

    /**
     * Chooses a permission screen by the lower-cased Build.BRAND. Each brand-specific helper falls
     * back to the standard app-details screen if its activity cannot be started, and unmatched
     * brands go straight there.
     */
    private void openPermissionSettings() {
        String brand = Build.BRAND;
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            openMiuiPermissionEditor();
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            openMeizuPermissionManager();
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            openHuaweiPermissionManager();
        } else {
            startActivity(buildAppDetailsIntent());
        }
    }

    /**
     * Targets one fixed component. If that activity is not present, startActivity throws, the
     * exception is caught, and the app-details intent is used instead.
     */
    private void openHuaweiPermissionManager() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"
            );
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(buildAppDetailsIntent());
        }
    }

    /**
     * The package name is passed as a literal rather than getPackageName(), so it has to match the
     * installed application id for the screen to open on this app.
     */
    private void openMeizuPermissionManager() {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.hf.gsty.football");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(buildAppDetailsIntent());
        }
    }

    /**
     * Tries two editor activity names in turn. Only when both throw does it fall back to the
     * app-details screen.
     */
    private void openMiuiPermissionEditor() {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());
                startActivity(intent);
            } catch (Exception e2) {
                startActivity(buildAppDetailsIntent());
            }
        }
    }

    /**
     * Handles the third-party login result in two stages. b first reads openid, access_token and
     * expires_in and hands them to tencentAuth. It then registers a second listener on an h3.a_2
     * built from tencentAuth.e(), whose JSON supplies nickname and figureurl_qq_2. The filled
     * QQInfoBean is finally posted as EVENT_QQ_INFO.
     */
    private class QqLoginListener implements b_2 {

        /**
         * Only logs the three fields of d_2; the page gets no callback on this path.
         */
        @Override
        public void a(d_2 uiError) {
            Log.e("onError:", "code:" + uiError.a + ", msg:"
                    + uiError.b + ", detail:" + uiError.c);
        }

        @Override
        public void b(Object response) {
            Log.e("onComplete", "onComplete: " + response.toString());

            // Created before both stages so the inner listener can add the nickname and avatar to
            // the same object that already holds openid.
            QQInfoBean infoBean = new QQInfoBean();

            // Assumes the response is a JSONObject; a different type throws ClassCastException,
            // which the catch below does not handle.
            JSONObject object = (JSONObject) response;
            try {
                String openId = object.get("openid").toString();
                String accessToken = object.getString("access_token");
                String expires = object.getString("expires_in");
                // If any key is missing, the JSONException is caught and the second stage still
                // runs, leaving openid unset in infoBean.
                tencentAuth.j(openId);
                tencentAuth.i(accessToken, expires);

                infoBean.setOpenid(openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Built only after j and i have been given the parsed values, since it takes
            // tencentAuth.e() as an argument.
            h3.a_2 info = new h3.a_2(MainActivity.this, tencentAuth.e());
            info.j(new b_2() {
                @Override
                public void a(d_2 uiError) {
                    Log.e("onError:", "code:" + uiError.a + ", msg:"
                            + uiError.b + ", detail:" + uiError.c);
                }

                @Override
                public void b(Object response) {
                    Log.e("onComplete", "ob: " + response.toString());

                    JSONObject object = (JSONObject) response;

                    try {
                        String nickName = object.get("nickname").toString();
                        String picSmall = object.get("figureurl_qq_2").toString();

                        infoBean.setNickname(nickName);
                        infoBean.setFigureurl_qq_2(picSmall);

                        Log.e("qqInfoBean", "run: " + infoBean.toString());

                        // Posting an event instead of calling JavaScript here hands delivery to
                        // onMessageEvent, which chooses the login or bind callback from bindType.
                        MessageEvent messageEvent = new MessageEvent("EVENT_QQ_INFO");
                        messageEvent.put("QQ_DATA_OBJECT", infoBean);
                        MessageBus.getInstance().post(messageEvent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onCancel() {
            Log.e("onCancel", "");
        }
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * 初始化时加载
     */
    private void initPageLoad() {
        // Initialization order matters: tencentAuth, the listener and shareHelper must exist
        // before any page request can use them.
        tencentAuth = c_2.b("YOUR_QQ_APP_ID", this.getApplicationContext());
        qqLoginListener = new QqLoginListener();

        shareHelper = new ShareHelper();
        shareHelper.init(this);
        shareHelper.setProgressListener(new ShareHelper.ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }
        });

        // Must run before the loadUrl calls below, which all go through agentWeb.
        initAgentWeb();

        // These loadUrl calls replace the page that go(indexUrl) in initAgentWeb already started.
        // When only the zip exists, loading waits for EVENT_UNZIP_SUCCESS or EVENT_UNZIP_FAILED,
        // and onMessageEvent then loads the page.
        if (FileHelper.exists(FilePaths.getIndexHtmlPath(this))) {
            showLoading(false, 0, false, false, getString(R.string.loading));
            agentWeb.getUrlLoader().loadUrl("file://" + FilePaths.getIndexHtmlPath(this));
        } else if (FileHelper.exists(FilePaths.getZipPath(this))) {
            showLoading(false, 0, false, false, getString(R.string.loading));
            unzipAssets();
        } else {
            showLoading(false, 0, false, false, getString(R.string.loading));
            agentWeb.getUrlLoader().loadUrl(indexUrl);
        }
    }

    private void initAgentWeb() {
        // MATCH_PARENT in both directions so the WebView fills backgroundLayout.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(backgroundLayout, layoutParams)
                .useDefaultIndicator(getResources().getColor(R.color.page_background), 0)
                .setWebViewClient(webViewClient)
                .setWebChromeClient(new VideoWebChromeClient(backgroundLayout, videoLayout) {
                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        customViewShowing = isFullScreen();
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Kept current here because onBackPressed has no other source for the
                        // page's URL, including its hash route.
                        currentUrl = view.getUrl();
                        Log.e("getUrl", "onProgressChanged: " + view.getUrl());
                        // At 100 the first-load hook runs once, the loading views are hidden, and
                        // any pending deep link is delivered. Any lower value shows loadingLayout
                        // again; for example 40 shows it and a later 100 hides it.
                        if (newProgress == 100) {
                            if (firstProgress) {
                                firstProgress = false;
                                presenter.loadFirstPage();
                            }
                            loadingLayout.setVisibility(View.GONE);
                            hideLoading();
                            // jumpPath is set from a deep link in initView or onNewIntent. It is
                            // delivered only after a full load, then cleared so it is sent once.
                            if (!TextUtils.isEmpty(MainApplication.getInstance().jumpPath)) {
                                agentWeb.getJsAccessEntrace().quickCallJs("jumpInternalLinksCallback", MainApplication.getInstance().jumpPath);
                                MainApplication.getInstance().jumpPath = null;
                            }
                        } else {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        customViewShowing = isFullScreen();
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(indexUrl);

        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        agentWeb.getWebCreator().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        agentWeb.getWebCreator().getWebView().setLongClickable(false);
        // Lets page media start playing without a user tap.
        agentWeb.getWebCreator().getWebView().getSettings().setMediaPlaybackRequiresUserGesture(false);
        agentWeb.getWebCreator().getWebView().setHapticFeedbackEnabled(false);
        agentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(getResources().getColor(R.color.page_background));
        // Exposes a JsBridge object to page scripts under the name "JSBridge". It is registered
        // after createAgentWeb because it needs the built agentWeb.
        agentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new JsBridge(agentWeb, this));
    }

    /**
     * 解压zip压缩文件到指定目录
     */
    private void unzipAssets() {
        // The unzip runs on a new thread so the UI thread is not blocked. The outcome is reported
        // through MessageBus events rather than direct calls, and only IOException is caught; on
        // success the zip at getZipPath is unpacked into getUnzipDir.
        Logger.log("startUnzip", "解压");
        unzipThread = new Thread(new Runnable() {
            @Override
            public void run() {
                showLoading(false, 0, false, false, "");
                try {
                    ZipUtils.unzipFile(FilePaths.getZipPath(MainActivity.this), FilePaths.getUnzipDir(MainActivity.this));
                    MessageBus.getInstance().post(new MessageEvent("EVENT_UNZIP_SUCCESS"));
                    Logger.log("startUnzip", "解压成功");
                    LoadingDialog.dismiss();
                } catch (IOException e) {
                    Logger.log("Zip error", ">>> " + e.getMessage());
                    MessageBus.getInstance().post(new MessageEvent("EVENT_UNZIP_FAILED"));
                }
            }
        });
        unzipThread.start();
    }

    /**
     * interrupt() requests that the thread stop. Clearing the reference lets a later unzipAssets
     * start a fresh thread. It runs after both unzip events and in onDestroy.
     */
    private void stopUnzip() {
        if (unzipThread != null) {
            unzipThread.interrupt();
            unzipThread = null;
        }
    }

    /**
     * The handler is created on the thread that constructs the activity, so handleMessage runs
     * there even when the payment result is sent from a worker thread. That is why the toast and
     * JavaScript calls can be made directly.
     */
    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both senders in this class put a Map<String, String> in msg.obj; any other object
            // would fail this unchecked cast.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.parse();
            String resultStatus = payResult.getResultStatus();
            // Maps the result status to a toast and a payCallback code. For example, 9000 sends
            // "1", 6001 sends "2", 6004 and 8000 send "3", and 4000, 5000, 6002 and any unlisted
            // status send "0".
            switch (resultStatus) {
                case "9000":
                    showToast(getString(R.string.pay_success));

                    agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "1");

                    break;
                case "4000":
                    showToast(getString(R.string.pay_failed));

                    agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "0");

                    break;
                case "5000":
                    showToast(getString(R.string.pay_repeated));
                    agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "0");
                    break;
                case "6001":
                    showToast(getString(R.string.pay_cancelled));

                    agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "2");

                    break;
                case "6002":
                    showToast(getString(R.string.pay_network_error));

                    agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "0");

                    break;
                case "6004":
                    showToast(getString(R.string.pay_unknown));

                    agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "3");

                    break;
                case "8000":
                    showToast(getString(R.string.pay_processing));

                    agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "3");

                    break;
                default:
                    showToast(getString(R.string.pay_error));

                    agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "0");

                    break;
            }
        }
    };

    /**
     * Builds the intent with the application context but starts it with the caller's context.
     */
    public static void start(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Returns true to opt in to message events, which is how unzip results, login results and page
     * requests reach onMessageEvent.
     */
    @Override
    protected boolean registerMessageEvents() {
        return true;
    }

    @Override
    protected void initData() {

    }

    /**
     * Order matters here. A "path" query parameter from a launching URI is stored in jumpPath
     * before any page load, so onProgressChanged can deliver it once the page has finished
     * loading.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        AppInitializer.init(this);
        initWindow();
        initStatusBar();

        Uri uri = getIntent().getData();
        if (uri != null) {
            String path = uri.getQueryParameter("path");
            if (!TextUtils.isEmpty(path)) {
                MainApplication.getInstance().jumpPath = path;
            }
        }

        // State 0 means the app has not been initialized yet: the SDKs are set up, the state is
        // marked, and the page is loaded. Any other value loads the page directly.
        int initState = AppConfig.getInitState();
        if (initState == 0) {
            initAppAndLoad();
        } else {
            initPageLoad();
        }

        // The first argument depends on that state. For example, initState 0 gives checkVersion(1,
        // false), and initState 1 gives checkVersion(0, false).
        presenter.checkVersion(initState == 0 ? 1 : 0, false);
    }

    /**
     * markInitialized runs before loading so that the next launch takes the initPageLoad branch in
     * initView.
     */
    private void initAppAndLoad() {
        MainApplication.initSdks(MainApplication.getInstance());
        AppConfig.markInitialized();
        initPageLoad();
    }

    /**
     * Only the first entry is used: its image and link URLs are stored in AppConfig, and its image
     * is downloaded into the splash directory. Null and empty lists return early.
     */
    @Override
    public void onAdvertisementLoaded(List<SplashDataBean> splashList, boolean isCache) {
        if (EmptyUtils.isEmpty(splashList)) return;
        if (splashList.size() == 0) return;

        AppConfig.setSplashImageUrl(splashList.get(0).getImgUrl());
        AppConfig.setSplashLinkUrl(splashList.get(0).getLinkUrl());

        // nanoTime makes each file name distinct, for example "new added adv_" followed by a value
        // such as 123456789.
        String fileName = "new added adv_" + System.nanoTime();

        try {
            DownloadHelper.getInstance().startDownload(splashList.get(0).getImgUrl(),
                    fileName, FilePaths.getSplashDir(this), true, false);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The listener only logs the saved path once a download reaches FINISHED and the file
        // exists. A new listener is added on every call.
        DownloadHelper.getInstance().addListener(new DownloadHelper.DownloadListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(DownloadInfo downloadInfo) {
                if (downloadInfo != null) {
                    if (downloadInfo.getState() == DownloadState.FINISHED) {
                        if (FileHelper.exists(downloadInfo.getFileSavePath())) {
                            Log.e("DownloadManager", "onChanged: " + downloadInfo.getFileSavePath());
                        }
                    }
                }
            }
        });
    }

    /**
     * The download is skipped when the stored H5 version equals versionCode as a string. For
     * example, a stored "12" with versionCode 12 returns early, while a null versionCode or no
     * stored version lets the download proceed.
     */
    @Override
    public void downloadApk(String url, Integer versionCode) {
        if (!EmptyUtils.isEmpty(UserSession.getH5Version())) {
            if (versionCode != null) {
                if (UserSession.getH5Version().equals(versionCode.toString())) {
                    return;
                }
            }
        }

        // Creates the unzip target directory ahead of time, so it exists when the unzip writes
        // into it.
        if (!FileHelper.exists(FilePaths.getUnzipDir(this))) {
            FileHelper.createDir(FilePaths.getUnzipDir(this));
        }

        try {
            // Progress is shown in LoadingDialog, opened by onStart. A failure either falls back
            // through onLoadError or, if it is thrown while setting up, shows an error toast.
            Downloader downloader = Downloader.with(this);
            downloader.saveTo(FilePaths.getDownloadDir(this)).build().download(
                    url, new DownloadCallback() {
                        @Override
                        public void onLoading(float progress, long total) {
                            // Scales the progress by 100 and rounds it; for example, 0.456 becomes
                            // 46.
                            LoadingDialog.updateProgress(Math.round(progress * 100));
                        }

                        // The finished file is placed at getZipPath, the download directory is
                        // removed, the new version is recorded, and the unzip starts. That ends in
                        // EVENT_UNZIP_SUCCESS or EVENT_UNZIP_FAILED.
                        @Override
                        public boolean onCompleted(final File file) {
                            Logger.log("DownloadManager", "onCompleted: " + file.getAbsolutePath());
                            File zipFile = new File(FilePaths.getZipPath(MainActivity.this));
                            file.renameTo(zipFile);
                            FileUtils.copy(file, zipFile);
                            Logger.log("DownloadManager", "onCompleted: " + zipFile.getAbsolutePath());
                            // Runs after the rename and copy, so the zip is already at getZipPath
                            // when the download directory is deleted.
                            FileHelper.delete(new File(FilePaths.getDownloadDir(MainActivity.this)));
                            // Recorded before the unzip starts. An empty versionCode stores null,
                            // so the next check in downloadApk does not skip a download.
                            UserSession.setH5Version(EmptyUtils.isEmpty(versionCode) ? null : versionCode.toString());
                            unzipAssets();
                            return false;
                        }

                        // After the dialog is dismissed, onLoadError picks a page source from
                        // whatever is already on disk.
                        @Override
                        public void onError(Throwable throwable) {
                            LoadingDialog.dismiss();
                            MainActivity.this.onLoadError("");
                        }

                        @Override
                        public void onStart() {
                            LoadingDialog.show(MainActivity.this, MainActivity.this, getString(R.string.downloading), false);
                        }
                    });
        } catch (Exception e) {
            ToastHelper.with(this).showError(e.getMessage());
        }
    }

    /**
     * Dispatches on the event name; names not listed below are ignored.
     */
    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        switch (event.getEvent()) {
            // Deleting the zip after a successful unzip means the next launch takes the index.html
            // branch. Routing then goes to login when there is no token and to home otherwise.
            case "EVENT_UNZIP_SUCCESS":
                stopUnzip();
                FileHelper.delete(new File(FilePaths.getZipPath(this)));
                hideLoading();
                agentWeb.getUrlLoader().loadUrl("file://" + FilePaths.getIndexHtmlPath(this));

                if (TextUtils.isEmpty(UserSession.getToken())) {
                    presenter.routeToLogin();
                } else {
                    presenter.routeToHome();
                }
                break;
            // The zip is left in place here, so the next initPageLoad or onLoadError will try to
            // unzip it again. The bundled page is loaded for now.
            case "EVENT_UNZIP_FAILED":
                stopUnzip();
                hideLoading();
                agentWeb.getUrlLoader().loadUrl(indexUrl);

                if (TextUtils.isEmpty(UserSession.getToken())) {
                    presenter.routeToLogin();
                } else {
                    presenter.routeToHome();
                }
                break;
            // The callback depends on bindType. For example, bindType 0 calls thirdLoginCallBack
            // with "wx", openId, nickName and headImgUrl, while bindType 2 calls
            // thirdLoginBindCallBack with the same values plus "2".
            case "EVENT_WX_INFO":
                String openId = (String) event.get("EVENT_DATA_OPEN_ID");
                String nickName = (String) event.get("EVENT_DATA_NICK_NAME");
                String headImgUrl = (String) event.get("EVENT_DATA_HEAD_IMG_URL");

                if (bindType == 0) {
                    agentWeb.getJsAccessEntrace().quickCallJs("thirdLoginCallBack", "wx", openId, nickName, headImgUrl);
                } else {
                    agentWeb.getJsAccessEntrace().quickCallJs("thirdLoginBindCallBack", "wx", openId, nickName, headImgUrl, "" + bindType);
                }
                break;
            case "EVENT_WX_PAYMENT_SUCCESS":
                agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "1");
                break;
            case "EVENT_WX_PAYMENT_FAILED":
                agentWeb.getJsAccessEntrace().quickCallJs("payCallback", "0");
                break;
            // Wrapped in try so that a missing or mistyped QQ_DATA_OBJECT is logged instead of
            // crashing. It uses the same bindType rule as the "wx" case.
            case "EVENT_QQ_INFO":
                try {
                    QQInfoBean infoBean = (QQInfoBean) event.get("QQ_DATA_OBJECT");

                    if (bindType == 0) {
                        agentWeb.getJsAccessEntrace().quickCallJs("thirdLoginCallBack", "qq", infoBean.getOpenid(),
                                infoBean.getNickname(), infoBean.getFigureurl_qq_2());
                    } else {
                        agentWeb.getJsAccessEntrace().quickCallJs("thirdLoginBindCallBack", "qq", infoBean.getOpenid(),
                                infoBean.getNickname(), infoBean.getFigureurl_qq_2(), "" + bindType);
                    }

                } catch (Exception e) {
                    Logger.log("tencent login :", ">>> " + e.getMessage());
                }
                break;
            // The page's JSON is parsed into h5JsBean and dispatched on its method. The early
            // returns below leave onMessageEvent entirely, so nothing further runs for that event.
            case "EVENT_FROM_H5":
                String json = (String) event.get("H5_JSON");

                Log.e("handlerMsg", "handlerMsg: " + json);

                // An empty payload and a parse failure both stop here. A failed parse leaves the
                // previous h5JsBean in place.
                if (EmptyUtils.isEmpty(json)) return;
                Gson gson = new Gson();
                try {
                    h5JsBean = gson.fromJson(json, new TypeToken<H5JsBean>() {
                    }.getType());
                } catch (Exception e) {
                    Logger.log("jsonError", ">>> " + e.getMessage());
                    return;
                }

                // Every method below reads params, so a message without params is dropped before
                // the dispatch.
                if (EmptyUtils.isEmpty(h5JsBean.getParams())) return;

                switch (h5JsBean.getMethod()) {
                    // An empty token sends the user to login, and a non-empty one sends them home.
                    case "sendToken":
                        UserSession.setToken(h5JsBean.getParams().getToken());
                        if (TextUtils.isEmpty(UserSession.getToken())) {
                            presenter.routeToLogin();
                        } else {
                            presenter.routeToHome();
                        }
                        break;
                    // Delivers a pending deep link once the page reports its home page, then
                    // clears it so it is not sent again.
                    case "goHomepage":

                        if (!TextUtils.isEmpty(MainApplication.getInstance().jumpPath)) {
                            agentWeb.getJsAccessEntrace().quickCallJs("jumpInternalLinksCallback", MainApplication.getInstance().jumpPath);
                            MainApplication.getInstance().jumpPath = null;
                        }

                        break;
                    case "pay":

                        // Type "1" builds a WeChat payment from the wxSign fields, and the result
                        // comes back as EVENT_WX_PAYMENT_SUCCESS or EVENT_WX_PAYMENT_FAILED. Any
                        // other type uses the Alipay sign string.
                        if (h5JsBean.getParams().getType().equals("1")) {
                            if (EmptyUtils.isEmpty(h5JsBean.getParams().getWxSign())) return;
                            WxPay pay = new WxPay.Builder()
                                    .setAppId("YOUR_WECHAT_APP_ID")
                                    .setPartnerId(h5JsBean.getParams().getWxSign().getPartnerid())
                                    .setPrepayId(h5JsBean.getParams().getWxSign().getPrepayid())
                                    .setPackageValue(h5JsBean.getParams().getWxSign().getPackageX())
                                    .setNonceStr(h5JsBean.getParams().getWxSign().getNoncestr())
                                    .setTimeStamp(h5JsBean.getParams().getWxSign().getTimestamp())
                                    .setSign(h5JsBean.getParams().getWxSign().getSign())
                                    .build();
                            pay.pay(this);
                        } else {

                            // An empty sign posts a result with status 9000 through payHandler
                            // without calling PayTask, so the page receives payCallback "1" and
                            // the success toast.
                            if (TextUtils.isEmpty(h5JsBean.getParams().getSign())) {
                                Map<String, String> result = new HashMap<>();
                                result.put("resultStatus", "9000");

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                                return;
                            }

                            final String sign = h5JsBean.getParams().getSign();
                            // payV2 runs on a new thread and hands its result to payHandler, which
                            // runs on the activity's thread where the toast and JavaScript call
                            // happen.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MainActivity.this);
                                    Map<String, String> result = alipay.payV2(sign, true);
                                    Log.e("result", "run: " + result.toString());

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                        break;
                    // Only clears the stored token; no routing or JavaScript call follows.
                    case "toLogout":
                        UserSession.setToken(null);
                        break;
                    case "toShare":

                        // Types "1" and "2" use ShareUtils, and types "3" and "4" use shareHelper;
                        // any other type does nothing. The two ShareUtils methods take their
                        // arguments in different orders: title first for friends, link first for
                        // moments.
                        if ("1".equals(h5JsBean.getParams().getType()) || "2".equals(h5JsBean.getParams().getType())) {
                            ShareUtils shareUtils = new ShareUtils(this);
                            if (h5JsBean.getParams().getType().equals("1")) {
                                shareUtils.shareToFriends(h5JsBean.getParams().getTitle(), h5JsBean.getParams().getContent(),
                                        h5JsBean.getParams().getImage(), h5JsBean.getParams().getLink());
                            } else {
                                shareUtils.shareToMoments(h5JsBean.getParams().getLink(), h5JsBean.getParams().getTitle(),
                                        h5JsBean.getParams().getContent(), h5JsBean.getParams().getImage());
                            }

                        } else if ("3".equals(h5JsBean.getParams().getType()) || "4".equals(h5JsBean.getParams().getType())) {
                            // The last argument is 1 for type "3" and 2 for type "4".
                            shareHelper.share(this, new ShareHelper.ShareContent(h5JsBean.getParams().getTitle(),
                                            h5JsBean.getParams().getContent(), h5JsBean.getParams().getLink(),
                                            h5JsBean.getParams().getImage()),
                                    !h5JsBean.getParams().getType().equals("4") ? 1 : 2);

                        }
                        break;
                    // bindType is stored before the login starts so the later result event can
                    // choose the right callback. A non-numeric bindType makes Integer.valueOf
                    // throw NumberFormatException.
                    case "toThirdLogin":
                        if (!TextUtils.isEmpty(h5JsBean.getParams().getBindType())) {
                            bindType = Integer.valueOf(h5JsBean.getParams().getBindType());
                        } else {
                            bindType = 0;
                        }

                        // Matched with contains, and "wx" is checked first. The WeChat result is
                        // handled as EVENT_WX_INFO, and the other login's result arrives through
                        // onActivityResult with request code 11101.
                        if (h5JsBean.getParams().getType().contains("wx")) {
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wx_login";
                            iwxapi.sendReq(req);
                        } else if (h5JsBean.getParams().getType().contains("qq")) {
                            tencentAuth.f(this, "all", qqLoginListener);
                        }
                        break;
                    // Opens the page's schema URI with ACTION_VIEW. If no app can handle it, the
                    // exception is caught and only printed.
                    case "toMapApp":
                        try {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(h5JsBean.getParams().getSchema()));
                            startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "jumpExternalLinks":

                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(h5JsBean.getParams().getLink()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // Starts the permission flow; the position reaches the page later through
                    // getPositionCallback or getPositionFailureCallback.
                    case "getPosition":
                        requestLocationPermission();
                        break;
                    // Stores whatever string the page sends; only "1" allows exiting from a root
                    // page in onBackPressed.
                    case "canBackPressed":
                        canBackPressedFlag = h5JsBean.getParams().getCanBackPressed();
                        break;
                }
                break;
        }
    }

    /**
     * The first call is dropped. Later calls are posted to the UI thread because WebView calls
     * must run there; for example, netType 1 calls netChangeCallback with "1".
     */
    @Override
    public void onNetChange(int netType) {
        super.onNetChange(netType);
        Log.e("onNetChange", "onNetChange: " + netType);
        if (ignoreFirstNetChange) {
            ignoreFirstNetChange = false;
            return;
        }
        // agentWeb can still be null if a network change arrives before initAgentWeb has run.
        if (agentWeb != null) runOnUiThread(new Runnable() {
            @Override
            public void run() {
                agentWeb.getJsAccessEntrace().quickCallJs("netChangeCallback", "" + netType);
            }
        });
    }

    /**
     * Two request codes are forwarded to c_2.h with a listener; the share case builds its listener
     * from a new ShareHelper rather than the shareHelper field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ 登录回调
        if (requestCode == 11101) {
            c_2.h(requestCode, resultCode, data, qqLoginListener);
        // 10103: QQ 分享回调
        } else if (requestCode == 10103) {
            c_2.h(requestCode, resultCode, data, new ShareHelper().getShareListener());
        } else if (requestCode == 1001) {
            if (GpsUtils.isGpsEnabled(this)) {
                startLocation();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On one of five root routes (circles, rank, activity, appointment, user) in either the asset
     * copy or the external-storage copy, back exits when canBackPressedFlag is "1". Otherwise, and
     * on every other URL, the page's onBackPressed handles it. super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        Log.e("currentUrl", "onBackPressed: " + currentUrl);
        if (currentUrl.equals("file:///android_asset/index.html#/news/circles") ||
                currentUrl.equals("file:///android_asset/index.html#/news/rank") ||
                currentUrl.equals("file:///android_asset/index.html#/news/activity") ||
                currentUrl.equals("file:///android_asset/index.html#/appointment") ||
                currentUrl.equals("file:///android_asset/index.html#/user") ||
                currentUrl.equals("file:///storage/emulated/0/Android/data/com.hf.gsty.football/downloaded/dist/index.html#/news/circles") ||
                currentUrl.equals("file:///storage/emulated/0/Android/data/com.hf.gsty.football/downloaded/dist/index.html#/news/rank") ||
                currentUrl.equals("file:///storage/emulated/0/Android/data/com.hf.gsty.football/downloaded/dist/index.html#/news/activity") ||
                currentUrl.equals("file:///storage/emulated/0/Android/data/com.hf.gsty.football/downloaded/dist/index.html#/appointment") ||
                currentUrl.equals("file:///storage/emulated/0/Android/data/com.hf.gsty.football/downloaded/dist/index.html#/user")) {
            if (canBackPressedFlag.equals("1")) {
                setExiting(true);
                exit();
            } else {
                agentWeb.getJsAccessEntrace().quickCallJs("onBackPressed");
            }
        } else {
            agentWeb.getJsAccessEntrace().quickCallJs("onBackPressed");
        }
    }

    /**
     * Stops any running unzip thread when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUnzip();
    }

    /**
     * RxPermissions emits whether the location permission was granted; an error in the stream only
     * shows the location-refused toast.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        new RxPermissions(this)
                .request(Permissions.LOCATION)
                .subscribe(this::onPermissionResult, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        ToastHelper.with(MainActivity.this).showMessage(getString(R.string.location_refused));
                    }
                });
    }

    /**
     * Each call creates a new LocationHelper. Success sends longitude then latitude as strings,
     * for example "116.4" and "39.9", and failure sends the error code.
     */
    private void startLocation() {
        locationHelper = new LocationHelper(this);
        locationHelper.setListener(new LocationHelper.LocationListener() {
            @Override
            public void onSuccess(LocationAddress location) {
                locationAddress = location;

                Log.e("onLocationSuccess", "onLocationSuccess: " + location.address);

                agentWeb.getJsAccessEntrace().quickCallJs("getPositionCallback", "" + location.longitude, "" + location.latitude);
            }

            @Override
            public void onFailure(LocationErrorInfo errorInfo) {

                agentWeb.getJsAccessEntrace().quickCallJs("getPositionFailureCallback", "" + errorInfo.getErrorCode());
                Log.e("onLocationFailure", "onLocationFailure: " + errorInfo.getErrorCode());
            }
        });
        locationHelper.init();
        locationHelper.start();
    }

    /**
     * A deep link that arrives while the activity is running is sent to the page at once and
     * cleared if agentWeb exists. Otherwise it stays in jumpPath for onProgressChanged to deliver.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            String path = uri.getQueryParameter("path");

            if (!TextUtils.isEmpty(path)) {
                MainApplication.getInstance().jumpPath = path;
                if (!TextUtils.isEmpty(MainApplication.getInstance().jumpPath)) {
                    if (agentWeb != null) {
                        agentWeb.getJsAccessEntrace().quickCallJs("jumpInternalLinksCallback", MainApplication.getInstance().jumpPath);
                        MainApplication.getInstance().jumpPath = null;
                    }
                }
            }
        }
    }

    /**
     * Uses the same three-way source choice as initPageLoad: the unpacked index.html, then the
     * zip, then the bundled page.
     */
    @Override
    public void onLoadError(String msg) {
        super.onLoadError(msg);

        if (FileHelper.exists(FilePaths.getIndexHtmlPath(this))) {
            showLoading(false, 0, false, false, getString(R.string.loading));
            agentWeb.getUrlLoader().loadUrl("file://" + FilePaths.getIndexHtmlPath(this));
        } else if (FileHelper.exists(FilePaths.getZipPath(this))) {
            showLoading(false, 0, false, false, getString(R.string.loading));
            unzipAssets();
        } else {
            showLoading(false, 0, false, false, getString(R.string.loading));
            agentWeb.getUrlLoader().loadUrl(indexUrl);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * With no newer version, routing goes to login or home by token; otherwise the update dialog
     * is shown and routing does not happen here.
     */
    @Override
    public void onVersionChecked(VersionBean bean) {
        super.onVersionChecked(bean);
        if (!VersionUtils.hasNewVersion(this, bean.getAndroid().getCode())) {

            if (TextUtils.isEmpty(UserSession.getToken())) {
                presenter.routeToLogin();
            } else {
                presenter.routeToHome();
            }

        } else {
            showUpdateDialog(bean, true);
        }
    }

    /**
     * 权限申请回调
     *
     * @param granted 是否允许
     * @throws Throwable 异常
     */
    private void onPermissionResult(Boolean granted) throws Throwable {
        // Granted with GPS on starts location. Granted with GPS off offers the location settings
        // screen under request 1001, which onActivityResult picks up. Denied offers the app's
        // permission settings through openPermissionSettings.
        if (granted) {
            if (GpsUtils.isGpsEnabled(this)) {
                startLocation();
            } else {
                PermissionTipDialog dialog = new PermissionTipDialog("该功能需要打开GPS");
                dialog.setCallback(new PermissionTipDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(locationIntent, 1001);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.showDialog(getSupportFragmentManager(), AssignmentDialog.class.getSimpleName());
            }
        } else {
            PermissionTipDialog dialog = new PermissionTipDialog("该功能需要获取定位权限");
            dialog.setCallback(new PermissionTipDialog.Callback() {
                @Override
                public void onConfirm() {
                    openPermissionSettings();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.showDialog(getSupportFragmentManager(), AssignmentDialog.class.getSimpleName());
        }
    }

    /**
     * Builds the intent for the app's system details screen. On API 9 and above it uses the
     * standard settings action with a "package:" URI for this app; older versions use the legacy
     * settings activity.
     */
    private Intent buildAppDetailsIntent() {
        Intent intent = new Intent();
        // NEW_TASK is set on the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }

        return intent;
    }

}
