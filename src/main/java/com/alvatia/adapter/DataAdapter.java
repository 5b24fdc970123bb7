/*
 * Feeds a RecyclerView with camera report cards, each showing a formatted time, an optional
 * address and an image loaded with Glide. onCreateViewHolder inflates card_row and looks up its
 * three views once per holder. onBindViewHolder then fills those views from the list entry at the
 * bound position.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gpsworld.R;
import com.alvatia.model.CameraReportDto;
import com.alvatia.vamos.Const;

import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    /**
     * Held by reference, so the item count and each bind reflect whatever the caller's list holds
     * at that moment.
     */
    private List<CameraReportDto> mArrayList;
    private Activity myActivity;

    public DataAdapter(List<CameraReportDto> arrayList, Activity myActivity) {
        mArrayList = arrayList;
        this.myActivity=myActivity;
    }

    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataAdapter.ViewHolder holder, int position) {
        // The timestamp goes through Long.valueOf before Const.getAcReportTime formats it.
        holder.tv_datetime.setText(Const.getAcReportTime(Long.valueOf(mArrayList.get(position).getTimeStamp())));
        Log.d("datadatetime",""+ Const.getAcReportTime(Long.valueOf(mArrayList.get(position).getTimeStamp())));
        Log.d("datadatetime1",""+ mArrayList.get(position).getTimeStamp());

        // An address that is null, or the text "null" in any letter case, hides the view. The else
        // branch must set GONE because a recycled holder may still show an earlier row's address.
        if (mArrayList.get(position).getAddress() != null && !mArrayList.get(position).getAddress().equalsIgnoreCase("null")) {

            holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(mArrayList.get(position).getAddress());
        }
        else{
            holder.tv_address.setVisibility(View.GONE);
        }

        // The image address is Const.CAMERA_IMAGE_IP with the image name appended, and Glide's
        // request is tied to the activity.
        Glide.with(myActivity).load(Const.CAMERA_IMAGE_IP+mArrayList.get(position).getImageName()).into(holder.mImg_Camera);

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_datetime, tv_address;
        private ImageView mImg_Camera;
        public ViewHolder(View view) {
            super(view);

            tv_datetime = view.findViewById(R.id.txt_camera_adap_datetime);
            tv_address = view.findViewById(R.id.txt_camera_adap_address);
            mImg_Camera = view.findViewById(R.id.img_camera_adapter);
        }
    }
}
