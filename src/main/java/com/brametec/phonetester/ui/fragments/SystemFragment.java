/*
 * Builds a sectioned list of device, OS, display and internal-storage details. onCreateView fills
 * rows with the device, OS and storage sections at once and creates a DisplayInfoTask, which
 * onResume starts. When onLoaded receives the DisplayInfo, it rebuilds the whole list with a
 * display section placed before storage and notifies the adapter. The storage rows rely on
 * measureStorage filling the three byte fields just before they are read. Device and OS values
 * come from Build constants and from /proc files.
 */
package com.brametec.phonetester.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.data.source.hardware.util.FileUtils;
import com.brametec.phonetester.info.DisplayInfo;
import com.brametec.phonetester.tasks.DisplayInfoTask;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.adapters.ItemListAdapter;
import com.brametec.phonetester.ui.adapters.items.EntryItem;
import com.brametec.phonetester.ui.adapters.items.ListItem;
import com.brametec.phonetester.ui.adapters.items.SectionItem;
import com.brametec.phonetesterpro.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemFragment extends Fragment implements DisplayInfoTask.DisplayInfoListener {

    /**
     * Set in onCreate, and used by the size formatter and by getString.
     */
    private Context context;
    private ItemListAdapter adapter;
    private List<ListItem> rows = new ArrayList<>();
    private DisplayInfoTask displayReader;
    /**
     * Written by measureStorage and read straight afterwards by addStorageRows. freePercent is -1
     * when the reported total is zero.
     */
    private long totalBytes, freeBytes, freePercent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DetailActivity) {
            activity.setTitle(R.string.systemInfo);
        }
        AnalyticsHelper.trackScreen(getActivity(), "SystemFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate, so it is only valid once this fragment has been created.
        context = getActivity();
    }

    @Override
    public
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.generic_list, container, false);

        ListView listView = (ListView) view.findViewById(R.id.listItems);

        // The adapter wraps rows itself, so clearing and refilling rows in place is enough before
        // notifyDataSetChanged.
        adapter = new ItemListAdapter(getActivity(), rows);
        listView.setAdapter(adapter);

        // The rows appear in the order these calls are made. onLoaded rebuilds them in the same
        // order. A view created again for the same fragment starts from an empty list.
        rows.clear();
        addDeviceRows();
        addOsRows();
        addStorageRows();

        // A new task is created for every view and runs on each resume.
        displayReader = new DisplayInfoTask(getActivity(), this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the display section is rebuilt and storage is measured again
        // each time the fragment returns to the foreground.
        displayReader.execute();
    }

    private void addDeviceRows() {
        rows.add(new SectionItem(getString(R.string.device)));
        rows.add(new EntryItem(getString(R.string.brand), Build.BRAND));
        // Manufacturer is only shown when it differs from the brand
        if (!Build.BRAND.toUpperCase(Locale.getDefault()).equals(Build.MANUFACTURER.toUpperCase(Locale.getDefault()))) {
            rows.add(new EntryItem(getString(R.string.manufacturer), Build.MANUFACTURER));
        }
        rows.add(new EntryItem(getString(R.string.model), Build.MODEL));
        // Device is only shown when it differs from the model
        if (!Build.MODEL.toUpperCase(Locale.getDefault()).equals(Build.DEVICE.toUpperCase(Locale.getDefault()))) {
            rows.add(new EntryItem(getString(R.string.device), Build.DEVICE));
        }
        // Product is only shown when it differs from the model
        if (!Build.MODEL.toUpperCase(Locale.getDefault()).equals(Build.PRODUCT.toUpperCase(Locale.getDefault()))) {
            rows.add(new EntryItem(getString(R.string.product), Build.PRODUCT));
        }
        // getTotalRam yields an empty string when /proc/meminfo cannot be read.
        rows.add(new EntryItem(getString(R.string.ram), getTotalRam()));
    }

    private void addOsRows() {
        rows.add(new SectionItem(getString(R.string.os)));
        rows.add(new EntryItem(getString(R.string.release), getAndroidVersionName()));
        // The empty-string prefix turns the int API level into text.
        rows.add(new EntryItem(getString(R.string.sdk), "" + Build.VERSION.SDK_INT));
        rows.add(new EntryItem(getString(R.string.kernelVersion), getKernelVersion()));
        rows.add(new EntryItem(context.getString(R.string.build), Build.ID));
        rows.add(new EntryItem("Firmware", Build.VERSION.INCREMENTAL));
    }

    private void addStorageRows() {
        rows.add(new SectionItem(getString(R.string.internalStorage)));
        // Must run before the rows below, because they read the fields this call sets.
        measureStorage(Environment.getDataDirectory());
        rows.add(new EntryItem(getString(R.string.capacity), Formatter.formatFileSize(context, totalBytes)));
        // The percentages are shown only when a total exists. Otherwise, for a zero total, plain
        // sizes are shown.
        if (freePercent > -1) {
            // Used percent is the remainder of the truncated free percent: with 26% free, the used
            // row shows 74%.
            rows.add(new EntryItem(getString(R.string.used), Formatter.formatFileSize(context, totalBytes - freeBytes) + " (" + (100 - freePercent) + "%)"));
            rows.add(new EntryItem(getString(R.string.available), Formatter.formatFileSize(context, freeBytes) + " (" + freePercent + "%)"));
        } else {
            rows.add(new EntryItem(getString(R.string.used), Formatter.formatFileSize(context, totalBytes - freeBytes)));
            rows.add(new EntryItem(getString(R.string.available), Formatter.formatFileSize(context, freeBytes)));
        }
    }

    /**
     * OS version with name, i.e. "4.1 - Jelly Bean"
     *
     * @return String of the OS version and name
     */
    private String getAndroidVersionName() {
        String versionName = Build.VERSION.RELEASE;
        // Appends a codename for API levels 5 to 25. For example, SDK 19 with release "4.4" gives
        // "4.4 - KitKat". Any other level returns the release string unchanged.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.ECLAIR:
            case 6:
            case 7:
                versionName += " - Eclair";
                break;
            case Build.VERSION_CODES.FROYO:
                versionName += " - Froyo";
                break;
            case Build.VERSION_CODES.GINGERBREAD:
            case Build.VERSION_CODES.GINGERBREAD_MR1:
                versionName += " - Gingerbread";
                break;
            case Build.VERSION_CODES.HONEYCOMB:
            case 12:
            case 13:
                versionName += " - Honeycomb";
                break;
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                versionName += " - Ice Cream Sandwich";
                break;
            case Build.VERSION_CODES.JELLY_BEAN:
            case 17:
            case 18:
                versionName += " - Jelly Bean";
                break;
            case Build.VERSION_CODES.KITKAT:
            case Build.VERSION_CODES.KITKAT_WATCH:
                versionName += " - KitKat";
                break;
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                versionName += " - Lollipop";
                break;
            case Build.VERSION_CODES.M:
                versionName += " - Marshmallow";
                break;
            case Build.VERSION_CODES.N:
            case 25:
                versionName += " - Nougat";
        }
        return versionName;
    }

    /**
     * RAM memory from /proc/meminfo, in megabytes
     *
     * @return String of RAM Memory
     */
    private String getTotalRam() {

        String totalRam;
        // Captures the digits after the first "Label:" at the very start of the text, which is the
        // first line of the file.
        String memSizeRegex = "^[a-zA-Z]*:\\s*(\\d*)\\s*[a-zA-Z]*";
        // Uses /proc/meminfo to read RAM total
        String fileMemInfo = null;
        try {
            fileMemInfo = FileUtils.readFile("/proc/meminfo");
        } catch (Exception ignored) {

        }
        if (fileMemInfo == null) {
            totalRam = "";
        } else {
            Pattern pattern = Pattern.compile(memSizeRegex);
            Matcher matcher = pattern.matcher(fileMemInfo);
            // Without the MULTILINE flag, ^ anchors to the start of the whole text, so only the
            // first line can match.
            matcher.find();
            // The file gives kilobytes, and integer division truncates: 3867440 kB / 1024 gives
            // "3776MB".
            totalRam = Integer.parseInt(matcher.group(1)) / 1024 + "MB";
        }
        return totalRam;
    }

    /**
     * Reads /proc/version to obtain Kernel version
     *
     * @return String of Kernel version
     */
    private String getKernelVersion() {
        String kernelVersion;
        try {
            kernelVersion = FileUtils.readFile("/proc/version");
        } catch (IOException e) {
            e.printStackTrace();
            kernelVersion = null;
        }
        // Takes the third space-separated word. "Linux version 4.4.153 (builder) ..." gives
        // "4.4.153".
        return (kernelVersion == null) ? "" : kernelVersion.split(" ")[2];
    }

    /**
     * Obtains Total space and available space
     *
     * @param directory File necessary for StatFs, returned by Android functions
     */
    private void measureStorage(File directory) {
        StatFs stat = new StatFs(directory.getPath());
        long blockSize, totalBlocks, availableBlocks;
        // The block values are kept in long locals, so the products below are computed as long.
        // For example, 7,812,500 blocks × 4096 bytes is 32,000,000,000, which is beyond the range
        // of int.
        blockSize = stat.getBlockSize();
        totalBlocks = stat.getBlockCount();
        availableBlocks = stat.getAvailableBlocks();
        totalBytes = totalBlocks * blockSize;
        freeBytes = availableBlocks * blockSize;
        // Truncating percentage: 8,000,000,000 free of 30,000,000,000 gives 26, not 26.67.
        freePercent = (totalBytes == 0) ? -1 : freeBytes * 100 / totalBytes;
    }


    @Override
    public void onLoaded(DisplayInfo result) {
        // When isAdded() is false the rows stay as they are.
        if (!isAdded())
            return;

        // The list is rebuilt from scratch in the same section order as onCreateView, with the
        // display section added before storage.
        rows.clear();
        addDeviceRows();
        addOsRows();
        // Two decimals for DPI and diagonal: 5.456 formats as "5.46".
        DecimalFormat df = new DecimalFormat("0.00");

        rows.add(new SectionItem(getString(R.string.display)));
        rows.add(new EntryItem(getString(R.string.dimensions), result.getPixelWidth() + "x" + result.getPixelHeight()));
        rows.add(new EntryItem(getString(R.string.frequency), result.getRefreshRate() + " Hz"));
        rows.add(new EntryItem(getString(R.string.density), result.getDensityDpi() + " " + getString(R.string.dpi)));
        String density = "";
        // Maps the bucket to a size label. xhdpi and above, and tvdpi, all share the extra-high
        // label. An unrecognised bucket leaves the text after " - " empty.
        switch (result.getDensityBucket()) {
            case "ldpi":
                density = getString(R.string.low);
                break;
            case "mdpi":
                density = getString(R.string.medium);
                break;
            case "hdpi":
                density = getString(R.string.high);
                break;
            case "xhdpi":
            case "xxhdpi":
            case "xxxhdpi":
            case "tvdpi":
                density = getString(R.string.xhigh);
                break;
        }
        rows.add(new EntryItem(getString(R.string.densityClassification), result.getDensityBucket() + " - " + density));
        rows.add(new EntryItem(getString(R.string.dpi), df.format(result.getXDpi()) + "x" + df.format(result.getYDpi())));
        // Shown as an approximation, for example "~ 5.46''".
        rows.add(new EntryItem(getString(R.string.size), "~ " + df.format(result.getDiagonalInches()) + "''"));
        rows.add(new EntryItem("HDR", result.getHdrTypes()));

        // Storage is measured again here, so free space reflects the moment the display info
        // arrived.
        addStorageRows();

        adapter.notifyDataSetChanged();
    }

}
