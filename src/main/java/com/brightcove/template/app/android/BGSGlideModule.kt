package com.brightcove.template.app.android

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * App-wide Glide module; generates the GlideApp API.
 */
@GlideModule
class BGSGlideModule : AppGlideModule()
