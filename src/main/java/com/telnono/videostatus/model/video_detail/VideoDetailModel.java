package com.telnono.videostatus.model.video_detail;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class VideoDetailModel {
}
