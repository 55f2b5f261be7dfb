// Stands in for app.timer, a small timer helper the voice SDK uses and that is not published:
// a timer task that runs the given block.
package app.timer

import java.util.TimerTask

class StatsTimerTask(private val block: () -> Unit) : TimerTask() {
    override fun run() = block()
}
