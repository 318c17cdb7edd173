package com.telnono.videostatus.model.status_list;

import java.io.Serializable;

/**
 * One text status; Serializable because it is handed to ActivityStatusDetail as an extra.
 */
public class Statusitem implements Serializable {
    private int id;
    private String status;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
