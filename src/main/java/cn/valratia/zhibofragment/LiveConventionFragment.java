/*
 * Shows the live convention page in a WebView and sets the host activity's title text to the
 * convention string when the view is created.
 */
package cn.valratia.zhibofragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.valratia.R;

/**
 * 直播公约
 */
public class LiveConventionFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_convention,container,false);
        // The title view is looked up in the host activity, not in this fragment's layout, so the
        // host must contain tv_zhibo_set_title, or setText below throws NullPointerException.
        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tv_zhibo_set_title);

        tvTitle.setText(getString(R.string.zhibo_convention));
        webView = (WebView) rootView.findViewById(R.id.webView_content);
        // The same fixed forum page is loaded each time the view is created.
        webView.loadUrl("http://bbs.videohub.example/forum.php?mod=viewthread&tid=25&extra=page%3D1");

        return rootView;
    }
}
