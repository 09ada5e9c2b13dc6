/*
 * Gives Unity code file listing, deletion and copying, app-private and public picture directory
 * paths, and tracking of whether external-storage write permission is held. RequestPermission and
 * OnRequestPermissionsResult share permissionResult, which HasPermission reports: 0 before a
 * result or while a request is pending, 1 when granted, -1 when a result arrived without the
 * grant. GetPersistentDataDir checks the permission directly rather than reading permissionResult.
 */
package com.calvotor.cs1;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Storage {
	/**
	 * Request code 2 ties system permission results to this class; OnRequestPermissionsResult
	 * ignores any other code.
	 */
	final static private int PERM_REQCODE = 2;
	static private int permissionResult = 0;

    public static void DeleteFile(String filename) {
        File file = new File(filename);
        // The boolean from delete is dropped, so a missing file or a failed delete gives the
        // caller no signal.
        file.delete();
    }

    public static String[] GetFileList(String dirpath) {
        File dir = new File(dirpath);
        // listFiles returns null unless dirpath names a readable directory; that gives no names.
        // Names come back in listFiles order, which is not sorted.
        File[] files = dir.listFiles();
        if (files == null) return new String[0];
        String[] list = new String[files.length];

        for (int i = 0; i < files.length; i++)
        {
            list[i] = files[i].getName();
        }

        return list;
    }

    public static String GetPersistentDataDir() {
        String path = "";

        // Uses the internal files directory when external storage is not mounted or write
        // permission is missing, so either branch names an app-private directory.
        if (IsMediaMounted() && ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            path = UnityPlayer.currentActivity.getApplicationContext().getExternalFilesDir(null).toString();
        } else {
            path = UnityPlayer.currentActivity.getApplicationContext().getFilesDir().toString();
        }

        return path;
    }

    public static String GetPublicPictureDir() {
        String path = "";
        String state = Environment.getExternalStorageState();
        // Returns the empty string when external storage is not mounted read-write.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            path = dir.toString();
        }

        return path;
    }

    public static int HasPermission() {
        return permissionResult;
    }

    public static boolean IsMediaMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static void OnRequestPermissionsResult(int requestCode, String[] permissions, int [] grantResults) {
        if (requestCode != PERM_REQCODE)
            return;

        // Starts from -1, and only a WRITE_EXTERNAL_STORAGE entry plus a granted recheck raises it
        // to 1; grantResults is not read.
        permissionResult = -1;
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    permissionResult = 1;
            }
        }
    }

    public static void RequestPermission() {
        // Once the state is 1, later calls return at once without rechecking; with 0 or -1 the
        // permission is checked and, if missing, requested again with the state reset to 0 until
        // the result arrives.
        if (permissionResult <= 0)
        {
            if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                permissionResult = 1;
            }
            else
            {
                permissionResult = 0;
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, permissions, PERM_REQCODE);
            }
        }
    }

    public static String ToPublicPictureDir(String path, String filename)
    {
        String ret = null;
        String state = Environment.getExternalStorageState();

        if(Environment.MEDIA_MOUNTED.equals(state)){
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String public_path = dir.toString();
            File oldfile = new File(path);
            // The destination is Pictures/filename; e.g. with filename shot.png the file at path
            // is copied there and the Pictures path joined with /shot.png is returned.
            File newfile = new File(public_path + "/" + filename);
            if (filecopy(oldfile, newfile))
                ret = public_path + "/" + filename;
            else
                Log.d("Trois", "rename failed");
        } else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
        }
        // null when storage is not mounted read-write or the copy failed.
        return ret;
    }

    /**
     * Copies in 1024-byte chunks, overwriting destFile if it exists. Any exception yields false.
     */
    public static boolean filecopy(File srcFile, File destFile) {
        // 引数２ファイルをコピー
        try(InputStream in = new FileInputStream(srcFile);
            OutputStream out = new FileOutputStream(destFile)){

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes just read.
            while((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
