package com.mivorio.dev658525.app786028;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    /**
     * Only the decode format is set; other builder settings keep their defaults.
     */
    @Override
    public final void a(GlideBuilder builder) {
        // Decode bitmaps in full ARGB_8888 quality.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
