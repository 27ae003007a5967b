package a

import com.apollographql.apollo3.api.BPossibleTypes
import com.apollographql.apollo3.api.BTerm
import com.apollographql.apollo3.api.BooleanExpression
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes

/**
 * Shrinker name of Apollo 3's BooleanExpressions: [r] is possibleTypes(...), [l] is evaluate(...)
 * (true when the object's __typename is one of the possible types / the variables satisfy it).
 */
object a_2 {
    @JvmStatic
    fun r(vararg typenames: String): BooleanExpression<BPossibleTypes> = possibleTypes(*typenames)

    @JvmStatic
    fun l(expression: BooleanExpression<BTerm>, variables: Set<String>, typename: String?): Boolean =
        expression.evaluate(variables, typename)
}
