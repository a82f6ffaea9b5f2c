/*
 * Builds the optional default loading UI and updates it from agent callbacks. The constructor adds
 * each view after the web view, so each one sits on top of it. A view that wasn't requested stays
 * null, and its callback then does nothing.
 */
package com.valvoza.shop.webcore.core.uicontroller;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvoza.shop.webcore.core.webview.ICustomWebView;

/**
 * 默认 UI：顶部进度条（有指示器颜色时）与加载失败页（useDefaultUI 时），叠在 web 之上。
 */
public class UiControllerAdapter implements UiController {

    private TextView errorView;
    private ProgressBar progressBar;

    public UiControllerAdapter(ViewGroup parent, final ICustomWebView webView, boolean errorUi, Integer color) {
        Context context = parent.getContext();
        if (errorUi) {
            errorView = new TextView(context);
            errorView.setText("页面加载失败，点击重试");
            errorView.setGravity(Gravity.CENTER);
            errorView.setBackgroundColor(Color.WHITE);
            // Hidden until onReceivedError shows it.
            errorView.setVisibility(View.GONE);
            // A tap reloads and hides the page at once; if the reload fails again, the next
            // onReceivedError shows it again.
            errorView.setOnClickListener(v -> {
                webView.reload();
                v.setVisibility(View.GONE);
            });
            parent.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (color != null) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgressTintList(ColorStateList.valueOf(color));
            progressBar.setVisibility(View.GONE);
            // The height is 3 dp converted to pixels and truncated: density 2.0 gives 6 px, and
            // density 1.5 gives 4 px.
            parent.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (3 * context.getResources().getDisplayMetrics().density)));
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (progressBar == null) return;
        progressBar.setProgress(newProgress);
        // Shown while progress is below 100 and hidden at 100, so any new load that reports lower
        // progress shows it again.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedError() {
        if (errorView != null) errorView.setVisibility(View.VISIBLE);
    }
}
