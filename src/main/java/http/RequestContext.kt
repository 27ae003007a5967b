package http

/** The HTTP request an MSL request engine sends: Apollo's HttpRequest in its shrunk form [d1.d_2]. */
typealias RequestContext = d1.d_2
