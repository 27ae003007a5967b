package androidx.emoji2.text

import app.compose.util.ComposeNodeHelper

/** EmojiCompat's MetadataRepoLoader under its shrinker name: starts loading the emoji metadata. */
interface h_2 {
    fun a(fn: ComposeNodeHelper)
}
