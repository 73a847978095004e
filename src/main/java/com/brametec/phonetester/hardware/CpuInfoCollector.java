/*
 * Fills a CpuInfo from /proc/cpuinfo and the /sys/devices/system/cpu tree: model, hardware name,
 * maximum frequency, core count, current per-core frequencies and 64-bit ABI support. collect()
 * creates the CpuInfo that start() later polls, so collect() must run before start(). The polling
 * thread and the caller share the info object and the volatile running flag. In that flag, false
 * means the loop keeps going.
 */
package com.brametec.phonetester.hardware;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brametec.phonetester.info.CpuInfo;
import com.brametec.phonetester.data.source.hardware.util.FileUtils;
import com.brametec.phonetesterpro.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * collect() fills a fresh CpuInfo. start() and stop() then refresh the per-core frequencies on
 * a background thread.
 */
public class CpuInfoCollector {
    private volatile boolean running = true;
    private CpuInfoListener listener;
    private Context context;
    private CpuInfo info;

    public CpuInfoCollector(Context context, CpuInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The core count is stored before readCoreFrequencies runs, because that method sizes its loop
     * from info.getCoreCount().
     */
    public CpuInfo collect() {
        info = new CpuInfo();
        parseCpuInfoFile();
        info.setMaxSpeed(readMaxFrequency());
        info.setCoreCount(countCores());
        readCoreFrequencies();
        info.setSupports64Bit(is64Bit());
        return info;
    }

    private void parseCpuInfoFile() {
        try {
            String content = FileUtils.readFile("/proc/cpuinfo");

            //First we're fishing for the cpu model
            Pattern p = Pattern.compile("(Processor\\s*:\\s*)(.+)");
            Matcher matcher = p.matcher(content);
            if (matcher.find()) {
                info.setCpuModel(matcher.group(2));
            } else {
                // In case there was no processor
                p = Pattern.compile("(model name\\s*:\\s*)(.+)");
                matcher = p.matcher(content);
                if (matcher.find()) {
                    info.setCpuModel(matcher.group(2));
                }
            }

            //Here we're searching for the CPU architecture
            p = Pattern.compile("(Hardware\\s*:\\s*)(.+)");
            matcher = p.matcher(content);
            if (matcher.find()) {
                info.setCpuArch(matcher.group(2));
            }
        } catch (Exception e) {
            // Any read or match failure sets the model to the unknown string. Arch is then left
            // unset.
            info.setCpuModel(context.getString(R.string.unknown));
        }
    }

    private int countCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Matches only names of the form cpu followed by digits, such as cpu0 and cpu7, so
                // entries like cpufreq or cpuidle are not counted.
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        int cores;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            cores = files.length;
        } catch (Exception e) {
            // Used when listing the directory throws, including when listFiles returns null and
            // .length throws.
            cores = Runtime.getRuntime().availableProcessors();
        }
        return cores;
    }

    private String readMaxFrequency() {
        String text = null;
        try {
            BufferedReader file;
            file = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            text = file.readLine();
            file.close();
        } catch (Exception ignored) {
        }
        // The file holds kHz, and integer division by 1000 gives MHz; for example, 1800000 becomes
        // "1800 MHz". If the file cannot be read, the result is an empty string.
        return text == null ? "" : (Integer.parseInt(text) / 1000 + " MHz");
    }

    public void start() {
        // Setting running to false is what lets the polling loop run. stop() sets it back to true.
        running = false;
        startPolling();
    }

    /**
     * Calls the listener about every 500 ms from this worker thread, not the main thread, and
     * reuses the same CpuInfo instance each time.
     */
    private void startPolling() {
        new Thread() {
            @Override
            public void run() {
                // The loop exits within about one 500 ms sleep after stop(). An interrupt is only
                // logged, and polling continues.
                while (!running) {
                    if (!running) {
                        readCoreFrequencies();
                        listener.onCpuInfo(info);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void stop() {
        // Makes the worker thread leave its loop at its next check. The thread itself is not
        // interrupted.
        running = true;
    }

    private void readCoreFrequencies() {
        int coreCount = info.getCoreCount();
        List<String> frequencies = new ArrayList<>(coreCount);

        for (int i = 0; i < coreCount; i++) {
            String frequency = readCoreFrequency(i);
            frequencies.add(frequency);
        }

        info.setCoreSpeeds(frequencies);
    }

    private String readCoreFrequency(int i) {
        String text = null;
        try {
            BufferedReader file;
            file = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq"));
            text = file.readLine();
            file.close();
        } catch (Exception ignored) {
        }
        // A core whose scaling_cur_freq cannot be read shows "-". A readable one is converted from
        // kHz to MHz as in readMaxFrequency.
        return text == null ? "-" : (Integer.parseInt(text) / 1000 + " MHz");
    }

    private boolean is64Bit() {
        boolean result;
        // Below API 21 the result is always false. Otherwise it is true only if one of the
        // supported ABIs contains "64".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String abi = TextUtils.join(",", Build.SUPPORTED_ABIS);
            result = abi != null && abi.contains("64");
        } else {
            result = false;
        }
        return result;
    }

    public interface CpuInfoListener {
        void onCpuInfo(CpuInfo data);
    }
}
