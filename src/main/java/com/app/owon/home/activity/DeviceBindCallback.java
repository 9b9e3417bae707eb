/*
 * Callback that receives the DeviceInfoBean of a device once a bind completes.
 */
package com.app.owon.home.activity;

import owon.sdk.entity.DeviceInfoBean;

public interface DeviceBindCallback {
    void onBind(DeviceInfoBean deviceinfobean);
}
