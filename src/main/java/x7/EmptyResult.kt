package x7

/** How a discovery page or section request ended: with data, without any, with a GraphQL error or a failed request. */
enum class EmptyResult { SUCCESS, NO_DATA, API_ERROR, REQUEST_ERROR }
