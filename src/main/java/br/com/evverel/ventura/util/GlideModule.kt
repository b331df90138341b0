/*
 * The annotation lets Glide's processor generate the GlideApp entry point that VideosAdapter uses.
 */
package br.com.evverel.ventura.util

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
