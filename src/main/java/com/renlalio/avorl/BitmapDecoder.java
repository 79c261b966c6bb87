/*
 * Contract that turns a DecodeRequest into a Bitmap; implementations choose how to decode.
 */
package com.renlalio.avorl;

import android.graphics.Bitmap;

public interface BitmapDecoder {
    Bitmap decode(DecodeRequest request);
}
