package com.valralin.psychicapp.activity;

/** The tutorial player's controls; media3's PlayerView draws them, so nothing is held here. */
public class VideoControllerView {
}
