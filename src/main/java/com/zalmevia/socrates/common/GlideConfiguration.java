package com.zalmevia.socrates.common;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing of its own; all behaviour comes from AppGlideModule.
 */
public class GlideConfiguration extends AppGlideModule {
}
