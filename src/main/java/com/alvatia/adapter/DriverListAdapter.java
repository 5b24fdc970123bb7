/*
 * Supplies a list widget with driver rows built from VehicleData: a header with the short name,
 * the driver's name, the mobile number and two icons. getView inflates driver_list_adapter for
 * each position and stores its views in a new ViewHolder held in the shared holder field.
 * screenArrange then sizes those views from Constant's screen width and height, and getView writes
 * the three texts last. The order matters because screenArrange works only on the holder the field
 * points to when it runs.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gpsworld.R;
import com.alvatia.model.VehicleData;
import com.alvatia.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list
     * directly rather than a copy.
     */
    List<VehicleData> mVehicleLocationList=new ArrayList<VehicleData>();
    Activity myActivity;
    Context mContext;
    /**
     * Set anew in each getView call and read by screenArrange, so it refers to the row currently
     * being built.
     */
    ViewHolder holder;
    int layoutResourceId;
    /**
     * Each adapter's own inflater, from the activity that created it.
     */
    private LayoutInflater inflater = null;
    int width, height;

    public DriverListAdapter(Activity myActivity, List<VehicleData> _vehicleList) {
        this.myActivity = myActivity;
        this.mVehicleLocationList = _vehicleList;
        inflater = (LayoutInflater) myActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mVehicleLocationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVehicleLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the vehicle itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row with no parent, so every returned row gets its own holder
        // and its own sizing pass.
        View vi = inflater.inflate(R.layout.driver_list_adapter, null);

        holder = new ViewHolder();
        holder.mHeaderTxt = vi.findViewById(R.id.driver_list_header_text);
        holder.mDriverNameTxt = vi.findViewById(R.id.driver_name_text);
        holder.mMobileNoTxt = vi.findViewById(R.id.driver_mobile_no_text);
        holder.mDriverIcon = vi.findViewById(R.id.driver_adap_icon);
        holder.mCallIcon = vi.findViewById(R.id.call_adap_icon);
        screenArrange();
        vi.setTag(holder);

        // If a getter returns null, String.valueOf shows the text "null" instead of failing.
        holder.mHeaderTxt.setText(String.valueOf(mVehicleLocationList.get(position).getShortName()));
        holder.mDriverNameTxt.setText(String.valueOf(mVehicleLocationList.get(position).getDriverName()));
        holder.mMobileNoTxt.setText(String.valueOf(mVehicleLocationList.get(position).getDriverMobile()));


        return vi;
    }

    public static class ViewHolder {
        public TextView mHeaderTxt;
        public TextView mDriverNameTxt;
        public TextView mMobileNoTxt;
        public ImageView mDriverIcon;
        public ImageView mCallIcon;
    }

    private void screenArrange() {
        width = Constant.ScreenWidth;
        height = Constant.ScreenHeight;
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are percentages of the stored screen values, used as pixels and truncated by
        // integer division. With width 720 and height 1280, the header is 684 wide and 76 high,
        // with a 12 top margin.
        parms.width = (width * 95) / 100;
        parms.height = (height * 6) / 100;
        parms.topMargin = (height * 1) / 100;
        parms.gravity = Gravity.CENTER;
        holder.mHeaderTxt.setLayoutParams(parms);
        holder.mHeaderTxt.setPadding((width * 2) / 100, 0, 0, 0);
        holder.mHeaderTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams iconParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Both icons are square and sized from the height alone, so 7% of 1280 gives 89 by 89. The
        // two icons share one params object.
        iconParms.width = (height * 7) / 100;
        iconParms.height = (height * 7) / 100;
        iconParms.rightMargin = (width * 1) / 100;
        iconParms.leftMargin = (width * 1) / 100;
        iconParms.gravity = Gravity.CENTER;
        holder.mDriverIcon.setLayoutParams(iconParms);
        holder.mCallIcon.setLayoutParams(iconParms);

        LinearLayout.LayoutParams driverTextParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Both text lines share one params object, so at width 720 and height 1280 each is 648
        // wide and 76 high.
        driverTextParms.width = (width * 90) / 100;
        driverTextParms.height = (height * 6) / 100;
        iconParms.rightMargin = (width * 1) / 100;
        iconParms.leftMargin = (width * 1) / 100;

        driverTextParms.gravity = Gravity.CENTER;
        holder.mDriverNameTxt.setLayoutParams(driverTextParms);
        holder.mMobileNoTxt.setLayoutParams(driverTextParms);
        holder.mDriverNameTxt.setPadding((width * 2) / 100, 0, 0, 0);
        holder.mMobileNoTxt.setPadding((width * 2) / 100, 0, 0, 0);
        holder.mDriverNameTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        holder.mMobileNoTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Text size steps down by width band from 16 to 13 sp. A width of 720 takes 16, and 300
        // takes 14.
        if (width >= 600) {
            holder.mHeaderTxt.setTextSize(16);
            holder.mDriverNameTxt.setTextSize(16);
            holder.mMobileNoTxt.setTextSize(16);
        } else if (width > 501 && width < 600) {
            holder.mHeaderTxt.setTextSize(15);
            holder.mDriverNameTxt.setTextSize(15);
            holder.mMobileNoTxt.setTextSize(15);
        } else if (width > 260 && width < 500) {
            holder.mHeaderTxt.setTextSize(14);
            holder.mDriverNameTxt.setTextSize(14);
            holder.mMobileNoTxt.setTextSize(14);
        } else if (width <= 260) {
            holder.mHeaderTxt.setTextSize(13);
            holder.mDriverNameTxt.setTextSize(13);
            holder.mMobileNoTxt.setTextSize(13);
        }
    }

}
