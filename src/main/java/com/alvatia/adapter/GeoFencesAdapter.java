/*
 * Supplies a list widget with one row per Site, each showing labelled site name and site type
 * values. getView inflates geo_fences_adapter for each position and fills a new ViewHolder kept in
 * the shared holder field. It then applies one typeface to the two labels and two values, and
 * calls screenArrange to size every view from Constant's screen width and height. The two values
 * are set last. screenArrange reads the holder field, so it must run after the current row's
 * holder is assigned.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gpsworld.R;
import com.alvatia.model.Site;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoFencesAdapter extends BaseAdapter {
    /**
     * Overwritten by the constructor with the caller's list, which is read directly on every
     * count, lookup and bind.
     */
    List<Site> mSiteList=new ArrayList<Site>();
    Activity myActivity;
    Context mContext;
    /**
     * Rebuilt on each getView call and used by screenArrange, so it only ever refers to the row
     * being built.
     */
    ViewHolder holder;
    int layoutResourceId;
    /**
     * Each adapter's own inflater, from the activity that created it.
     */
    private LayoutInflater inflater = null;
    int width, height;

    public GeoFencesAdapter(Activity myActivity, List<Site> _siteList) {
        this.myActivity = myActivity;
        this.mSiteList = _siteList;
        inflater = (LayoutInflater) myActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mSiteList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSiteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow list order rather than any site identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row with no parent, so the typeface, sizing and texts below
        // are applied to a new view every time.
        View vi = inflater.inflate(R.layout.geo_fences_adapter, null);

        holder = new ViewHolder();
        holder.mTxtSiteName = vi.findViewById(R.id.txt_site_name);
        holder.mTxtSiteNameValue = vi.findViewById(R.id.txt_site_name_value);
        holder.mTxtSiteType = vi.findViewById(R.id.txt_site_type);
        holder.mTxtSiteTypeValue = vi.findViewById(R.id.txt_site_type_value);
        holder.mColon1 = vi.findViewById(R.id.txt_site_name_colon);
        holder.mColon2 = vi.findViewById(R.id.txt_site_type_colon);

        // TypefaceUtil.getMyFont is asked once per text view with the application context. The two
        // colon views keep the layout's typeface.
        holder.mTxtSiteName.setTypeface(TypefaceUtil.getMyFont(myActivity.getApplicationContext()));
        holder.mTxtSiteNameValue.setTypeface(TypefaceUtil.getMyFont(myActivity.getApplicationContext()));
        holder.mTxtSiteType.setTypeface(TypefaceUtil.getMyFont(myActivity.getApplicationContext()));
        holder.mTxtSiteTypeValue.setTypeface(TypefaceUtil.getMyFont(myActivity.getApplicationContext()));

        screenArrange();
        vi.setTag(holder);

        // A null site name or type shows as the text "null", since String.valueOf accepts null.
        holder.mTxtSiteNameValue.setText(String.valueOf(mSiteList.get(position).getSiteName()));
        holder.mTxtSiteTypeValue.setText(String.valueOf(mSiteList.get(position).getSiteType()));

        return vi;
    }

    public static class ViewHolder {
        public TextView mTxtSiteName;
        public TextView mTxtSiteNameValue;
        public TextView mTxtSiteType;
        public TextView mTxtSiteTypeValue;
        public TextView mColon1;
        public TextView mColon2;

    }

    private void screenArrange() {
        width = Constant.ScreenWidth;
        height = Constant.ScreenHeight;
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Labels take 30% of the width, truncated by integer division. Width 720 and height 1280
        // give 216 by 76, with a 12 top margin and 14 left padding.
        parms.width = (width * 30) / 100;
        parms.height = (height * 6) / 100;
        parms.topMargin = (height * 1) / 100;
        parms.gravity = Gravity.CENTER;
        holder.mTxtSiteName.setLayoutParams(parms);
        holder.mTxtSiteType.setLayoutParams(parms);
        holder.mTxtSiteName.setPadding((width * 2) / 100, 0, 0, 0);
        holder.mTxtSiteType.setPadding((width * 2) / 100, 0, 0, 0);
        holder.mTxtSiteName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        holder.mTxtSiteType.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // The colons wrap their own width but take the labels' height and top margin, so at height
        // 1280 they are 76 high with 12 above. This lines them up with the labels.
        LinearLayout.LayoutParams parmsColon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parmsColon.height = (height * 6) / 100;
        parmsColon.topMargin = (height * 1) / 100;
        parmsColon.gravity = Gravity.CENTER;
        holder.mColon1.setLayoutParams(parmsColon);
        holder.mColon2.setLayoutParams(parmsColon);
        holder.mColon1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        holder.mColon2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Values keep MATCH_PARENT width and get only height and top margin set, matching the
        // labels' 76 and 12 at height 1280. Both values get the same 2% left padding as the
        // labels.
        LinearLayout.LayoutParams parmsValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        parmsValue.height = (height * 6) / 100;
        parmsValue.topMargin = (height * 1) / 100;
        parmsValue.gravity = Gravity.CENTER;
        holder.mTxtSiteNameValue.setLayoutParams(parmsValue);
        holder.mTxtSiteTypeValue.setLayoutParams(parmsValue);
        holder.mTxtSiteTypeValue.setPadding((width * 2) / 100, 0, 0, 0);
        holder.mTxtSiteNameValue.setPadding((width * 2) / 100, 0, 0, 0);
        holder.mTxtSiteTypeValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        holder.mTxtSiteNameValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // All six texts share one size chosen by width band, from 16 sp at 600 and above down to
        // 13 sp at 260 or less. A width of 400 falls in the 14 band, and 550 takes 15.
        if (width >= 600) {
            holder.mTxtSiteTypeValue.setTextSize(16);
            holder.mTxtSiteType.setTextSize(16);
            holder.mTxtSiteNameValue.setTextSize(16);
            holder.mTxtSiteName.setTextSize(16);
            holder.mColon1.setTextSize(16);
            holder.mColon2.setTextSize(16);
        } else if (width > 501 && width < 600) {
            holder.mTxtSiteTypeValue.setTextSize(15);
            holder.mTxtSiteType.setTextSize(15);
            holder.mTxtSiteNameValue.setTextSize(15);
            holder.mTxtSiteName.setTextSize(15);
            holder.mColon1.setTextSize(15);
            holder.mColon2.setTextSize(15);
        } else if (width > 260 && width < 500) {
            holder.mTxtSiteTypeValue.setTextSize(14);
            holder.mTxtSiteType.setTextSize(14);
            holder.mTxtSiteNameValue.setTextSize(14);
            holder.mTxtSiteName.setTextSize(14);
            holder.mColon1.setTextSize(14);
            holder.mColon2.setTextSize(14);
        } else if (width <= 260) {
            holder.mTxtSiteTypeValue.setTextSize(13);
            holder.mTxtSiteType.setTextSize(13);
            holder.mTxtSiteNameValue.setTextSize(13);
            holder.mTxtSiteName.setTextSize(13);
            holder.mColon1.setTextSize(13);
            holder.mColon2.setTextSize(13);
        }
    }

}
