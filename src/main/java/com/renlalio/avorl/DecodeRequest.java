package com.renlalio.avorl;

/**
 * Describes an image for a {@link BitmapDecoder} to decode.
 */
public interface DecodeRequest {
}
