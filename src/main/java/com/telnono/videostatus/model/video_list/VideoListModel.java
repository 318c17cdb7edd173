package com.telnono.videostatus.model.video_list;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class VideoListModel {
}
