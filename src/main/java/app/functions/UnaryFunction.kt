/*
 * Function type that maps one input to a nullable result.
 */
package app.functions

interface UnaryFunction<in P1, out R> : Function<R> {

    fun apply(p1: P1): R?
}
