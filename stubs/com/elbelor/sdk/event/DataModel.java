// Stand-in for the ElbeLor ad SDK's tracking model base (see com.elbelor.sdk.ElbeLor): a model turns
// itself into the map that is sent with the user's info.
package com.elbelor.sdk.event;

import com.elbelor.sdk.UserInfo;

import java.util.HashMap;

public abstract class DataModel {
    public abstract HashMap<String, Object> toMap(UserInfo info);
}
