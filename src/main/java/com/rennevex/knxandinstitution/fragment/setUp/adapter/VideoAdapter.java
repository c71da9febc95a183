/*
 * Shows a list of video URL strings with one inline player per row, and releases the previously
 * started player when another one starts. Each row's play button starts the player at once on
 * Wi-Fi, or otherwise first shows the tishi prompt, whose paly_video button starts it. The field
 * playing holds the last started player so that the next start can release it. Once a start
 * through the prompt has set flag, every later getView call releases the player of the row being
 * bound.
 */
package com.rennevex.knxandinstitution.fragment.setUp.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

import java.util.ArrayList;

import org.song.videoplayer.DemoQSVideoView;

public class VideoAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private Context context;
    /**
     * Set to true by the prompt path and never reset; once it is true, each bind releases the
     * row's player.
     */
    private boolean flag=false;
    private int lag=0;
    /** Player of the row that was last started, or null. */
    private DemoQSVideoView playing;
    /**
     * Keeps a reference to the given list; each element becomes the video source passed to setUp
     * for its row.
     */
    public VideoAdapter(Context context,ArrayList<String> list){
        this.context=context;
        this.list=list;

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
        // Only a fresh row runs the findViewById lookups; a recycled row reads its holder from the
        // tag, and neither path resets visibility.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_my_video_line,null);
            holder.image_load=(ImageView)convertView.findViewById(R.id.image_load);
            holder.play_btn=(ImageView)convertView.findViewById(R.id.play_btn);
            holder.tishi=(RelativeLayout)convertView.findViewById(R.id.tishi);
            holder.kangnaixin=(RelativeLayout)convertView.findViewById(R.id.kangnaixin);
            holder.qs=(DemoQSVideoView)convertView.findViewById(R.id.qs);
            holder.paly_video=(TextView)convertView.findViewById(R.id.paly_video);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        if (flag){
            holder.qs.release();
        }
        // The listener is replaced on every bind, so it uses the position of the item this row now
        // shows.
        holder.play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean is = isWifi(context);
                if(is) {
                    holder.tishi.setVisibility(View.GONE);
                    holder.kangnaixin.setVisibility(View.GONE);
                    holder.qs.setVisibility(View.VISIBLE);
                    // For a list index that differs from this player's getPosition value, a
                    // different earlier player is released and playing is cleared. Because playing
                    // is then null, at most one release happens per click.
                    for (int i=0;i<list.size();i++){
                        if (i!=holder.qs.getPosition()){
                            Log.e("----------","---"+holder.qs.getPosition());
                            if (playing!=null && playing!=holder.qs){
                                playing.release();
                                playing=null;
                            }
                        }
                    }
                    // The new player is recorded before it starts, so the next start can release
                    // it.
                    playing=holder.qs;
                    holder.qs.setiMediaControl(0);
                    // The title passed is the same fixed string for every row.
                    holder.qs.setUp(list.get(position), "示例品牌");
                    holder.qs.play();
                }else {
                    holder.kangnaixin.setVisibility(View.GONE);
                    holder.qs.setVisibility(View.GONE);
                    holder.tishi.setVisibility(View.VISIBLE);
                    // Off Wi-Fi no further network check is made; the prompt is shown and playback
                    // waits for paly_video.
                    holder.paly_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.tishi.setVisibility(View.GONE);
                            holder.kangnaixin.setVisibility(View.GONE);
                            holder.qs.setVisibility(View.VISIBLE);
                            flag=true;
                            // Here the earlier player is released directly, without the index
                            // loop.
                            if (playing!=null && playing!=holder.qs){
                                playing.release();
                            }
                            playing=holder.qs;
                            holder.qs.setiMediaControl(0);
                            holder.qs.setUp(list.get(position), "示例品牌");
                            holder.qs.play();
                        }
                    });
                }
            }
        });
        return convertView;
    }
    /**
     * True only when the active network exists and is Wi-Fi.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if(activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
            return true;
        }
        return false;
    }
    /**
     * Static holder of a row's views, stored as the row view's tag.
     */
    public static class ViewHolder{
        DemoQSVideoView qs;
        ImageView image_load,play_btn;
        TextView paly_video;
        RelativeLayout tishi,kangnaixin;

    }
}
