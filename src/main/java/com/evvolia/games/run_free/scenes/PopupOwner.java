package com.evvolia.games.run_free.scenes;

/**
 * What opens a popup and, while it is open, alone receives its touches and actions (the scenes
 * and the UIs).
 */
public interface PopupOwner {
}
