package com.telnono.videostatus.model.status_detail;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class StatusDetailModel {
}
