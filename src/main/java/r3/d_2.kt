package r3

/** The holder of a title card layout's references; [b] is the layout state (y.o_2) that makes them. */
class d_2(@JvmField val b: Any)
