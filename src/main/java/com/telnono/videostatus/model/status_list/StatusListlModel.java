package com.telnono.videostatus.model.status_list;

import java.util.List;

/**
 * One page of api/getTexts: at most 15 statuses.
 */
public class StatusListlModel {
    private List<Statusitem> data;

    public List<Statusitem> getData() {
        return data;
    }
}
