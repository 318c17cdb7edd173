package com.telnono.videostatus.model.Status;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class checkStatusPojo {
}
