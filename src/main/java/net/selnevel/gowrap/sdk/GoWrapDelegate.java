package net.selnevel.gowrap.sdk;

/**
 * Receives the rewards of completed rewarded ads.
 */
public interface GoWrapDelegate {

    public void didCompleteRewardedAd(String rewardId, int rewardQuantity);

}
