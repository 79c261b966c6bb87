/*
 * Fixed PlayerConfig with constants handed to the superclass, ten retries and a bitrate code
 * picked by the network value.
 */
package com.renlalio.avorl;

final class DefaultPlayerConfig extends PlayerConfig {

    DefaultPlayerConfig() {
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    @Override
    public int getRetryCount() {
        return 10;
    }

    @Override
    public int getBitrateCode(int network) {
        // A network value of 8 or less gives 156 and anything above gives 155, so 8 maps to 156
        // and 9 to 155.
        return network <= 8 ? 156 : 155;
    }

}
