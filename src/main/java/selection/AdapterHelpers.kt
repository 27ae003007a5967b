package selection

import com.apollographql.apollo3.api.BPossibleTypes
import com.apollographql.apollo3.api.BTerm
import com.apollographql.apollo3.api.BooleanExpression

/** Apollo 3's BooleanExpressions as the app.json2 parsers name them: [resolve] is possibleTypes, [matches] is evaluate. */
object AdapterHelpers {
    @JvmStatic
    fun resolve(vararg typenames: String): BooleanExpression<BPossibleTypes> = a.a_2.r(*typenames)

    @JvmStatic
    fun matches(expression: BooleanExpression<BTerm>, variables: Set<String>, typename: String?): Boolean =
        a.a_2.l(expression, variables, typename)
}
