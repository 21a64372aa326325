/*
 * Hosts a CustomWebView inside a wrapper frame, built from the fragment's arguments the first time
 * its view is created. onCreateView inflates and binds the layout once and caches the root view,
 * so later calls return that view without reading the arguments again. showWebView tears down any
 * previous web view through clearContent before creating a new one. Its close listener posts the
 * exit animation name on the default EventBus.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.CardModels;

import org.greenrobot.eventbus.EventBus;

public class CustomTabFragment extends Fragment
{
    View rootView;
    private final String className = getClass().getCanonicalName();

    @BindView(R.id.react_view_wrapper)
    FrameLayout reactViewWrapper;
    CustomWebView webView;
    private boolean hideToolbar, showOnlyCross;

    public interface CloseListener {
        void onClose();
    }

    public CustomTabFragment() {
    }

    /**
     * Either part may be absent: webView is null before the first load and reactViewWrapper is
     * null before binding.
     */
    public void clearContent()
    {
        if (webView != null)
        {
            webView.exitFullscreen();
            webView.release();
        }
        if (reactViewWrapper != null)
        {
            reactViewWrapper.removeAllViews();
        }
    }

    public void showWebView(String url, int feedType, String animOut)
    {
        // hideToolbar and showOnlyCross must already be set, because the new web view copies them
        // when it is created.
        clearContent();

        // A null or empty url leaves the wrapper empty after clearing.
        if (url != null && !url.isEmpty())
        {
            webView = new CustomWebView(getActivity());
            webView.setUp(getActivity(), feedType);
            webView.setToolbarHidden(hideToolbar);
            webView.setCompactMode(showOnlyCross);
            webView.setCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    CardModels.NameHolder nameHolder = new CardModels.NameHolder(animOut);
                    EventBus.getDefault().post(nameHolder);
                }
            });
            webView.loadUrl(url);
            reactViewWrapper.addView(webView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.fragment_custom_view, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        // The int stored under the "height" key is what gets passed on as feedType.
        int feedType = bundle.getInt("height");
        String animOut = bundle.getString("animOut");
        hideToolbar = bundle.getBoolean("hide_toolbar", false);
        showOnlyCross = bundle.getBoolean("showOnlyCross", false);

        showWebView(url, feedType, animOut);

        return rootView;
    }
}
