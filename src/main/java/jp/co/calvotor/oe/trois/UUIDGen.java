/*
 * Produces UUID strings: either a random one, or one derived from a device identifier reached
 * through a Context. getUUIDbyContext uses a do-while(false) block so that each break jumps to a
 * shared fallback. That fallback replaces the result with a random UUID whenever no identifier was
 * hashed.
 */
package jp.co.calvotor.oe.trois;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class UUIDGen
{
    private static String TAG = "Unity:UUIDGen";

    public static String getUUID()
    {
        final String uuidStr = UUID.randomUUID().toString();

        Log.d(TAG, "UUID:" + uuidStr);

        return uuidStr;
    }

    public static String getUUIDbyContext( Context ctx )
    {
        boolean isSuccess = true;
        String uuid = "";

        do
        {
            if( ctx != null )
            {
                TelephonyManager telMgr = (TelephonyManager)ctx.getSystemService( Context.TELEPHONY_SERVICE );
                if( telMgr != null )
                {
                    // The device id is tried first; when present, no Wi-Fi lookup happens.
                    String deviceId = telMgr.getDeviceId();
                    if( deviceId != null )
                    {
                        Log.d(TAG, "DeviceID:" + deviceId);
                        // The id's bytes are hashed into a name-based (version 3) UUID, so the
                        // same id yields the same UUID on every call.
                        uuid = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                        break;
                    }
                }
                else
                {
                    // A missing telephony service ends the search at once, without trying Wi-Fi.
                    Log.d(TAG, "NO TELEPHONY_SERVICE");
                    isSuccess = false;
                    break;
                }
                // Reached only when the telephony service exists but returned no device id.
                WifiManager wifiMgr = (WifiManager)ctx.getSystemService( Context.WIFI_SERVICE );
                if( wifiMgr != null )
                {
                    WifiInfo info = wifiMgr.getConnectionInfo();
                    String macAdd = info.getMacAddress();
                    if( macAdd != null )
                    {
                        Log.d(TAG, "Mac:" + macAdd);
                        // As with the device id, the same MAC string always gives the same UUID.
                        uuid = UUID.nameUUIDFromBytes(macAdd.getBytes()).toString();
                        break;
                    }
                }
                else
                {
                    Log.d(TAG, "NO WIFI_SERVICE");
                    isSuccess = false;
                    break;
                }
            }
            else
            {
                Log.d(TAG, "NO CONTEXT");
                isSuccess = false;
                break;
            }

            // Reached when both services exist but neither gave an identifier.
            Log.d(TAG, "NO DEVICE INFO");
            isSuccess = false;
        }
        while( false );

        // Each failure path falls through to here, so the result is never the initial empty
        // string.
        if( !isSuccess )
        {
            uuid = UUID.randomUUID().toString();
        }

        Log.d(TAG, "UUID:" + uuid);
        return uuid;
    }
}
