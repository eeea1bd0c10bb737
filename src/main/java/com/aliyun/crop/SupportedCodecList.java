/*
 * Raw list preloaded on construction with four lowercase format names.
 */
package com.aliyun.crop;

import java.util.ArrayList;

final class SupportedCodecList extends ArrayList {
    SupportedCodecList() {
        add("h264");
        add("mpeg4");
        add("3gp");
        add("h263");
    }
}
