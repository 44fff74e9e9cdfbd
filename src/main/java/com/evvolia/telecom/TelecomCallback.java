package com.evvolia.telecom;

/**
 * The type of TelecomUtil.mTCCallback, the carrier layer's listener. The game sets none and
 * nothing calls it, so it declares no method.
 */
public interface TelecomCallback {
}
