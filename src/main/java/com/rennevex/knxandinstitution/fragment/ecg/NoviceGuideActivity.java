/*
 * Shows a three-tab help screen whose content is a single WebView. On start, initBannerData asks
 * the server for a URL list. Entries 0, 1 and 2 become the pages of the app-operation,
 * wearing-demonstration and use-help tabs, and entry 0 is loaded as soon as the list arrives.
 * Tapping a tab recolours the three labels, shows only its own underline and loads that tab's
 * page. It uses the server URL when the list holds at least three entries and a fixed fallback
 * otherwise. datas_banner is the state shared between the network callback and onClick, and every
 * load goes through setWebView.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxandinstitution.R;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.rennevex.knxandinstitution.bean.BannerDataBean;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NoviceGuideActivity extends FragmentActivity implements  View.OnClickListener{

    private RelativeLayout relativeLayout_return;
    private RelativeLayout knx_app_operation;
    private TextView knx_tv_app_operation;
    private View knx_app_operation_view;
    private RelativeLayout knx_wearing_demonstration;
    private TextView knx_tv_wearing_demonstration;
    private View knx_wearing_demonstration_view;
    private RelativeLayout knx_use_help;
    private TextView knx_tv_use_help;
    private View knx_use_help_view;
    private WebView webView;
    /**
     * Starts as an empty list, so the tabs use their fallback pages until a server list with at
     * least three entries arrives; the callback can also set it to null.
     */
    private List<BannerDataBean.DatasBean> datas_banner = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText( this, true, R.color.new_title_color);
        setContentView(R.layout.activity_novice_guide);
        initId();
    }

    private void initId() {
        relativeLayout_return = findViewById(R.id.relativeLayout_return);
        knx_app_operation = findViewById(R.id.knx_app_operation);
        knx_wearing_demonstration = findViewById(R.id.knx_wearing_demonstration);
        knx_use_help = findViewById(R.id.knx_use_help);
        knx_app_operation_view = findViewById(R.id.knx_app_operation_view);
        knx_wearing_demonstration_view = findViewById(R.id.knx_wearing_demonstration_view);
        knx_use_help_view = findViewById(R.id.knx_use_help_view);
        knx_tv_use_help = findViewById(R.id.knx_tv_use_help);
        knx_tv_wearing_demonstration = findViewById(R.id.knx_tv_wearing_demonstration);
        knx_tv_app_operation = findViewById(R.id.knx_tv_app_operation);
        webView = findViewById(R.id.knx_webView);
        // JavaScript and DOM storage are enabled for the loaded pages, and a wide viewport with
        // overview mode makes each page fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // Decides, link by link, which URLs stay in this WebView and which are passed to other
        // apps.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法，表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                if (url.endsWith(".apk")) {
                    //用手机默认浏览器打开指定页面
                    Uri uri = Uri.parse(url);
                    // .apk links are handed to an outside app via ACTION_VIEW and are not
                    // loaded in this WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // The dialer always opens with this fixed number; the number inside the tel:
                    // link is ignored.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + "4000000000"));
                    // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    // 拦截邮件链接
                    return true;
                } else if (url.startsWith("baidu")) {
                    // 拦截百度协议链接
                    return true;
                }
                // Returning the default lets all other links load inside this
                // WebView. mailto: links and links starting with "baidu" return true above, so
                // nothing opens for them.
                return super.shouldOverrideUrlLoading(view, url);


            }

        });
        // Hands any download the page starts to an outside app through ACTION_VIEW instead of
        // letting the WebView fetch it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The request is asynchronous, so the listeners below are attached before any banner data
        // can arrive.
        initBannerData();
        relativeLayout_return.setOnClickListener(this);
        knx_app_operation.setOnClickListener(this);
        knx_wearing_demonstration.setOnClickListener(this);
        knx_use_help.setOnClickListener(this);
    }

    /**
     * All four clickable rows share this handler and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_return:
                finish();
                break;
            case R.id.knx_app_operation:
                // Green marks the selected tab and grey the other two; each tab case sets all
                // three labels and underlines, so exactly one tab looks selected.
                knx_tv_app_operation.setTextColor(Color.parseColor("#6ece74"));
                knx_app_operation_view.setVisibility(View.VISIBLE);
                knx_tv_wearing_demonstration.setTextColor(Color.parseColor("#717171"));
                knx_wearing_demonstration_view.setVisibility(View.GONE);
                knx_tv_use_help.setTextColor(Color.parseColor("#717171"));
                knx_use_help_view.setVisibility(View.GONE);
                // For example, with a two-entry list this tab uses its fallback page, even though
                // entry 0 was already shown at start.
                if(datas_banner != null && datas_banner.size() >= 3) {
                    // Appending "" turns a null url into the text "null" instead of passing null
                    // on.
                    setWebView(datas_banner.get(0).getUrl() + "");
                }else{
                    setWebView("https://www.heart-portal.example/wyn_public/html/public_media.html?video_path=https://media.heart-files.example/video20200511/app-shi-fan.mp4&title=心安会员端心电采集操作流程演示&poster=https://test.heart-portal.example/uploads/images/article/app-shi-fan.png");
                }
                break;
            case R.id.knx_wearing_demonstration:
                knx_tv_app_operation.setTextColor(Color.parseColor("#717171"));
                knx_app_operation_view.setVisibility(View.GONE);
                knx_tv_wearing_demonstration.setTextColor(Color.parseColor("#6ece74"));
                knx_wearing_demonstration_view.setVisibility(View.VISIBLE);
                knx_tv_use_help.setTextColor(Color.parseColor("#717171"));
                knx_use_help_view.setVisibility(View.GONE);
                if(datas_banner != null && datas_banner.size() >= 3) {
                    setWebView(datas_banner.get(1).getUrl() + "");
                }else{
                    setWebView("https://www.heart-portal.example/wyn_public/html/public_media.html?video_path=https://media.heart-files.example/video20200511/chuan-dai-shi-fan.mp4&title=心安动态心电记录仪穿戴演示BA&poster=https://test.heart-portal.example/uploads/images/article/chuan-dai-shi-fan.png");
                }
                break;
            case R.id.knx_use_help:
                knx_tv_app_operation.setTextColor(Color.parseColor("#717171"));
                knx_app_operation_view.setVisibility(View.GONE);
                knx_tv_wearing_demonstration.setTextColor(Color.parseColor("#717171"));
                knx_wearing_demonstration_view.setVisibility(View.GONE);
                knx_tv_use_help.setTextColor(Color.parseColor("#6ece74"));
                knx_use_help_view.setVisibility(View.VISIBLE);
                if(datas_banner != null && datas_banner.size() >= 3) {
                    setWebView(datas_banner.get(2).getUrl() + "");
                }else{
                    setWebView("https://www.heart-portal.example/wyn_public/html/knx_help");
                }
                break;
        }
    }

    //加载网页
    private void setWebView(String url) {
        // Every tab and the startup load pass through this one method, so ServerSetting.url is
        // applied to each URL, fallbacks included.
        webView.loadUrl(ServerSetting.url(url));
    }

    /**
     * Fetches the tab list. On code 0 it replaces datas_banner and loads entry 0 at once when
     * the list has at least one entry.
     */
    private void initBannerData() {
        // Uses the same loginType rule as the other screens: "test" picks the test server and
        // anything else picks production.
        String URL = "";
        if(Sputil.get(NoviceGuideActivity.this,"loginType","").equals("test")) {
            URL = "https://test.heart-portal.example/v1_9_6/community/icon";
        }else {
            URL = "https://www.heart-portal.example/v1_9_6/community/icon";
        }
        OkHttpUtils.post()
                .url(URL)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body as a string for onResponse.
                        return response.body().string();

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String responseText = response.toString();
                        Log.e("----------","-------"+responseText);

                        // A body that is not valid JSON is ignored: datas_banner keeps its old
                        // value and nothing is loaded.
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            int icode = jsonObject.optInt("code");
                            // The code is checked twice, first in the raw JSON and then in the
                            // Gson-mapped bean, and both must be 0 before datas_banner changes.
                            if(icode == 0) {
                                BannerDataBean communityDataBean = new Gson().fromJson(responseText, BannerDataBean.class);
                                if (communityDataBean.getCode() == 0) {
                                    // The server list replaces the earlier list whole; a null
                                    // datas leaves datas_banner null, which onClick treats the
                                    // same as having no list.
                                    datas_banner = communityDataBean.getDatas();
                                    if (datas_banner != null && !datas_banner.isEmpty()) {
                                        setWebView(datas_banner.get(0).getUrl() + "");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }

                    }

                    // A network failure is silent: no page is loaded at start, and the tabs keep
                    // using their fallbacks.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                });
    }

}
