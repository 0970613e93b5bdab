/*
 * Template for screens. onCreate sets the layout, binds views, creates the presenter, subscribes
 * to the MessageBus if asked, listens for connectivity changes, and then calls initView before
 * initData. onDestroy undoes the subscription and the receiver and closes the shared loading
 * dialog. Subclasses supply the abstract steps, may override the logging hooks for events, network
 * changes, load errors and version results, and get helpers for the update dialog, the loading
 * dialog and toasts.
 */
package com.hf.gsty.football.ui.activity.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hf.gsty.football.lib_common.entity.MessageEvent;
import com.hf.gsty.football.lib_common.entity.VersionBean;

import java.util.function.Consumer;

import bus.MessageBus;
import utils.Logger;
import utils.ToastHelper;
import widget.LoadingDialog;

public abstract class BaseMVPActivity<P> extends FragmentActivity {

    protected P presenter;
    /**
     * When true, bus events are dropped before they reach onMessageEvent; setExiting sets it.
     */
    private boolean exiting;

    /**
     * Held as one field instance so the same reference goes to register and to unregister; a new
     * lambda would not be found by remove.
     */
    private final Consumer<MessageEvent> subscriber = event -> {
        if (!exiting) {
            onMessageEvent(event);
        }
    };

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is used only as a trigger. The active network is queried each time and
            // reported as its type constant, or as -1 when there is none or it is not connected.
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            onNetChange(info != null && info.isConnected() ? info.getType() : -1);
        }
    };

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract boolean registerMessageEvents();

    protected abstract void initData();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before ButterKnife binds views, and the
        // presenter must exist before initView and initData, which may use both.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = createPresenter();
        // Subclasses decide once, at creation; if this returns false, no event ever reaches
        // onMessageEvent.
        if (registerMessageEvents()) {
            MessageBus.getInstance().register(subscriber);
        }
        // Registered on every create, so onDestroy can always unregister it.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Safe to call when registerMessageEvents returned false, because removing an absent
        // consumer changes nothing.
        MessageBus.getInstance().unregister(subscriber);
        unregisterReceiver(netReceiver);
        // The loading dialog is reached through static methods, so it is closed here so that it
        // does not outlive this window.
        LoadingDialog.dismiss();
        super.onDestroy();
    }

    protected void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    protected void initStatusBar() {
        getWindow().setStatusBarColor(Color.BLACK);
    }

    protected void onMessageEvent(MessageEvent event) {
        Logger.log("onMessageEvent", event.getEvent());
    }

    public void onNetChange(int netType) {
        Logger.log("onNetChange", "" + netType);
    }

    public void onLoadError(String msg) {
        Logger.log("onLoadError", msg);
    }

    public void onVersionChecked(VersionBean bean) {
        // Requires the reply to have an android section; bean.getAndroid() must not be null here.
        Logger.log("onVersionChecked", "" + bean.getAndroid().getCode());
    }

    protected void showUpdateDialog(VersionBean bean, boolean force) {
        // A forced update makes the dialog non-cancelable, and with no negative button the only
        // way out is Update. Update opens the package URL through whatever handles ACTION_VIEW.
        new AlertDialog.Builder(this).setTitle("发现新版本").setCancelable(!force)
                .setPositiveButton("更新", (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getAndroid().getUrl()))))
                .show();
    }

    protected void showLoading(boolean cancelable, int progress, boolean showProgress, boolean dimBackground, String message) {
        LoadingDialog.show(this, this, message, cancelable);
    }

    protected void hideLoading() {
        LoadingDialog.dismiss();
    }

    protected void showToast(String message) {
        ToastHelper.with(this).showMessage(message);
    }

    protected void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    protected void exit() {
        finish();
    }
}
