package com.telnono.videostatus.model.feedback;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class FeedResponse {
}
