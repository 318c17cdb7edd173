/*
 * Receives a status-list reply, or null when the request failed.
 */
package com.telnono.videostatus.activity.status_list;

import com.telnono.videostatus.model.status_list.StatusListlModel;

public interface OnGetStatus {

    void onGetStausList(StatusListlModel statusListlModel);
}
