// Stand-in for the ElbeLor ad SDK's VAST tracking entry (see Vast): a URL to call on an event.
package com.elbelor.sdk.ad.vast;

public class Tracking {
    public final Event event;
    public final String url;

    public Tracking(Event event, String url) {
        this.event = event;
        this.url = url;
    }

    public enum Event {
        CreativeView
    }
}
