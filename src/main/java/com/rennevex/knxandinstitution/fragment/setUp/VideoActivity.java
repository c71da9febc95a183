/*
 * Shows a list of videos fetched from a server and plays each one in an inline player inside its
 * row. onCreate builds the screen and calls initHttp. When the POST response has code 0, initHttp
 * parses it into VideoBean rows for the inner HomeAdapter. HomeAdapter binds each row and appends
 * its holder to mViewHolder, the list that play clicks, onKeyDown and onDestroy walk to pause
 * players, leave fullscreen or release them. Starting playback checks for Wi-Fi first; off Wi-Fi a
 * prompt must be confirmed before the player starts.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.VideoBean;
import com.rennevex.knxandinstitution.fragment.setUp.adapter.VideoAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Util;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.SwipeRefreshView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.song.videoplayer.DemoQSVideoView;
import org.song.videoplayer.PlayListener;
import org.song.videoplayer.rederview.testApplication;

public class VideoActivity extends Activity {
    private RelativeLayout img;
    DemoQSVideoView demoVideoView;
    private VideoAdapter adapter;
    /**
     * Last mode reported by any row's player through onMode. It starts at MODE_WINDOW_NORMAL, and
     * the back key only checks for MODE_WINDOW_FULLSCREEN.
     */
    private int playerMode=DemoQSVideoView.MODE_WINDOW_NORMAL;
    private CommonUtils commonUtils;
    /**
     * Holders of bound rows, appended on every getView call, so a recycled holder can appear more
     * than once; the pause, fullscreen and release loops visit every entry.
     */
    private List<HomeAdapter.ViewHolder> mViewHolder = new ArrayList<>();
    private ListView listView;
    private SwipeRefreshView mRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_video);
         commonUtils=new CommonUtils(this);
        listView =(ListView)findViewById(R.id.listView);
        img=(RelativeLayout)findViewById(R.id.activity_rate_finish);
        // The header layout works as a back button that just closes the screen.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list stays empty until the request in initHttp answers, and it stays empty on a
        // failed request because onError does nothing.
        initHttp();

    }

    private void initHttp(){

        String url="";
        // The stored loginType picks the host: exactly "test" selects the test host, and any other
        // value selects the main host.
        Object loginType= Sputil.get(VideoActivity.this,"loginType","");
        if (loginType.equals("test")){
            url= "https://test-host.example"+ Urls.VideoList;
        }else {
            url= "https://main-host.example"+ Urls.VideoList;
        }
        // The request is a POST with no parameters. parseNetworkResponse reads the body as a
        // string, and that string is what onResponse receives as its Object.
        OkHttpUtils.post().url(url).build().execute(new Callback(){
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {
                String result=response.toString();
                Log.e("-----------",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // optInt returns 0 when "code" is absent, so a body with no code field is also
                    // treated as success and handed to Gson.
                    int type=jsonObject.optInt("code");
                    if(type==0){
                        VideoBean videoBean=new Gson().fromJson(result,VideoBean.class);
                        // getDatas must return an ArrayList for this cast to succeed. A new
                        // HomeAdapter is set each time a successful response arrives.
                        listView.setAdapter(new HomeAdapter((ArrayList<VideoBean.DatasBean>) videoBean.getDatas()));
                    }

                } catch (JSONException e) {
                    // Malformed JSON only logs the stack trace and leaves the list as it was.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns true only when there is an active network and its type is Wi-Fi; with no active
     * network it returns false.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if(activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
            return true;
        }
        return false;
    }
    /**
     * Binds VideoBean.DatasBean items to rows that hold a cover image, texts and a
     * DemoQSVideoView, and starts that row's player from its play button.
     */
    class HomeAdapter extends BaseAdapter {
        private ImageLoader imageLoader;
        ArrayList<VideoBean.DatasBean> list;
        /**
         * Each construction gets the shared ImageLoader instance and initializes it with a default
         * configuration built from this activity.
         */
        public HomeAdapter(ArrayList<VideoBean.DatasBean> list) {
            this.list = list;
            imageLoader = ImageLoader.getInstance();// 得到实例对象
            imageLoader.init(ImageLoaderConfiguration.createDefault(VideoActivity.this));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder  holder;
            // A row gets a new holder only when convertView is null. Only a freshly inflated row's
            // player is added to testApplication.qSVideoViews; recycled rows are not added again.
            if(convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(VideoActivity.this).inflate(R.layout.activity_my_video_line,null);
                holder.image_load=(ImageView)convertView.findViewById(R.id.image_load);
                holder.play_btn=(ImageView)convertView.findViewById(R.id.play_btn);
                holder.tishi=(RelativeLayout)convertView.findViewById(R.id.tishi);
                holder.kangnaixin=(RelativeLayout)convertView.findViewById(R.id.kangnaixin);
                holder.qs=(DemoQSVideoView)convertView.findViewById(R.id.qs);
                testApplication.qSVideoViews.add(holder.qs);
                holder.paly_video=(TextView)convertView.findViewById(R.id.paly_video);
                holder.video_title=(TextView)convertView.findViewById(R.id.video_title);
                holder.video_time=(TextView)convertView.findViewById(R.id.video_time);
                holder.tv2=(TextView)convertView.findViewById(R.id.tv2);
                holder.tv3=(TextView)convertView.findViewById(R.id.tv3);
                convertView.setTag(holder);

            }else {
                holder=(ViewHolder) convertView.getTag();
                // A recycled row may still hold the player of the item it showed before: stop it
                // and show the cover and title again, as a freshly inflated row does.
                holder.qs.release();
                holder.qs.setVisibility(View.GONE);
                holder.tishi.setVisibility(View.GONE);
                holder.kangnaixin.setVisibility(View.VISIBLE);
                holder.video_title.setVisibility(View.VISIBLE);
            }
            mViewHolder.add(holder);
            // A row with an empty image string has its image cleared.
            if(!"".equals(list.get(position).getImg())) {
                imageLoader.displayImage(list.get(position).getImg(),holder.image_load);
            }else {
                imageLoader.cancelDisplayTask(holder.image_load);
                holder.image_load.setImageDrawable(null);
            }
            holder.video_title.setText(list.get(position).getTitle());
            // getTime is parsed as an integer and multiplied by 1000 before formatting, so "90"
            // becomes 90000. A non-numeric value makes parseInt throw NumberFormatException and
            // the bind fails.
            holder.video_time.setText(Util.stringForTime(Integer.parseInt(list.get(position).getTime())*1000));
            holder.tv2.setText("视频时长 "+Util.stringForTime(Integer.parseInt(list.get(position).getTime())*1000));
            // getSize is shown as given, between the fixed prefix and the MB suffix.
            holder.tv3.setText("流量约"+list.get(position).getSize()+"MB");
            // demoVideoView ends up holding the player of whichever row was bound last.
            demoVideoView =holder.qs;
            // On Wi-Fi this hides the cover views, starts this row's player and pauses the others.
            // Otherwise it shows the tishi prompt if ProjectUtil reports a network, or a toast if
            // it does not.
            holder.play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean is = isWifi(VideoActivity.this);
                    if(is) {
                        holder.tishi.setVisibility(View.GONE);
                        holder.kangnaixin.setVisibility(View.GONE);
                        holder.video_title.setVisibility(View.GONE);
                        holder.qs.setVisibility(View.VISIBLE);
                        holder.qs.setiMediaControl(0);
                        holder.qs.setUp(list.get(position).getVideo(), list.get(position).getTitle());
                        holder.qs.play();
                        // ViewHolder does not override hashCode, so this test compares Object's
                        // identity-based hash: only this holder is skipped, and every other
                        // tracked player is paused.
                        for (int i=0;i<mViewHolder.size();i++){
                            if (mViewHolder.get(i).hashCode()!=holder.hashCode()){
                                mViewHolder.get(i).qs.pause();
                            }
                        }
                    }else {
                        boolean inWifi = ProjectUtil.isNetworkAvailable(VideoActivity.this);
                        if (inWifi) {
                            holder.video_title.setVisibility(View.GONE);
                            holder.kangnaixin.setVisibility(View.GONE);
                            holder.qs.setVisibility(View.GONE);
                            holder.tishi.setVisibility(View.VISIBLE);
                            // The confirm listener is set again on each play click, replacing the
                            // previous one. It repeats the Wi-Fi start sequence; video_title was
                            // already hidden just above.
                            holder.paly_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.tishi.setVisibility(View.GONE);
                                    holder.kangnaixin.setVisibility(View.GONE);
                                    holder.qs.setVisibility(View.VISIBLE);
                                    holder.qs.setiMediaControl(0);
                                    holder.qs.setUp(list.get(position).getVideo(), list.get(position).getTitle());
                                    holder.qs.play();
                                    for (int i=0;i<mViewHolder.size();i++){
                                        if (mViewHolder.get(i).hashCode()!=holder.hashCode()){
                                            mViewHolder.get(i).qs.pause();
                                        }
                                    }
                                }
                            });
                        }else{
                            Toast.makeText(VideoActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Each bind installs a new listener that closes over the current holder.
            holder.qs.setPlayListener(new PlayListener(){

                @Override
                public void onEvent(int i, Integer... integers) {

                }

                @Override
                public void onStatus(int status) {
                    // On STATE_ERROR this row's player calls quitWindowFullscreen.
                    if(status==DemoQSVideoView.STATE_ERROR) {
                        holder.qs.quitWindowFullscreen();
                    }
                }

                @Override
                public void onMode(int mode) {
                   // playerMode is shared by all rows, so the last player to report a mode decides what
                   // the back key does.
                   playerMode=mode;
                }
            });
            return convertView;
        }
        /**
         * Per-row view references, stored as the row view's tag so recycled rows skip the
         * findViewById lookups.
         */
        public class ViewHolder{
            DemoQSVideoView qs;
            ImageView image_load,play_btn;
            TextView paly_video,video_title,video_time,tv2,tv3;
            RelativeLayout tishi,kangnaixin;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases each tracked player; a holder listed more than once is released once per entry.
        for(int i=0;i<mViewHolder.size();i++){
            mViewHolder.get(i).qs.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // With playerMode at MODE_WINDOW_FULLSCREEN, back calls quitWindowFullscreen on every
        // tracked player and keeps the screen open. Otherwise back finishes the screen.
        if(keyCode == event.KEYCODE_BACK) {
            if(playerMode==DemoQSVideoView.MODE_WINDOW_FULLSCREEN){
                for(int i=0;i<mViewHolder.size();i++){
                    mViewHolder.get(i).qs.quitWindowFullscreen();
                }
            }else {
                finish();
            }
        }
        // false is returned for every key, back included.
        return false;
    }
}
