package com.telnono.videostatus.model.dp_list;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class DpListModel {
}
