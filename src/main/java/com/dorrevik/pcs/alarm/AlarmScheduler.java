/*
 * Sets and cancels exact wall-clock wake-up alarms that deliver a broadcast to the receiver class
 * given at construction; each alarm is identified only by its action string.
 */
package com.dorrevik.pcs.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class AlarmScheduler
{
    private Context context;
    private Class<?> receiverClass;

    public AlarmScheduler(Context context, Class<?> receiverClass)
    {
        this.context = context;
        this.receiverClass = receiverClass;
    }

    public void schedule(String action, Date date)
    {
        AlarmManager alarmManager = getAlarmManager();

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), createPendingIntent(action));
    }

    public synchronized void cancel(String action)
    {
        getAlarmManager().cancel(createPendingIntent(action));
    }

    private AlarmManager getAlarmManager()
    {
        return (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent createPendingIntent(String action)
    {
        Intent intent = new Intent(context, receiverClass);
        intent.setAction(action);

        // Request code 0 and no flags: intents that differ only in action still match as different
        // PendingIntents, so cancel(action) finds exactly the alarm that schedule(action, date)
        // registered.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
