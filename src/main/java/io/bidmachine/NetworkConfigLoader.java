/*
 * Loads ad network descriptors from JSON files under the app's bm_networks asset folder. Each
 * valid descriptor is cached by its network name. Reading returns null on any failure instead of
 * throwing, and parsing or validation problems also yield null, so callers must handle a missing
 * config.
 */
package io.bidmachine;

import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;

import io.bidmachine.core.BidLogger;
import io.bidmachine.core.DeviceInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class NetworkConfigLoader {

    /**
     * Keyed by network name. Loading another file with the same name replaces the earlier entry.
     */
    public static final ConcurrentHashMap<String, NetworkConfig> networkCache = new ConcurrentHashMap<>();

    public static NetworkConfig loadNetworkConfig(AssetManager assets, String fileName) {
        NetworkConfig config = null;
        try {
            if (!TextUtils.isEmpty(fileName)) {
                String assetFileData = readAssetText(assets, fileName);
                if (!TextUtils.isEmpty(assetFileData)) {
                    JSONObject json = new JSONObject(assetFileData);
                    String name = json.optString("name");
                    String version = json.optString("version");
                    String classpath = json.optString("classpath");
                    String sdkVersion = json.optString("sdk_version");
                    // All four keys are required. The optString call returns an empty string for a
                    // missing key, so a file lacking only sdk_version yields null and is not
                    // cached.
                    boolean valid = !TextUtils.isEmpty(name) &&
                            !TextUtils.isEmpty(version) &&
                            !TextUtils.isEmpty(classpath) &&
                            !TextUtils.isEmpty(sdkVersion);
                    if (valid) {
                        config = new NetworkConfig(name, version, classpath, sdkVersion);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (config != null) {
            networkCache.put(config.name, config);
        }
        return config;
    }

    public static String readAssetText(AssetManager assets, String fileName) {
        try {
            // Every file name is resolved relative to bm_networks/, so "admob.json" opens
            // bm_networks/admob.json.
            InputStream inputStream = assets.open("bm_networks/" + fileName);
            Handler handler = DeviceInfoUtils.handler;
            ByteArrayOutputStream byteArrayOutputStream = null;
            String text;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                // The asset is copied in 1024-byte chunks until read returns -1. A 2500-byte file
                // takes three reads of 1024, 1024 and 452 bytes.
                byte[] buf = new byte[1024];
                int n;
                while ((n = inputStream.read(buf)) != -1) {
                    byteArrayOutputStream.write(buf, 0, n);
                }
                // The bytes are decoded as UTF-8 text.
                text = byteArrayOutputStream.toString("UTF-8");
            } catch (Throwable th) {
                // A failure while reading still closes both streams, and the method returns null
                // without logging.
                DeviceInfoUtils.flushQuietly(byteArrayOutputStream);
                DeviceInfoUtils.closeQuietly(byteArrayOutputStream);
                DeviceInfoUtils.closeQuietly(inputStream);
                return null;
            }
            DeviceInfoUtils.flushQuietly(byteArrayOutputStream);
            DeviceInfoUtils.closeQuietly(byteArrayOutputStream);
            DeviceInfoUtils.closeQuietly(inputStream);
            return text;
        } catch (Throwable th2) {
            // Only a failure to open the asset, or one outside the read loop, is logged here.
            BidLogger.log(th2);
            return null;
        }
    }
}
