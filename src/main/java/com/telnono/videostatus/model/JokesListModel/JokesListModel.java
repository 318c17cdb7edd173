package com.telnono.videostatus.model.JokesListModel;

/**
 * Answer of an ApiInterface call that no screen makes yet.
 */
public class JokesListModel {
}
