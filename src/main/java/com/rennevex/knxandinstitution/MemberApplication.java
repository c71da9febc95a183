/*
 * Holds process-wide state: the instance returned by getInstace, static contexts, a shared
 * ImageLoader, and a list of open activities that finishActivity and exit close together. Before
 * any activity runs, onCreate sets up multidex, LitePal, the ECG library's global settings, the
 * toast helper and the image loader.
 */
package com.rennevex.knxandinstitution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.updateversion.widget.DisplayToast;
import com.rennevex.knxandinstitution.utils.CrashCatchHandler;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePal;

public class MemberApplication extends Application {

    public ImageLoader imageLoader;
    private static MemberApplication instance1;
    private static MemberApplication instance2;
    private static MemberApplication instance3;
    private List<Activity> list = new LinkedList<Activity>();
    public static Context applicationContext;
    private String token;
    public static Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        // MultiDex is also installed in attachBaseContext, which runs before this method.
        MultiDex.install(this);
        MemberApplication.context = getApplicationContext();
        LitePal.initialize(this);

        if ("https://test.host.example".equals("https://www.host.example")){
            CrashCatchHandler crashCatchHandler = CrashCatchHandler.getInstance();
            crashCatchHandler.init(getApplicationContext());
        }

        ECGGlobalSettings.setEcgcollectvoice(false);
        ECGGlobalSettings.setAppId("YOUR_APP_ID");
        ECGGlobalSettings.setAppSecret("YOUR_APP_SECRET");
        ECGGlobalSettings.setObserverMode("1");
        ECGGlobalSettings.setCalEcgHR("0");
        if ("https://www.host.example".equals("https://test.host.example")) {
            ECGGlobalSettings.setSDKMode(0);
        } else {
            ECGGlobalSettings.setSDKMode(1);
        }
        DisplayToast.getInstance().init(getApplicationContext());
        if (instance3 == null) {
            instance3 = this;
        }

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // getApplicationContext returns this same Application, so instance1 is this object;
        // getInstace returns null until this line has run.
        instance1 = (MemberApplication) getApplicationContext();
        applicationContext = MemberApplication.this;
    }

    /**
     * 设置Token
     */
    public void setToken(String token) {
        // Stores the token and then has Urls reload.
        this.token = token;
        Urls.load();
    }

    public static MemberApplication getInstace() {
        return instance1;
    }

    public String getToken() {
        // Returns the value saved under username, or an empty string when none is saved.
        return Sputil.get(this, "username", "");
    }

    public void addsActivity(Activity activity) {//这里activity即上面引用的this，通过这个方法把this以对象的形式
        // 添加到容器
        list.add(activity);//list是一个集合类
    }

    /**
     * Finishes every non-null activity in the order it was added, then empties the list so a later
     * call starts fresh.
     */
    public void finishActivity() {//finishall退出时所有activity移除并且释放资源
        for (Activity activity : list) {//一个一个拿出来判断
            if (activity != null) {
                activity.finish();
            }
        }
        list.clear();
    }

    /*  该方法本类并未使用 */
    public static MemberApplication getInstance() {
        return instance3;
    }

    public void exit() {
        // System.exit sits in the finally block, so the process ends even when finishing an
        // activity throws.
        try {
            for (Activity activity : list) {
                if (activity != null) {
                    activity.finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(final Context context) {
        super.attachBaseContext(context);
        // Installing here lets classes outside the main dex load before onCreate runs.
        MultiDex.install(context);
    }
}
