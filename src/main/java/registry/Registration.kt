package registry

/** What a class-keyed registry holds for a type (app.layout.classMap builds one-entry maps of them); any value. */
typealias Registration = Any
