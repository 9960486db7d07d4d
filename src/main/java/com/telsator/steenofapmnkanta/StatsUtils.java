/*
 * Wraps UsageStatsManager queries: one tells whether usage access still has to be granted, and one
 * names the package used most recently within a time window. Below API 21 both give a result that
 * asks nothing of the caller: IsUsageStatsRequired returns false and getPackageRunning returns an
 * empty string.
 */
package com.telsator.steenofapmnkanta;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class StatsUtils {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean IsUsageStatsRequired(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {    //ignore for lower version
            try {
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                // We get usage stats for the last hour
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 1000 * 60 * 60, time);
                if (stats == null || stats.isEmpty()) {
                    return true;
                }
                return false;
            }catch (SecurityException e){
                return true;
            }
        }else{
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getPackageRunning(Context context,long interval) {
        String topPackageName = "";

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH || IsUsageStatsRequired(context)){
            return topPackageName;
        }

        UsageStatsManager mUsageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // We get usage stats for the last interval milliseconds
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - interval, time);
        if (stats != null) {
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
            for (int i = 0; i < stats.size(); i++) {
                UsageStats usageStats = stats.get(i);
                mySortedMap.put(usageStats.getLastTimeUsed(),usageStats);
            }
            if(mySortedMap.isEmpty()) {
                return topPackageName;
            }
            topPackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
        }
        return topPackageName;
    }
}
