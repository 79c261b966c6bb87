package com.renlalio.avorl;

/**
 * The ad screen opened from outside the app; entrance_type names the placement.
 */
public class MarAppActivity extends NativeVAct {
}
