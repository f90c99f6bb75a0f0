/*
 * Function type that produces a nullable result from no arguments.
 */
package app.functions

interface ResultSupplier<out R> : Function<R> {

    fun produce(): R?
}
