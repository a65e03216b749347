package com.sensiblemobiles.template;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class AudioManager {
}
