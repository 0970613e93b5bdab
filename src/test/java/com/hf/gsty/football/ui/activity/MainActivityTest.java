/*
 * Drives MainActivity as a user and its web page would. Each test starts the activity and plays
 * the page's side through the JSBridge object and the WebChromeClient. It then checks the
 * JavaScript the activity evaluated last, along with the dialogs, toasts and started intents. One
 * local HttpServer on a random port answers the app, WeChat and QQ API addresses through system
 * properties set before any test runs. Each test fills a shared map of answers and can read which
 * paths were asked. Background work posts its results to the paused main looper, so tests call
 * await or idle before checking.
 */
package com.hf.gsty.football.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.location.*;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.webkit.*;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.hf.gsty.football.MainApplication;
import com.hf.gsty.football.wxapi.WXEntryActivity;
import com.hf.gsty.football.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.zip.*;

import config.AppConfig;
import config.FilePaths;
import helper.JsBridge;
import session.UserSession;

/** MainActivity as its user drives it; the servers are a JDK HttpServer on localhost. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The bundled page asset. Tests expect it when no downloaded bundle is present or when a
     * download or unzip fails.
     */
    private static final String INDEX = "file:///android_asset/index.html";
    /**
     * Response bodies keyed by request path, where a missing path gets a 404 with no body. It is
     * concurrent because the server thread reads it while tests write it.
     */
    private static final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /**
     * Every path the server was asked for, in order, written from the server's own thread.
     */
    private static final List<String> asked = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    /**
     * Scheme, host and port of the server, used to build download URLs inside answers.
     */
    private static String base;

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void serve() throws IOException {
        // Port 0 lets the system pick a free port, and the second 0 keeps the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = answers.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer that no body follows, so a test makes any request
            // fail just by leaving its path out.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The tests depend on the app reading these three properties for its API, WeChat and QQ
        // addresses.
        for (String name : new String[]{"api.url", "wechat.api.url", "qq.api.url"}) System.setProperty(name, base);
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Before
    public void answerVersion() {
        // Clears the previous test's state, then answers the version request with app code 1 and
        // no h5 entry. By default, no update and no bundle are offered; code 2 is what triggers
        // the update dialog.
        answers.clear();
        asked.clear();
        answer("/app/version", "{'android':{'code':1}}");
    }

    @After
    public void destroy() {
        // Every test must call start, since controller is null otherwise.
        controller.destroy();
    }

    private static void answer(String path, String json) {
        // Lets JSON be written with single quotes inside Java strings; every single quote becomes
        // a double quote.
        answers.put(path, json.replace('\'', '"').getBytes());
    }

    private static void h5Version(int code, String path) {
        // For example, code 5 and /dist.zip give h5.code 5 with its url at base followed by
        // /dist.zip, while the app stays at code 1.
        answer("/app/version", "{'android':{'code':1},'h5':{'code':" + code + ",'url':'" + base + path + "'}}");
    }

    private void start(Intent intent) {
        // setup runs create, start, resume and visible, so the activity's first requests begin
        // here.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Started, the version answered (no token: the login route waits) and the page loaded. */
    private void startLoaded() {
        start(new Intent(app, MainActivity.class));
        await(() -> "/login".equals(MainApplication.getInstance().jumpPath));
        // Reporting 100 percent is what makes the activity hand the route to the page, as the
        // launcher test checks.
        progress(100);
    }

    private WebView web() {
        // AgentWeb puts a FrameLayout into backgroundLayout, with the WebView as its first child.
        return (WebView) ((FrameLayout) activity.backgroundLayout.getChildAt(0)).getChildAt(0);
    }

    private String js() {
        // The shadow records the last evaluateJavascript string, which quickCallJs builds as
        // javascript:name('a','b').
        return shadowOf(web()).getLastEvaluatedJavascript();
    }

    private void progress(int progress) {
        // Calls the activity's own chrome client directly, since the shadow WebView never loads
        // pages itself.
        shadowOf(web()).getWebChromeClient().onProgressChanged(web(), progress);
        idle();
    }

    private void bridge(String json) {
        ((JsBridge) shadowOf(web()).getJavascriptInterface("JSBridge")).postMessage(json.replace('\'', '"'));
        // Idles so anything the bridge posted to the main looper has run before the test checks.
        idle();
    }

    private void call(String method, String params) {
        // For example, call("toLogout", "{}") sends {"method":"toLogout","params":{}}.
        bridge("{'method':'" + method + "','params':" + params + "}");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        // Polls up to 500 times, 10 ms apart (about five seconds). It runs the main looper each
        // round so results posted from server or download threads can land.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            LockSupport.parkNanos(10_000_000L);
        }
        // Checks once more, so a condition that never held fails the test.
        assertTrue(done.getAsBoolean());
    }

    private static long loadingDialogs() {
        // Counts every ProgressDialog shown so far, including dismissed ones, which lets tests
        // count loading phases.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    private static void confirmTip() {
        // Idles first so the tip dialog exists before it is fetched; the positive button accepts
        // the tip.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static byte[] zip() throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // One entry under dist/ holding a small page, which the tests expect at
            // FilePaths.getIndexHtmlPath once unzipped.
            out.putNextEntry(new ZipEntry("dist/index.html"));
            out.write("<p>new</p>".getBytes());
        }
        return zip.toByteArray();
    }

    /** As WeChat answers the app's wxapi activity. */
    private void wechatAnswers(Class<? extends Activity> activityClass, BaseResp resp) {
        Bundle extras = new Bundle();
        // Writes the response fields that the SDK's handleIntent reads back inside the entry
        // activity.
        resp.toBundle(extras);
        // These extras let the SDK accept the intent as coming from WeChat's package and pass the
        // response on.
        Robolectric.buildActivity(activityClass, new Intent(app, activityClass).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://sendresp").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://sendresp", 1, "com.tencent.mm"))).setup();
        idle();
    }

    @Test
    public void launcherStartsTheBundledPageAndHandsTheRouteOnceLoaded() {
        // Reads the launcher intent from the manifest, so this checks that MainActivity is the
        // launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        start(launcher);
        System.out.println("MainActivity loaded " + shadowOf(web()).getLastLoadedUrl());
        assertEquals(INDEX, shadowOf(web()).getLastLoadedUrl());
        assertEquals(1, AppConfig.getInitState());
        await(() -> "/login".equals(MainApplication.getInstance().jumpPath));
        progress(100);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals("javascript:jumpInternalLinksCallback('/login')", js());
        await(() -> asked.contains("/app/splash"));
        MainActivity.start(activity);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerAppVersionShowsTheUpdateDialog() {
        // App code 2 is above the default 1, so the update dialog should appear.
        answer("/app/version", "{'android':{'code':2,'url':'" + base + "/app.apk'}}");
        start(new Intent(app, MainActivity.class));
        // Waits for a dialog that is not the loading one.
        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("发现新版本", ((ShadowAlertDialog) Shadow.extract(ShadowDialog.getLatestDialog())).getTitle());
    }

    @Test
    public void versionServerErrorLoadsThePageAgain() {
        // With no answers at all, the version request gets a 404.
        answers.clear();
        start(new Intent(app, MainActivity.class));
        // The second loading dialog marks the page being loaded again after the failed version
        // request.
        await(() -> loadingDialogs() == 2);
        assertEquals(INDEX, shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void newH5BundleIsDownloadedUnzippedAndLoaded() throws IOException {
        // Code 5 with no stored H5 version means the bundle is downloaded.
        h5Version(5, "/dist.zip");
        answers.put("/dist.zip", zip());
        start(new Intent(app, MainActivity.class));
        String index = FilePaths.getIndexHtmlPath(app);
        await(() -> ("file://" + index).equals(shadowOf(web()).getLastLoadedUrl()));
        assertTrue(new File(index).exists());
        // The new code is kept as a string.
        assertEquals("5", UserSession.getH5Version());
    }

    @Test
    public void startUnzipsADownloadedZipAndLoadsIt() throws IOException {
        // A zip already at the download path is unzipped at start, with no h5 entry in the version
        // answer.
        new File(FilePaths.getZipPath(app)).getParentFile().mkdirs();
        java.nio.file.Files.write(new File(FilePaths.getZipPath(app)).toPath(), zip());
        start(new Intent(app, MainActivity.class));
        await(() -> ("file://" + FilePaths.getIndexHtmlPath(app)).equals(shadowOf(web()).getLastLoadedUrl()));
    }

    @Test
    public void sameH5VersionIsNotDownloaded() {
        // The stored 5 matches the answer's 5, so nothing is downloaded and the unzip directory
        // never appears.
        UserSession.setH5Version("5");
        h5Version(5, "/dist.zip");
        startLoaded();
        assertFalse(new File(FilePaths.getUnzipDir(app)).exists());
    }

    @Test
    public void failedDownloadFallsBackToTheBundledPage() {
        // /missing.zip has no answer, so the download gets a 404.
        h5Version(6, "/missing.zip");
        start(new Intent(app, MainActivity.class));
        // The third loading dialog marks the fallback load after the failed download.
        await(() -> loadingDialogs() == 3);
        assertEquals(INDEX, shadowOf(web()).getLastLoadedUrl());
        // No H5 version is stored when the download fails.
        assertNull(UserSession.getH5Version());
    }

    @Test
    public void bundleThatDoesNotUnzipFallsBackToTheBundledPage() {
        h5Version(7, "/dist.zip");
        // The download succeeds but its body is plain text, so unzipping fails.
        answer("/dist.zip", "not a zip");
        start(new Intent(app, MainActivity.class));
        // Also waits for the last dialog to close, so the fallback load has finished.
        await(() -> loadingDialogs() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(INDEX, shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void splashAdvertisementIsKeptAndItsImageDownloaded() {
        // One advertisement, whose image is on this server and whose link the app should keep.
        answer("/app/splash", "[{'imgUrl':'" + base + "/ad.png','linkUrl':'https://example.org/ad'}]");
        answer("/ad.png", "image");
        startLoaded();
        File splash = new File(FilePaths.getSplashDir(app));
        // The image lands as the only file in the splash directory.
        await(() -> splash.list() != null && splash.list().length == 1);
        assertEquals("https://example.org/ad", app.getSharedPreferences("app_config", 0).getString("splash_link_url", null));
    }

    @Test
    public void sendTokenKeepsItAndRoutesHomeAndLogoutClearsIt() {
        startLoaded();
        // The page hands over a token; the activity keeps it and routes to /news/circles.
        call("sendToken", "{'token':'t1'}");
        assertEquals("t1", UserSession.getToken());
        assertEquals("/news/circles", MainApplication.getInstance().jumpPath);
        call("toLogout", "{}");
        assertNull(UserSession.getToken());
    }

    @Test
    public void deepLinkWaitsForGoHomepageAndNewIntentGoesAtOnce() {
        UserSession.setToken("t1");
        // A gsty view intent carries the route in its path query. With a token set, the route
        // waits until the page calls goHomepage.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("gsty://football?path=/news/rank")).setPackage(app.getPackageName()));
        call("goHomepage", "{}");
        assertEquals("javascript:jumpInternalLinksCallback('/news/rank')", js());
        // An intent that arrives while the activity runs is routed at once, with no goHomepage
        // call.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("gsty://football?path=/user")));
        assertEquals("javascript:jumpInternalLinksCallback('/user')", js());
    }

    @Test
    public void alipayResultCodesMapToTheirToastAndCallback() {
        startLoaded();
        // Each row gives an Alipay resultStatus, the code passed to payCallback, and the toast
        // text. An unlisted status such as 1234 falls to 0 with the generic failure toast.
        String[][] cases = {{"9000", "1", "支付成功"}, {"6001", "2", "已取消支付"}, {"4000", "0", "订单支付失败"},
                {"6004", "3", "支付结果未知，请查询订单"}, {"1234", "0", "支付失败"}};
        for (String[] c : cases) {
            // Sets the status that PayTask returns for the next pay call.
            PayTask.setResultStatusForTest(c[0]);
            call("pay", "{'type':'2','sign':'order'}");
            // Waits for this row's toast, which shows the result has been handled.
            await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("javascript:payCallback('" + c[1] + "')", js());
        }
        // Restores the default 6001 for the tests that follow.
        PayTask.setResultStatusForTest("6001");
    }

    @Test
    public void wechatPayAnswerReachesThePage() {
        startLoaded();
        // Type 1 selects WeChat Pay, with the signed fields in wxSign.
        call("pay", "{'type':'1','wxSign':{'partnerid':'p','prepayid':'wx1','package':'Sign=WXPay','sign':'s'}}");
        PayResp resp = new PayResp();
        // A fresh PayResp has errCode 0, which the page receives as 1.
        wechatAnswers(WXPayEntryActivity.class, resp);
        assertEquals("javascript:payCallback('1')", js());
        // A user cancel reaches the page as 0.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers(WXPayEntryActivity.class, resp);
        assertEquals("javascript:payCallback('0')", js());
    }

    @Test
    public void shareGoesToWechatOrQqAndQqAnswers() {
        startLoaded();
        // Type 2 goes to WeChat, and the share runs on its own thread, so the test waits for the
        // started activity.
        call("toShare", "{'type':'2','title':'t','link':'https://example.org/s'}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        // Scene 1 is WeChat's timeline value, so type 2 shares to Moments.
        assertEquals(1, toWechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // Type 4 goes to QQ's Qzone share, started for a result.
        call("toShare", "{'type':'4','title':'t','link':'https://example.org/s'}");
        ShadowActivity.IntentForResult toQq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10103, toQq.requestCode);
        assertEquals("com.tencent.open.SHARE_QZONE", toQq.intent.getAction());
        // Any response extra returned with RESULT_OK counts as a successful share.
        shadowOf(activity).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", "{}"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatLoginTradesTheCodeForTheUserAndTellsThePage() {
        // The code is traded for a token and openid, then the user info call supplies the nickname
        // and avatar.
        answer("/sns/oauth2/access_token", "{'access_token':'at','openid':'o1'}");
        answer("/sns/userinfo", "{'openid':'o1','nickname':'Li','headimgurl':'https://example.org/h'}");
        startLoaded();
        call("toThirdLogin", "{'type':'wx'}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        // Delivers the login code c1 as WeChat would.
        wechatAnswers(WXEntryActivity.class, resp);
        await(() -> "javascript:thirdLoginCallBack('wx','o1','Li','https://example.org/h')".equals(js()));
    }

    @Test
    public void qqLoginWithBindTypeGetsTheProfileAndBinds() {
        answer("/user/get_user_info", "{'nickname':'Wang','figureurl_qq_2':'https://example.org/f'}");
        startLoaded();
        // bindType 2 asks for the bind callback rather than the login one, and the 2 is echoed
        // back to the page.
        call("toThirdLogin", "{'type':'qq','bindType':'2'}");
        ShadowActivity.IntentForResult toQq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11101, toQq.requestCode);
        shadowOf(activity).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{'openid':'q1','access_token':'at','expires_in':'7776000'}"));
        await(() -> "javascript:thirdLoginBindCallBack('qq','q1','Wang','https://example.org/f','2')".equals(js()));
    }

    @Test
    public void mapAppAndExternalLinksOpenWithActionView() {
        startLoaded();
        // The schema is passed through as the data of an ACTION_VIEW intent.
        call("toMapApp", "{'schema':'geo:30.5,114.3'}");
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " geo:30.5,114.3", map.getAction() + " " + map.getDataString());
        call("jumpExternalLinks", "{'link':'https://example.org/x'}");
        assertEquals("https://example.org/x", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void positionAsksToTurnOnGpsThenTellsThePage() {
        // Permissions are granted but GPS is off, so the activity first asks for GPS to be turned
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startLoaded();
        call("getPosition", "{}");
        // Accepting the tip opens the location source settings for a result.
        confirmTip();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Coming back from settings with GPS on lets the activity take a location.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(114.5);
        location.setLatitude(30.25);
        // The page receives the longitude before the latitude, both as strings.
        shadowOf(manager).simulateLocation(location);
        idle();
        assertEquals("javascript:getPositionCallback('114.5','30.25')", js());
    }

    @Test
    public void refusedLocationPermissionLeadsToTheAppSettings() {
        startLoaded();
        call("getPosition", "{}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED for both permissions, which leads to a tip pointing at the app's
        // settings.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        confirmTip();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void backKeyOnATabRootExitsOnlyWhenThePageAllows() {
        startLoaded();
        // On this tab root route, canBackPressed 0 hands the back key to the page's onBackPressed
        // instead of closing.
        web().loadUrl(INDEX + "#/appointment");
        progress(50);
        call("canBackPressed", "{'canBackPressed':'0'}");
        activity.onBackPressed();
        assertEquals("javascript:onBackPressed()", js());
        assertFalse(activity.isFinishing());
        // With 1 the page allows leaving, so back finishes the activity.
        call("canBackPressed", "{'canBackPressed':'1'}");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkChangesAfterTheFirstReachThePage() {
        startLoaded();
        // The first broadcast is not forwarded, so the last script is still the route.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("javascript:jumpInternalLinksCallback('/login')", js());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The second broadcast reaches the page through netChangeCallback.
        assertTrue(js().startsWith("javascript:netChangeCallback('"));
    }

    @Test
    public void fullScreenVideoTakesThePlaceOfThePageAndGivesItBack() {
        startLoaded();
        WebChromeClient client = shadowOf(web()).getWebChromeClient();
        View video = new View(activity);
        // The custom view takes the page's place: it goes into videoLayout and backgroundLayout is
        // hidden.
        client.onShowCustomView(video, () -> { });
        assertSame(video, activity.videoLayout.getChildAt(0));
        assertEquals(View.GONE, activity.backgroundLayout.getVisibility());
        // Hiding removes the view and shows the page again.
        client.onHideCustomView();
        assertEquals(0, activity.videoLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.backgroundLayout.getVisibility());
    }

    @Test
    public void bridgeJsonThatDoesNotParseOrHasNoParamsIsIgnored() {
        UserSession.setToken("t1");
        start(new Intent(app, MainActivity.class));
        // Truncated JSON must be ignored without crashing.
        bridge("{'method':");
        // A message with no params is dropped, so the token stays.
        bridge("{'method':'toLogout'}");
        assertEquals("t1", UserSession.getToken());
    }
}
