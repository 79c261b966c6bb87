package com.renlalio.avorl;

/**
 * Posted on the EventBus when the device's images have changed and their summary must be recounted.
 */
public class ImageScanEvent {
}
