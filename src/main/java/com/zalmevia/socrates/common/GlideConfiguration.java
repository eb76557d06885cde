package com.zalmevia.socrates.common;

import glidemodule.AppModuleBase;

/**
 * Adds nothing of its own; all behaviour comes from AppModuleBase.
 */
public class GlideConfiguration extends AppModuleBase {
}
