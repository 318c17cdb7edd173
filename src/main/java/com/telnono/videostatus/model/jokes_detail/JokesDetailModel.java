package com.telnono.videostatus.model.jokes_detail;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class JokesDetailModel {
}
