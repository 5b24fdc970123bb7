/*
 * Drives an expandable list whose groups are header strings, with each group's children being
 * colon-separated strings stored in a map under that header. Group rows show the title and a
 * vehicle count. Child rows show a 1-based index, a vehicle number, a status, a marker icon chosen
 * by code and a formatted duration. Both row kinds reuse convertView when one is passed and
 * inflate a layout only when it is null, so every field a row shows is set or cleared on each
 * call.
 */
package com.alvatia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gpsworld.R;
import com.alvatia.vamos.Const;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GeoFenceReportAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Both collections are kept by reference. Every header in the list must be a key in the map,
     * because getChild and getChildrenCount use the map's result without a null check.
     */
    public GeoFenceReportAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the header at groupPosition first, then indexes that header's child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandable_list_item, null);
        }

        TextView tv_count = convertView.findViewById(R.id.txt_count_value);
        TextView tv_vehicleNumber = convertView.findViewById(R.id.txt_vehicle_number_value);
        TextView tv_status = convertView.findViewById(R.id.txt_status_value);
        TextView tv_duration = convertView.findViewById(R.id.txt_duration_value);
        ImageView iv_Icon = convertView.findViewById(R.id.img_position_icon);

        // The index shown is the child position plus one, so the first child reads 1.
        tv_count.setText(String.valueOf(childPosition + 1));
        // A child string is colon-separated: vehicle number, status, position code, duration.
        // split drops trailing empty fields, so missing fields are padded as null and skipped below.
        String[] data = Arrays.copyOf(childText.split(":"), 4);
        if (data[0] != null) {
            tv_vehicleNumber.setText(data[0]);
        }
        if (data[1] != null) {
            tv_status.setText(data[1]);
        }
        // Cleared first because a reused convertView may still carry an earlier child's marker.
        iv_Icon.setBackgroundResource(0);
        if (data[2] != null) {
            // Codes match case-insensitively: P grey, M green, U red, S orange. Any other code
            // shows no icon.
            if (data[2].equalsIgnoreCase("P")) {
                iv_Icon.setBackgroundResource(R.drawable.grey_custom_marker_icon);
            } else if (data[2].equalsIgnoreCase("M")) {
                iv_Icon.setBackgroundResource(R.drawable.green_custom_marker_icon);
            } else if (data[2].equalsIgnoreCase("U")) {
                iv_Icon.setBackgroundResource(R.drawable.red_custom_marker_icon);
            } else if (data[2].equalsIgnoreCase("S")) {
                iv_Icon.setBackgroundResource(R.drawable.orange_custom_marker_icon);
            }
        }
        if (data[3] != null) {
            // The duration field must parse as a long, or Long.valueOf throws
            // NumberFormatException. The else branch blanks any text a reused row still holds.
            tv_duration.setText(Const.getreportTimeValue(Long.valueOf(data[3])));
        } else {
            tv_duration.setText("");
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // The count comes from the map entry for this header, so the same key rule as getChild
        // applies.
        int childCount = getChildrenCount(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandable_list_group, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.mytextview2);
        lblListHeader.setText(headerTitle);
        TextView lblVehicleCount = convertView.findViewById(R.id.mytextview3);
        lblVehicleCount.setTypeface(null, Typeface.BOLD);
        // Only counts above one take the plural, so both 0 and 1 read "Vehicle", for example "0
        // Vehicle".
        if (childCount > 1) {
            lblVehicleCount.setText(childCount + " Vehicles");
        } else {
            lblVehicleCount.setText(childCount + " Vehicle");
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the list cannot treat them as stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
