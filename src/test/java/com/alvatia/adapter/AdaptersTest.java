/*
 * Robolectric tests for four list adapters. Each binds model objects into rows inflated against a
 * bare Activity and checks the texts, visibility, sizes, icons and font those rows end up with.
 * The camera test runs a throwaway HTTP server at the camera image path, because the row fetches
 * its image over the network. Row sizes come from the static Constant.ScreenWidth and
 * ScreenHeight, which the tests read and overwrite.
 */
package com.alvatia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatia.model.CameraReportDto;
import com.alvatia.model.Site;
import com.alvatia.model.VehicleData;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;
import com.gpsworld.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * A plain Activity built for each test gives the adapters a themed context to inflate rows
     * with.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cameraRowShowsTimeAddressAndLoadsTheImageFromTheServer() throws Exception {
        // Capacity one keeps only the first requested path; offer drops any later ones.
        BlockingQueue<String> requested = new ArrayBlockingQueue<String>(1);
        // Binds the host and port that Const.API_URL names, so the row's request for
        // CAMERA_IMAGE_IP plus the image name reaches this handler; the server cannot start if the
        // port is taken.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
        server.createContext("/camera/", exchange -> {
            requested.offer(exchange.getRequestURI().getPath());
            // Answers 404 with no body, so the image load fails; only the requested path is
            // checked.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            // Fixes the default zone so the formatted timestamp matches on every machine; the
            // expected text follows the dd-MM-yyyy hh:mm:ss a pattern.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            CameraReportDto report = new CameraReportDto();
            report.setTimeStamp("1700000000000");
            report.setAddress("Anna Salai");
            report.setImageName("cam1.jpg");
            DataAdapter adapter = new DataAdapter(Collections.singletonList(report), activity);
            DataAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, 0);
            // Runs whatever the bind posted to the main looper before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("14-11-2023 10:13:20 PM", text(holder.itemView, R.id.txt_camera_adap_datetime));
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txt_camera_adap_address).getVisibility());
            // The request arrives on the server's own thread, so this waits up to ten seconds for
            // it.
            assertEquals("/camera/cam1.jpg", requested.poll(10, TimeUnit.SECONDS));

            // Both a real null and the literal text NULL must hide the address.
            for (String hidden : new String[]{null, "NULL"}) {
                report.setAddress(hidden);
                // Rebinding the same holder shows the address switches from visible to gone, not
                // only set once.
                adapter.onBindViewHolder(holder, 0);
                assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_camera_adap_address).getVisibility());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void driverRowShowsTheDriverSizedFromTheScreen() {
        VehicleData vehicle = new VehicleData();
        vehicle.setShortName("TN01");
        vehicle.setDriverName("Ravi");
        vehicle.setDriverMobile("9876543210");
        DriverListAdapter adapter = new DriverListAdapter(activity, Collections.singletonList(vehicle));
        View row = adapter.getView(0, null, null);
        assertEquals("TN01", text(row, R.id.driver_list_header_text));
        assertEquals("Ravi", text(row, R.id.driver_name_text));
        assertEquals("9876543210", text(row, R.id.driver_mobile_no_text));
        // Holds because MyApplication.onCreate copies the display width into Constant when each
        // test's application starts, replacing values an earlier test wrote.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, Constant.ScreenWidth);
        // The header width is 95 percent of the screen width and the call icon height 7 percent of
        // the screen height, with integer division; a width of 320 gives 304.
        assertEquals(Constant.ScreenWidth * 95 / 100, row.findViewById(R.id.driver_list_header_text).getLayoutParams().width);
        assertEquals(Constant.ScreenHeight * 7 / 100, row.findViewById(R.id.call_adap_icon).getLayoutParams().height);
    }

    @Test
    public void textSizeFollowsTheScreenWidthBand() {
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // Each pair is a screen width and the sp text size rows should use at it; a width of 550
        // expects 15 sp.
        int[][] bands = {{600, 16}, {550, 15}, {320, 14}, {260, 13}};
        for (int[] band : bands) {
            Constant.ScreenWidth = band[0];
            // A fresh row is built after each width change, so the new width is read when the row
            // is made.
            View driverRow = new DriverListAdapter(activity, Collections.singletonList(new VehicleData())).getView(0, null, null);
            View siteRow = new GeoFencesAdapter(activity, Collections.singletonList(new Site())).getView(0, null, null);
            // getTextSize returns pixels, so the sp value is multiplied by scaledDensity; 0.01
            // absorbs float rounding.
            assertEquals(band[1] * density, ((TextView) driverRow.findViewById(R.id.driver_mobile_no_text)).getTextSize(), 0.01);
            assertEquals(band[1] * density, ((TextView) siteRow.findViewById(R.id.txt_site_type_colon)).getTextSize(), 0.01);
        }
    }

    @Test
    public void geofenceReportCountsVehiclesAndShowsEachChild() {
        HashMap<String, List<String>> children = new HashMap<String, List<String>>();
        // Each child reads vehicle:status:code:duration in ms. 3725000 ms shows as 01:02:05, and
        // the codes P, m, U and S select the grey, green, red and orange markers checked below.
        children.put("Zone A", Arrays.asList("TN01:Parked:P:3725000", "TN02:Moving:m:60000", "TN03:Idle:U:0", "TN04:Stopped:S:0"));
        // The trailing empty duration field checks the blank-duration case.
        children.put("Zone B", Collections.singletonList("TN05:Parked:P:"));
        GeoFenceReportAdapter adapter = new GeoFenceReportAdapter(activity, Arrays.asList("Zone A", "Zone B"), children);
        // The header shows the number of children, singular when there is exactly one.
        assertEquals("4 Vehicles", text(adapter.getGroupView(0, false, null, null), R.id.mytextview3));
        assertEquals("1 Vehicle", text(adapter.getGroupView(1, false, null, null), R.id.mytextview3));

        View row = adapter.getChildView(0, 0, false, null, null);
        // The count column is the child position plus one.
        assertEquals("1", text(row, R.id.txt_count_value));
        assertEquals("TN01", text(row, R.id.txt_vehicle_number_value));
        assertEquals("Parked", text(row, R.id.txt_status_value));
        assertEquals("01:02:05", text(row, R.id.txt_duration_value));
        // a child with no duration, drawn on the recycled row
        adapter.getChildView(1, 0, false, row, null);
        assertEquals("TN05", text(row, R.id.txt_vehicle_number_value));
        // The blank duration must replace the earlier 01:02:05, showing every field is rewritten
        // on reuse.
        assertEquals("", text(row, R.id.txt_duration_value));
        int[] icons = {R.drawable.grey_custom_marker_icon, R.drawable.green_custom_marker_icon,
                R.drawable.red_custom_marker_icon, R.drawable.orange_custom_marker_icon};
        for (int child = 0; child < icons.length; child++) {
            ImageView icon = adapter.getChildView(0, child, false, null, null).findViewById(R.id.img_position_icon);
            // getCreatedFromResId tells which drawable resource the background was made from.
            assertEquals(icons[child], shadowOf(icon.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void siteRowShowsNameAndTypeInTheAppFont() {
        Site site = new Site();
        site.setSiteName("Depot");
        site.setSiteType("Parking");
        View row = new GeoFencesAdapter(activity, Collections.singletonList(site)).getView(0, null, null);
        assertEquals("Depot", text(row, R.id.txt_site_name_value));
        assertEquals("Parking", text(row, R.id.txt_site_type_value));
        // getMyFont caches, so assertSame compares against the very Typeface the row uses, while
        // the colon label keeps a different font.
        assertNotNull(TypefaceUtil.getMyFont(activity));
        assertSame(TypefaceUtil.getMyFont(activity), ((TextView) row.findViewById(R.id.txt_site_type)).getTypeface());
        assertNotSame(TypefaceUtil.getMyFont(activity), ((TextView) row.findViewById(R.id.txt_site_type_colon)).getTypeface());
    }
}
