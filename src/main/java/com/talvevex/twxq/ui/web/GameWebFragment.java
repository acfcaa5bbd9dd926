/*
 * Shows a web page in a dialog at the bottom of the screen. newInstance stores the address in the
 * arguments. onCreateView builds a WebView with JavaScript and DOM storage on and loads that
 * address. onStart sizes the dialog window, and onDestroyView destroys the WebView. Links followed
 * inside the page open in the same WebView.
 */
package com.talvevex.twxq.ui.web;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvevex.twxq.base.dialog.BaseDialogFragment;

/**
 * 房间H5小游戏
 * Shows the game page of the argument "url" in a WebView over the lower part of the room screen.
 */
public class GameWebFragment extends BaseDialogFragment {

    private WebView webView;

    /**
     * The address goes into the arguments bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static GameWebFragment newInstance(String url) {
        GameWebFragment fragment = new GameWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Loading every followed link in this same view and returning true keeps navigation inside
        // the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // With no arguments, or with an empty address, nothing is loaded and the dialog shows an
        // empty WebView.
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized after super.onStart, when the dialog and its window exist; without a
        // window nothing is changed.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // The game takes the full width and two thirds of the screen's height, at the bottom.
            int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
            // For example, on a 1920-pixel-high screen the height is 1920 * 2 / 3 = 1280 pixels.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super and the field is cleared, so the next onCreateView
        // builds a fresh one and no destroyed view is kept.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
