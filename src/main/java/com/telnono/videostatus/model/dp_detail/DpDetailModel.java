package com.telnono.videostatus.model.dp_detail;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class DpDetailModel {
}
