package e6

/** A kotlinx-coroutines Flow as the shrunk achievements repository names it (a flow of entry counts). */
typealias D_2 = kotlinx.coroutines.flow.Flow<Int>
