package h1

class d_2 : a_2 {

  // every kind value builds the same exception
  constructor(message: String, kind: Int) : super(message, null)

  constructor(message: String?, cause: Throwable?) : super(message, cause)
}
