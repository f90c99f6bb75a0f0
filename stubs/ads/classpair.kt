// Stand-in: the singleton holder of the maker's ads library (not served); the app only names it.
package app.support

class ClassPair<T, A>
