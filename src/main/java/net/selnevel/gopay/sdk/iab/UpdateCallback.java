/*
 * Runs after asset extraction finishes. It stores the remote version under "_version_", so a later
 * check downloads only for a newer version, reloads ImageLoader assets, and continues the activity
 * through access$6800.
 */
package net.selnevel.gopay.sdk.iab;

import net.selnevel.gopay.sdk.support.CompletionCallback;
import net.selnevel.gopay.sdk.support.ImageLoader;

final class UpdateCallback implements CompletionCallback {
    final UpdateCheckTask task;
    final float version;

    UpdateCallback(UpdateCheckTask task, float version) {
        this.task = task;
        this.version = version;
    }

    @Override
    public final void onComplete() {
        task.activity.preferences.edit().putFloat("_version_", version).apply();
        ImageLoader.reloadAssets();
        PurchaseActivity.access$6800(task.activity);
    }
}
