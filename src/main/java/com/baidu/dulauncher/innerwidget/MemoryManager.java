/*
 * Reads memory figures from the first 1024 bytes of /proc/meminfo, and kills background processes
 * of other home apps and of non-system apps missing from a resource white list. getFreeMemory and
 * getTotalMemory scan the file line by line with matchesAt and parseKbAt, and return bytes, or 0
 * if the file cannot be read. killTasks stamps lastScanTime when it ends. getProtectedPackages
 * uses that stamp to return a copied list for the next 9 seconds instead of the resource-backed
 * one.
 */
package com.baidu.dulauncher.innerwidget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.baidu.launcher.i18n.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads memory figures from /proc/meminfo and kills background processes.
 */
public final class MemoryManager {

    /**
     * Read buffer shared by both meminfo readers; only what fits in 1024 bytes is scanned, so
     * lines past that point are never found.
     */
    private byte[] buffer = new byte[1024];
    /** Packages that must not be killed */
    private ArrayList<String> protectedPackages = new ArrayList<String>();
    /**
     * Copy of protectedPackages, returned while the last killTasks run is less than cacheTimeout
     * ms old.
     */
    private ArrayList<String> cachedPackages = new ArrayList<String>();
    
    private Context context;
    
    public MemoryManager(Context context) {
        this.context = context;
    }

    /**
     * Skips non-digit bytes up to the end of the line, parses the first run of digits as kB and
     * shifts left by 10 to give bytes; e.g. "MemFree:   2048 kB" gives 2048 << 10 = 2097152.
     * Returns 0 when the line holds no digits.
     */
    private static long parseKbAt(byte[] buf, int offset) {
        long result = 0;
        int length = buf.length;
        while(offset < length && buf[offset] != (byte) '\n') {
            if(buf[offset] < (byte) '0' || buf[offset] > (byte)'9') {
                ++offset;
                continue;
            }
            int end = offset + 1;
            while (end < length && buf[end] >= (byte) '0' && buf[end] <= (byte)'9') ++end;
            // Builds the digit string from the bytes offset to end, each byte taken as one char.
            String numstr = new String(buf, 0, offset, end - offset);
            int i = Integer.parseInt(numstr);
            return (long)i << 10;
        }
        return result;
    }
    
