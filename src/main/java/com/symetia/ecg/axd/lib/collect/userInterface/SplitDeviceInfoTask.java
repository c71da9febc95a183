package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

/**
 * Internal class splits the comma separated location into the activity's two fields.
 * 
 */
final class SplitDeviceInfoTask implements Runnable
{
    final EcgMonitorCallback holder;

    /**
     * Create a new instance of object.
     * 
     * @param holder
     *        The owning callback.
     */
    SplitDeviceInfoTask(EcgMonitorCallback holder)
    {
        this.holder = holder;
    }

    /**
     * Execute the bulk step of the task.
     */
    @Override
    public final void run()
    {
        LocationHelper h = new LocationHelper();
        // The location is comma separated. For example "a,b" gives hiddenString1 "a" and
        // hiddenString2 "b".
        String[] mSplitArray = h.getLocation(holder.activity).split(",");
        if (mSplitArray == null || mSplitArray.length == 0)
        {
            holder.activity.hiddenString2 = "";
            holder.activity.hiddenString1 = "";
        }
        else
        {
            // Only the first two parts are used, and any further parts are ignored.
            holder.activity.hiddenString1 = mSplitArray[0];
            holder.activity.hiddenString2 = mSplitArray.length > 1 ? mSplitArray[1] : "";
        }
    }
}
