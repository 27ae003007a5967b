package a

import com.apollographql.apollo3.api.BPossibleTypes
import com.apollographql.apollo3.api.BTerm
import com.apollographql.apollo3.api.BooleanExpression

/** Apollo 3's BooleanExpressions under the names some adapters give them: [typeCondition] is possibleTypes, [matches] is evaluate. */
object AdapterHelpers {
    @JvmStatic
    fun typeCondition(vararg typenames: String): BooleanExpression<BPossibleTypes> = a_2.r(*typenames)

    @JvmStatic
    fun matches(expression: BooleanExpression<BTerm>, variables: Set<String>, typename: String?): Boolean =
        a_2.l(expression, variables, typename)
}