    /**
     * True only if the token's chars equal the bytes starting at offset; the bounds check is
     * strict, so a token ending exactly at the last byte of buf does not match.
     */
    private static boolean matchesAt(byte[] buf, int offset, String token) {
        boolean result = false;
        int length = token.length();
        if(offset + length < buf.length) {
            for(int i = 0; i < length; ++i) {
                if(buf[offset + i] != token.charAt(i)) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    private ArrayList<String> getProtectedPackages() {
        
        ArrayList<String> list = null;
        
        long time = System.currentTimeMillis();
        // lastScanTime starts at 0, so the first call takes this branch; within 9000 ms after a
        // killTasks run the cached copy is returned instead.
        if(time - lastScanTime > cacheTimeout) {
            // The white list is read from resources once; later refreshes only recopy it into
            // cachedPackages.
            if(protectedPackages.size() == 0) {
                String[] packages = context.getResources().getStringArray(R.array.widget_white_list);
                for(String p : packages) {
                    protectedPackages.add(p);
                }
            }
            list = protectedPackages;
            cachedPackages.clear();
            cachedPackages.addAll(protectedPackages);
        } else {
            list = cachedPackages;
        }
        
        return list;
    }
    
    /** Milliseconds after the last kill during which the cached list is returned. */
    private static int cacheTimeout = 9000;
    private long lastScanTime;
    
    /**
     * First kills every other home app, then each running process whose name resolves to an
     * installed non-system package missing from the protected list. The returned count covers only
     * the second pass.
     */
    public final int killTasks(int tags) {

        int count = 0;
        
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<String> homePackages = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homeList = context.getPackageManager().queryIntentActivities(intent, 0);
        String pkgName = context.getPackageName();
        if (homeList != null && homeList.size() > 0) {
            for(ResolveInfo ri : homeList) {
                String name = ri.activityInfo.applicationInfo.packageName;
                if(name != null) {
                    // The launcher's own package is left out, so it never kills itself.
                    if(!name.equals(pkgName)) {
                        homePackages.add(name);
                    }
                }
            }
        }
        for (int i = 0; i < homePackages.size(); i++) {
			// killBackgroundProcesses exists from API 8 (Froyo); older releases fall back to
			// restartPackage.
			if (sdkVersion >= Build.VERSION_CODES.FROYO) {
				activityManager.killBackgroundProcesses(homePackages.get(i));
			} else {
				activityManager.restartPackage(homePackages.get(i));
			}
		}
        
        ArrayList<String> list = getProtectedPackages();
         
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
         
         
        int len = appProcesses.size();
        for (int i = 0; i < len; i++) {
            String processName = appProcesses.get(i).processName;
            try {
             
                if(processName != null) {
                 // Process names are looked up as package names; a name that is no installed
                 // package makes this throw NameNotFoundException, which the catch logs before
                 // going on to the next process.
                 ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(processName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);
                 // Kills only if importance is not negative, the app lacks FLAG_SYSTEM and its
                 // name is not on the protected list.
                 if(appProcesses.get(i).importance >= 0&&((appInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0)&&!list.contains(processName)){
                    if (sdkVersion >= Build.VERSION_CODES.FROYO) {
                        activityManager.killBackgroundProcesses(processName);
                    } else {
                        activityManager.restartPackage(processName);
                    }
                    count++;
                 }
                }
             
         } catch (Exception e) {
             Log.w("DXMemoryMgr", "Exception caught: " + e);
         }
        }
        // Stamped after the run, so getProtectedPackages returns the cached copy for the next
        // cacheTimeout ms.
        lastScanTime = System.currentTimeMillis();
        return count;
    }
    
    public final long getFreeMemory() {
        
        long mMemFree = 0;
        try {
            FileInputStream is = new FileInputStream("/proc/meminfo"); 
            int len = is.read(buffer);
            is.close();
    
            int length = buffer.length;

            long mCached = 0;
            
            // Stops once both values are nonzero; each pass tests only the start of a line, so
            // "SwapCached" cannot match "Cached".
            for (int i = 0; i < len && (mMemFree == 0 ||  mCached == 0); i++) {
                int secondI;
                
                if (matchesAt(buffer, i, "MemFree")) {
                    // Steps past the key so parseKbAt starts at the colon and reads the first
                    // number after it.
                    i += 7;
                    mMemFree = parseKbAt(buffer, i);
                } else if (matchesAt(buffer, i, "Cached")) {
                    i += 6;
                    mCached = parseKbAt(buffer, i);
                }
                
                // Moves to the line's newline; the loop's i++ then lands on the first byte of the
                // next line.
                for (secondI = i; secondI < length && buffer[secondI] != '\n'; secondI++) {
                    // pass
                }
                i = secondI;
            }
            // Cached pages count as free: e.g. MemFree 100000 kB and Cached 50000 kB give (100000
            // << 10) + (50000 << 10) = 153600000 bytes.
            mMemFree += mCached;
            
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return mMemFree;
    }
    
    public final long getTotalMemory() {
        long mTotal = 0;
        try {
            FileInputStream is = new FileInputStream("/proc/meminfo"); 
            int len = is.read(buffer);
            is.close();

            final int BUFLEN = buffer.length;
            
            // Same line-start scan as getFreeMemory, stopping at the first nonzero MemTotal.
            for (int i = 0; i < len && mTotal == 0; i++) {
                int secondI;
                if (matchesAt(buffer, i, "MemTotal")) {
                    i += 8;
                    mTotal = parseKbAt(buffer, i);
                }
                for (secondI = i; secondI < BUFLEN && buffer[secondI] != '\n'; secondI++) {
                    // pass
                }
                i = secondI;
            }
            
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        
        return mTotal;
    }
}
