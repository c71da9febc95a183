package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgImageBean;
import com.rennevex.knxandinstitution.bean.Has_Bean;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.result.DiagnosisResultImagePreviewActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for examination records. Row views are reused through a ViewHolder kept in the
 * view's tag.
 */
public class HasAdapter extends BaseAdapter {

    private ArrayList<Has_Bean.DatasBean> list;
    private int tag;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted or loses its marker until a setter is
     * called.
     */
    private int selectItem = -1;
    private int selectItems = -1;

    public HasAdapter(Context context, ArrayList<Has_Bean.DatasBean> list, int tag){
        this.context = context;
        this.list = list;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflated with no parent, so layout params on the root of item_has_listview are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_has_listview,null);
            viewHolder.has_title = (TextView) convertView.findViewById(R.id.has_title);
            viewHolder.has_title1 = (TextView) convertView.findViewById(R.id.has_title1);
            viewHolder.has_title2 = (TextView) convertView.findViewById(R.id.has_title2);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.imageView2);
            viewHolder.has_RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.has_RelativeLayout);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(list.get(position).getRequest_time() != null){
            viewHolder.has_title1.setText("上传时间：" + list.get(position).getRequest_time());
        }
        // Tag 0 lists pending items: the second time line and the image link are hidden, and the
        // title is fixed. Any other tag shows result details.
        if(tag == 0){
            viewHolder.has_title2.setVisibility(View.GONE);
            viewHolder.has_RelativeLayout.setVisibility(View.GONE);
            viewHolder.has_title.setText("待出结果");
        }else{
            viewHolder.has_RelativeLayout.setVisibility(View.VISIBLE);
            viewHolder.has_title2.setVisibility(View.VISIBLE);
            // Status "2" shows the evaluation time and status "4" the verification time. Other
            // statuses set no second line.
            if(list.get(position).getStatus() != null){
                if(list.get(position).getStatus().equals("2")){
                    if(list.get(position).getDiag_time() != null){
                        viewHolder.has_title2.setText("评估时间：" + list.get(position).getDiag_time());
                    }
                }else if(list.get(position).getStatus() != null){
                    if(list.get(position).getStatus().equals("4")){
                        if(list.get(position).getVerify_time() != null){
                            viewHolder.has_title2.setText("审核时间：" + list.get(position).getVerify_time());
                        }
                    }
                }
            }
            if(list.get(position).getDiagnosis()!= null){
                if(list.get(position).getDiagnosis().contains("\n")){
                    Log.e("---------","----------"+list.get(position).getDiagnosis());
                    // This substring spans the whole text, so the diagnosis is unchanged. Only its
                    // first line is shown, followed by "...". If the text starts with a newline,
                    // the first piece is empty and the title reads just "...".
                    String diagnosis = list.get(position).getDiagnosis().substring(0, list.get(position).getDiagnosis().length());
                    String[] lines = diagnosis.split("\n");
                    viewHolder.has_title.setText(lines[0]+"...");
                }else{
                    // A single-line diagnosis over 15 characters is cut to its first 15 plus
                    // "...", so 20 characters display as 18. Texts of 15 or fewer are shown whole.
                    if(list.get(position).getDiagnosis().length() > 15){
                        viewHolder.has_title.setText(list.get(position).getDiagnosis().substring(0,15)+"...");
                    }else{
                        Log.e("--------","-----------"+list.get(position).getDiagnosis());
                        viewHolder.has_title.setText(list.get(position).getDiagnosis());
                    }
                }
            }
        }

        // The unread marker is set only for status "2" or "4", visible when read_status is "0".
        // Other statuses leave its visibility as the recycled view had it.
        if(list.get(position).getStatus() != null){
            if(list.get(position).getStatus().equals("2")){
                if(list.get(position).getRead_status() != null){
                    if(list.get(position).getRead_status().equals("0")){
                        viewHolder.img.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.img.setVisibility(View.GONE);
                    }
                }
            }else if(list.get(position).getStatus() != null){
                if(list.get(position).getStatus().equals("4")){
                    if(list.get(position).getRead_status() != null){
                        if(list.get(position).getRead_status().equals("0")){
                            viewHolder.img.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.img.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        if (position == selectItem) {
            convertView.setBackgroundResource(R.color.beijing);
        } else {
            // 00000000 is an octal int literal equal to 0, which as an ARGB color is fully
            // transparent. This clears any highlight a recycled row view still carries.
            convertView.setBackgroundColor(00000000);
        }

        // The selectItems row hides its marker whatever its read state.
        if (position == selectItems) {
            viewHolder.img.setVisibility(View.GONE);
        }
        viewHolder.has_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).getImage_name() != null && !list.get(position).getImage_name().equals("")){
                    Intent intent = new Intent(context, DiagnosisResultImagePreviewActivity.class);
                    // Any name containing "http" is used as a full URL. Anything else is appended
                    // straight to the portal host with no separator added.
                    if(list.get(position).getImage_name().indexOf("http") == -1 && list.get(position).getImage_name().indexOf("https") == -1){
                        intent.putExtra("image_url", "https://www.ecgportal.example" + list.get(position).getImage_name());
                    }else{
                        intent.putExtra("image_url", list.get(position).getImage_name());
                    }
                    context.startActivity(intent);
                }else{
                    // The item has no image name, so it is fetched by ecg_id. The preview opens
                    // only when the reply's code is 0; other codes do nothing.
                    OkHttpUtils.post().url("https://www.ecgportal.example" + Urls.Ecg_Img).addParams("ecg_id",list.get(position).getEcg_id()).build().execute(new Callback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            String string = response.toString();
                            Log.e("------0",string);
                            try {
                                JSONObject object = new JSONObject(string);
                                int code = object.optInt("code");
                                if(code == 0){
                                    Gson gson = new Gson();
                                    EcgImageBean ecgImageBean = gson.fromJson(string, EcgImageBean.class);
                                    Intent intent = new Intent(context, DiagnosisResultImagePreviewActivity.class);
                                    // Same host rule as for a name stored on the item.
                                    if(ecgImageBean.getDatas().getImage_name().indexOf("http") == -1 && ecgImageBean.getDatas().getImage_name().indexOf("https") == -1){
                                        intent.putExtra("image_url", "https://www.ecgportal.example" + ecgImageBean.getDatas().getImage_name());
                                    }else{
                                        intent.putExtra("image_url", ecgImageBean.getDatas().getImage_name());
                                    }
                                    context.startActivity(intent);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Returns the body text, which onResponse receives as its Object and
                            // parses as JSON.
                            return response.body().string();
                        }
                    });
                }
            }
        });
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void setSelectItems(int selectItems) {
        this.selectItems = selectItems;
    }

    public class ViewHolder{


        ImageView img;

        TextView has_title, has_title1, has_title2;

        RelativeLayout has_RelativeLayout;
    }

}
