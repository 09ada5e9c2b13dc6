/*
 * Static storage helpers called from Unity: listing and deleting files, finding the public
 * Pictures directory, copying a file into it, and tracking the WRITE_EXTERNAL_STORAGE permission.
 * Permission works in steps: RequestPermission checks or asks, the activity forwards the answer to
 * OnRequestPermissionsResult, and the game polls HasPermission for the stored state.
 */
package jp.co.calvotor.oe.trois;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Storage {

    private static final int PERM_REQCODE = 2;

    public static
    void
    DeleteFile(String filePath) {
        // The boolean result of delete is not passed back to the caller.
        new File(filePath).delete();
    }

    public static
    String[]
    GetFileList(String path) {

        File dir = new File(path);
        File fileArray[] = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, and that case becomes
        // an empty array; only bare names are returned, not full paths.
        if (fileArray == null) return new String[0];
        String strs[] = new String[fileArray.length];
        for (int i = 0; i < fileArray.length; i++) {
            strs[i] = fileArray[i].getName();
        }
        return strs;
    }

    public static
    String
    GetPublicPictureDir() {
        // Returned unchanged when external storage is not mounted.
        String ret = "";
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString();
        }
        return ret;
    }

    /**
     * 0 means unknown or waiting for the user, 1 means granted, and -1 means answered without a
     * grant.
     */
    private static int permissionResult = 0;

    public static
    int
    HasPermission() {
        return permissionResult;
    }

    public static
    boolean
    IsMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
    }


    public static
    void
    OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode != PERM_REQCODE)
        {
            return;
        }

        // Starts from -1 and becomes 1 only if the callback lists the storage permission and a
        // fresh check finds it granted; grantResults is not read.
        permissionResult = -1;
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";

        for(String str : permissions)
        {
            if (str.equals(permission) &&  ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) == PackageManager.PERMISSION_GRANTED)
            {
                permissionResult = 1;
            }
        }
    }

    public static
    void
    RequestPermission() {
        // Once granted, later calls return without checking again.
        if(permissionResult > 0)
        {
            return;
        }

        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";

        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) == PackageManager.PERMISSION_GRANTED)
        {
            permissionResult = 1;
        }
        else
        {
            permissionResult = 0;
            // Asks the user; the answer arrives later through OnRequestPermissionsResult with
            // PERM_REQCODE.
            ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{permission}, PERM_REQCODE);
        }
    }

    /**
     * Copies src into the Pictures directory under filename and returns the new path, or null when
     * storage is not mounted read-write or the copy fails.
     */
    public static
    String
    ToPublicPictureDir(String src, String filename) {
        String state = Environment.getExternalStorageState();
        String targetPath = null;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString();

            File srcFile = new File(src);
            String dest = path + "/" + filename;
            File destFile = new File(dest);
            if (filecopy(srcFile, destFile)) {
                targetPath = dest;
            } else {
                android.util.Log.d("Trois", "rename failed");
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
        }
        return targetPath;
    }

    public static
    boolean
    filecopy(File srcFile, File destFile) {
        // Copies in 1 KB chunks until read reports end of stream and overwrites any existing
        // destination; it returns true only if the whole copy finished without an exception.
        boolean retVal = false;
        try (InputStream src = new FileInputStream(srcFile);
             OutputStream  dst = new FileOutputStream(destFile)) {
            byte[] buf=new byte[1024];
            int len;
            while ((len=src.read(buf)) > 0) {
                dst.write(buf, 0, len);
            }
            retVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

}
