/*
 * Shows one help page from the session's storage directory in a dialog that can't be cancelled,
 * and switches to a fallback view when the page file is missing. newInstance stores the page name
 * in the arguments. onCreate injects the storage and analytics fields and reads the name back, and
 * onCreateView then sets up the WebView and loads the page, so the injected fields are ready
 * before any view work. Script in the page can call playVideo on the bridge registered as
 * "Android", which opens the video screen for a file in the same directory or shows a toast when
 * the file is absent.
 */
package com.dorrevik.pcs.help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.SessionManager;
import com.dorrevik.pcs.util.FontUtils;

import java.io.File;

import javax.inject.Inject;

public class HelpFragment extends BaseDialogFragment {

    @Inject SessionManager fileStorage;
    @Inject AnalyticsLogger analytics;

    private WebView webView;
    private LoadState state = LoadState.LOADING;
    private String helpPage;
    private ViewSwitcher switcher;

    /**
     * Stores the page name under the "helpPage" key, which onCreate reads back; the name is later
     * joined to the storage directory.
     */
    public static HelpFragment newInstance(String helpFileName){
        HelpFragment help = new HelpFragment();
        Bundle args = new Bundle();
        args.putString("helpPage", helpFileName);
        help.setArguments(args);

        return help;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Makes the dialog as wide as the screen while its height follows the content; the
            // null check skips this when the fragment has no dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so fileStorage and analytics are set before any
        // later lifecycle step or view setup uses them.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            helpPage = getArguments().getString("helpPage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("helpPage", helpPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.help, container, false);
        FontUtils.applyFonts(getActivity(), root);
        // Back presses and outside taps leave the dialog open; the close button's listener
        // dismisses it.
        setCancelable(false);

        ImageView closeButton = (ImageView) root.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener());

        // Removes the dialog's title bar so only the help layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        switcher = (ViewSwitcher) root.findViewById(R.id.help_switcher);

        setupWebView(root);
        loadHelpPage(helpPage);

        analytics.logEvent("Viewed help file");

        return root;
    }

    private void setupWebView(View root){
        webView = (WebView)root.findViewById(R.id.help_webview_container);
        // JavaScript is enabled so the loaded page can call the bridge method marked
        // @JavascriptInterface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new VideoPlayerBridge(getActivity()), "Android");

        webView.setWebViewClient( new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the load as finished once the WebView reports that the page is done.
                setState(LoadState.FINISHED);
            }
        });                               
    }

    private void setState(LoadState newState) {
        this.state = newState;
        switch (newState) {
            case FINISHED:
            case LOADING:
                break;
        }
    }

    private void loadHelpPage(String helpPage) {

        // A null or empty name counts as missing without any file lookup; otherwise the file is
        // looked up under the storage directory.
        boolean fileExists = !TextUtils.isEmpty(helpPage) && new File(fileStorage.getStorageDirectory(), helpPage).exists();

        if(!fileExists){
            // Child 1 of the switcher is the view for a missing page; child 0 holds the WebView.
            switcher.setDisplayedChild(1);
        } else {
            switcher.setDisplayedChild(0);
            webView.loadUrl("file:///" + fileStorage.getStorageDirectory() + helpPage);
            setState(LoadState.LOADING);
        }
    }

    private class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HelpFragment.this.dismiss();
        }
    }

    /**
     * Public, with a public annotated method, so the WebView can call it from page script; it uses
     * the outer fragment's fileStorage and activity.
     */
    public class VideoPlayerBridge {

        Context context;

        VideoPlayerBridge(Context c) {
            context = c;
        }
        
        @JavascriptInterface
        public void playVideo(String videoPath) {

            // The existence check and the URL passed on below are both built from the same
            // directory string followed by the given path.
            String fileName = fileStorage.getStorageDirectory() + videoPath;

            boolean fileExists = (new File(fileName)).exists();

            if(fileExists) {
                String path = "file:///" + fileStorage.getStorageDirectory() + videoPath;
                Intent intent = new Intent(HelpFragment.this.getActivity(), HelpVideoActivity.class);
                intent.putExtra(HelpVideoActivity.EXTRA_VIDEO_PATH, path);
                HelpFragment.this.startActivity(intent);
            } else {
                Toast.makeText(HelpFragment.this.getActivity(), "Sorry, this video can't be found", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    private enum LoadState {
        FINISHED,
        LOADING
    }
}
