package app.diff

/**
 * Myers' difference algorithm between two sequences: the shortest script of keeps, deletes and
 * inserts that turns list1 into list2, elements compared with the equator.
 */
class DiffEngine<T>(private val list1: List<T>, private val list2: List<T>, private val equator: Equator<T>) {

    /** Appends to script the edits that turn list1[start1, end1) into list2[start2, end2). */
    fun buildScript(start1: Int, end1: Int, start2: Int, end2: Int, script: DiffScript) {
        val n = end1 - start1
        val m = end2 - start2
        val max = n + m
        val offset = max + 1
        val v = IntArray(2 * max + 3)
        val trace = ArrayList<IntArray>()
        var found = false
        var d = 0
        while (d <= max && !found) {
            trace.add(v.copyOf())
            var k = -d
            while (k <= d) {
                var x = if (k == -d || (k != d && v[offset + k - 1] < v[offset + k + 1])) v[offset + k + 1]
                else v[offset + k - 1] + 1
                var y = x - k
                while (x < n && y < m && equator.equate(list1[start1 + x], list2[start2 + y])) {
                    x++
                    y++
                }
                v[offset + k] = x
                if (x >= n && y >= m) {
                    found = true
                    break
                }
                k += 2
            }
            if (!found) d++
        }
        // Walk back from the end through the saved frontiers, then emit in forward order.
        val reversed = ArrayList<DiffScript.Command<*>>()
        var x = n
        var y = m
        for (step in d downTo 0) {
            val frontier = trace[step]
            val k = x - y
            val prevK = if (step == 0) 0 else if (k == -step || (k != step && frontier[offset + k - 1] < frontier[offset + k + 1])) k + 1 else k - 1
            val prevX = if (step == 0) 0 else frontier[offset + prevK]
            val prevY = prevX - prevK
            while (x > prevX && y > prevY) {
                x--
                y--
                reversed.add(DiffScript.KeepCommand(list1[start1 + x], list2[start2 + y]))
            }
            if (step > 0) {
                if (x == prevX) {
                    reversed.add(DiffScript.InsertCommand(list2[start2 + prevY]))
                } else {
                    reversed.add(DiffScript.DeleteCommand(list1[start1 + prevX]))
                }
            }
            x = prevX
            y = prevY
        }
        for (i in reversed.indices.reversed()) {
            script.append(reversed[i])
        }
    }
}
