package app.diff

/**
 * The edits that turn one sequence into another, in order: keep (an element of both), delete (only in
 * the first), insert (only in the second). Visited with a CommandVisitor.
 */
class DiffScript {
    val commands = ArrayList<Command<Any?>>()

    interface CommandVisitor<T> {
        /** old is the element of the first sequence, new the equal one of the second. */
        fun visitKeepCommand(old: T, new: T)

        fun visitInsertCommand(item: T)

        fun visitDeleteCommand(item: T)
    }

    abstract class Command<T> {
        abstract fun accept(visitor: CommandVisitor<*>)
    }

    class KeepCommand<T>(val old: T, val new: T) : Command<T>() {
        @Suppress("UNCHECKED_CAST")
        override fun accept(visitor: CommandVisitor<*>) = (visitor as CommandVisitor<T>).visitKeepCommand(old, new)
    }

    class InsertCommand<T>(val item: T) : Command<T>() {
        @Suppress("UNCHECKED_CAST")
        override fun accept(visitor: CommandVisitor<*>) = (visitor as CommandVisitor<T>).visitInsertCommand(item)
    }

    class DeleteCommand<T>(val item: T) : Command<T>() {
        @Suppress("UNCHECKED_CAST")
        override fun accept(visitor: CommandVisitor<*>) = (visitor as CommandVisitor<T>).visitDeleteCommand(item)
    }

    @Suppress("UNCHECKED_CAST")
    fun append(command: Command<*>) {
        commands.add(command as Command<Any?>)
    }
}
