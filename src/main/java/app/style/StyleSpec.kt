package app.style

/** A button's ripple colours (the token its pressed state is tinted by), under the name the button's restart lambda reads. */
typealias StyleSpec = ripple.ButtonColorSet
