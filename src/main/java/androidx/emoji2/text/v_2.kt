package androidx.emoji2.text

/** Shrinker name for emoji2's EmojiSpan (the span that draws one emoji), handed on to the library. */
typealias v_2 = EmojiSpan
