/*
 * Sends an in-app "Msg" broadcast that describes a "Connected to Power" notification when the
 * device goes from running on battery to being plugged in. onReceive ignores what the incoming
 * intent carries. Instead it reads the sticky ACTION_BATTERY_CHANGED broadcast and uses the plug
 * type found there. Two static flags hold the last state seen, so a message goes out only on the
 * change from unplugged to plugged, and repeated plugged events stay silent.
 */
package com.nornevan.dockscreen.Battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PowerConnectionReceiver extends BroadcastReceiver {

    /**
     * Both flags are static, so every instance in the process shares them. onBattery starts false,
     * so a plugged event that comes before any unplugged one sends nothing.
     */
    private static boolean connected = false;
    private static boolean onBattery = false;

    public void sendPowerNotification(Context context){
        try {
            // Listeners registered with LocalBroadcastManager for the "Msg" action receive these
            // extras, with type "power" marking this as the power message.
            Intent msg = new Intent("Msg");
            msg.putExtra("type","power");
            msg.putExtra("package","com.nornevan.dockscreen");
            msg.putExtra("ticker", "ticker");
            msg.putExtra("title","Connected to Power");
            msg.putExtra("text","power");
            msg.putExtra("ongoing",false);
            msg.putExtra("clearable",false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
        }
        catch (Exception e){
            Log.e("Message",String.valueOf(e));
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent batteryStatus = null;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver returns the current sticky battery intent without adding a subscription.
        batteryStatus = context.getApplicationContext().registerReceiver(null, ifilter);

        String action = batteryStatus.getAction();

        int level = (batteryStatus != null) ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,-1) : -1;
        int scale = (batteryStatus != null) ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // EXTRA_PLUGGED is 0 on battery and otherwise one of the plug constants; -1 is used here
        // if the extra is absent.
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        boolean isUsbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        boolean isACCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        boolean isWLCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        Log.e("PowerConnection1","Power Changed: ------------------ Action: "+action +" Usb: "+isUsbCharge + " AC: "+isACCharge+" WL: "+isWLCharge+" conn: "+connected+" OnBatt: "+onBattery+" Chargeplug: "+String.valueOf(plugged) + " level: "+level + " Scale "+scale);
        // Any value other than USB, AC or wireless counts as on battery, including 0 and the -1
        // default.
        if((isUsbCharge || isACCharge || isWLCharge) == false) {
            Log.e("PowerConnection3","NOT connected ---  Conn: "+connected+" onBatt: "+onBattery);
            connected = false;
            onBattery = true;
        }
        else if(connected == false && onBattery){
            Log.e("PowerConnection2","connected ---  Conn: "+connected+" onBatt: "+onBattery);
            connected = true;
            onBattery = false;
            sendPowerNotification(context);
        }
    }

}
