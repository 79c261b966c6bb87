package com.renlalio.avorl;

/**
 * Posted on the EventBus when the device's audio have changed and their summary must be recounted.
 */
public class AudioScanEvent {
}
