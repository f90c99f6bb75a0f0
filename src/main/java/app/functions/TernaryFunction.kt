/*
 * Function type whose accept takes a ve.c_2 and two untyped arguments, returning Any?.
 */
package app.functions

interface TernaryFunction<in P1, in P2, in P3, out R> : Function<R> {

    fun accept(
        p1: ve.c_2,
        p2: Any?,
        p3: Any?
    ): Any?
}
