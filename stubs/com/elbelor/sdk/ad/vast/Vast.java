// Stand-in for the ElbeLor ad SDK's parsed VAST response (see com.elbelor.sdk.ElbeLor): the placement
// it plays for and its ads in order.
package com.elbelor.sdk.ad.vast;

import java.util.ArrayList;

public class Vast {
    public String placement;
    public ArrayList<VideoAd> adList = new ArrayList<VideoAd>();
}
