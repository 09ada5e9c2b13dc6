/*
 * Checks in the background for an asset update, then either starts a FileExtractTask download or
 * continues the activity straight away through access$6800. A failure while fetching or reading
 * the update info falls through to that same continuation, so the activity proceeds in every case.
 */
package net.selnevel.gopay.sdk.iab;

import android.os.AsyncTask;

import net.selnevel.gopay.sdk.PurchaseApi;
import net.selnevel.gopay.sdk.support.FileExtractTask;
import net.selnevel.gopay.sdk.support.ImageLoader;

final class UpdateCheckTask extends AsyncTask {
    final PurchaseActivity activity;

    UpdateCheckTask(PurchaseActivity activity) {
        this.activity = activity;
    }

    private static UpdateInfo fetchUpdateInfo() {
        try {
            return PurchaseApi.getUpdateInfo();
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchUpdateInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        UpdateInfo updateInfo = (UpdateInfo) result;
        if (updateInfo != null) {
            try {
                float remoteVersion = updateInfo.version;
                float savedVersion = activity.preferences.getFloat("_version_", 0.0f);

                // Downloads only when skipping is not requested, a URL is given, and either the
                // remote version beats the saved one (0.0 when none is stored) or no assets exist.
                // For example, remote 1.2 against saved 1.1 downloads.
                if (!updateInfo.skipDownload && updateInfo.url != null && updateInfo.url.length() > 0 &&
                        (remoteVersion > savedVersion || !ImageLoader.hasAssets())) {
                    FileExtractTask task = new FileExtractTask(
                        activity.getFilesDir().getPath(),
                        new UpdateCallback(this, remoteVersion)
                    );
                    task.execute(new String[]{updateInfo.url});
                    // Returning here leaves the continuation to UpdateCallback once extraction
                    // completes.
                    return;
                }
            } catch (Exception ignored) { }
        }

        PurchaseActivity.access$6800(activity);
    }
}
