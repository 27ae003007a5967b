package app.button

/** Button heights: small 32 dp, medium 40 dp, large 48 dp. */
enum class ButtonSize { Small, Medium, Large }
