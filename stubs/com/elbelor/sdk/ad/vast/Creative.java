// Stand-in for the ElbeLor ad SDK's VAST creative (see Vast): its id, click-through URL and
// tracking URLs.
package com.elbelor.sdk.ad.vast;

import java.util.ArrayList;

public abstract class Creative {
    public String id;
    public String clickThrough;
    public ArrayList<Tracking> trackings = new ArrayList<Tracking>();
}
