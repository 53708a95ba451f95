/*
 * Returns this process's private dirty memory in bytes, or 0 when the activity service is
 * unavailable or the query throws.
 */
package io.voodoo.tools.memoryusage;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUsage {
    public static long getSystemMemoryUsage(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            
            if (activityManager == null) {
                return 0;
            }

            int pid = android.os.Process.myPid();
            android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[] {pid});
            // getTotalPrivateDirty is in kilobytes, and the long literal keeps the multiplication
            // from overflowing int. For example, 150,000 kB becomes 153,600,000 bytes.
            long memoryInBytes = memoryInfoArray[0].getTotalPrivateDirty() * 1024L;
            return memoryInBytes;
        }
        catch (Exception ignored) {
        }  

        return 0L;
    }
}
