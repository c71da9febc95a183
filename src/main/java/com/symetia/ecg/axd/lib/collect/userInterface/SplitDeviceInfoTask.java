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
        LocationHelper locationHelper = new LocationHelper();
        // The location is comma separated. For example "a,b" gives longitude "a" and
        // latitude "b".
        String[] coordinates = locationHelper.getLocation(holder.activity).split(",");
        if (coordinates == null || coordinates.length == 0)
        {
            holder.activity.latitude = "";
            holder.activity.longitude = "";
        }
        else
        {
            // Only the first two parts are used, and any further parts are ignored.
            holder.activity.longitude = coordinates[0];
            holder.activity.latitude = coordinates.length > 1 ? coordinates[1] : "";
        }
    }
}
